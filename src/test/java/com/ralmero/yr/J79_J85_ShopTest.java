/*
 * Exercises the shop under Robolectric: the product list and detail, order confirmation, the
 * address book, paying with Alipay, asking a friend to pay over IM, the friend paying from the
 * chat card, and the order lists. Screens are driven by visible text through find, click and tap.
 * These lay the window out at 480x1600, climb to a clickable parent and advance the clock past the
 * fast-click guard before each click. Screen results are handed back by hand with result, and
 * orders that need no screen are placed straight over HTTP with call. paid marks an order paid in
 * the store and sends the payer's app ServiceNotify 13 over the rig's IM server.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idle;
import static com.ralmero.yr.AppRig.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.widget.MLoadingDialog;
import com.ralmero.yr.activity.AddAddressAct;
import com.ralmero.yr.activity.AddressListAct;
import com.ralmero.yr.activity.MyOrderAct;
import com.ralmero.yr.bean.MyOrderBean;
import com.ralmero.yr.fragment.MyOrderFg;
import java.util.List;
import com.ralmero.yr.activity.MyOrderDetailAct;
import com.ralmero.yr.activity.OrderConfirmAct;
import com.ralmero.yr.activity.ProductDetailAct;
import com.ralmero.yr.activity.SelectPayFriendsAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.dalmelia.ui.primsg.attachment.ShoppingAttachment;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.yr.activity.ShopAct;
import com.ralmero.yr.fragment.ShopFg;

import localserver.rest.ShopRoutes;
import pb_msg_gate.Gate;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J79–J85: the shop, its orders and addresses, through the app's screens and both local servers. */
@RunWith(RobolectricTestRunner.class)
public class J79_J85_ShopTest {
    private AppRig rig;
    private ShopRoutes shop;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // the fast-click guard keeps the last click time of an earlier test's clock
        ReflectionHelpers.setStaticField(CheckClickUtils.class, "lastClickTime", 0L);
        // The shop's products, orders and addresses live in the store, so the tests read back what
        // the app saved from here.
        shop = rig.store().shop;
    }

    @After
    public void tearDown() {
        rig.close();
        // the fast-click guard would take the next test's first click (on a fresh clock) as too quick
        ReflectionHelpers.setStaticField(CheckClickUtils.class, "lastClickTime", 0L);
    }

    /** The shown view with this text under root, or null. */
    static View find(View root, String text) {
        // Only a shown TextView counts, so a view with the same text on a hidden page or under a
        // gone parent is skipped. contentEquals compares the characters only, so styled text also
        // matches.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Searches depth-first in child order and returns the first match, so when a text appears
        // twice the earliest one in the tree wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        // Null when no shown view has exactly this text.
        return null;
    }

    /**
     * Test code only (the shop stand-in answers unpaid): the payment of the booking for an order went
     * through; the payer's app hears it as ServiceNotify 13 with the order's card sn and the buyer's IM id.
     */
    private void paid(Store.Booking b) {
        // Holds the store's lock across the order update and the notify, for any code that also
        // locks the store.
        synchronized (rig.store()) {
            // Each order's id is compared as a string with the booking's orderId. get() throws if
            // no order matches, so the booking must name an existing order.
            ShopRoutes.Order o = shop.orders.stream().filter(x -> String.valueOf(x.id).equals(b.params.get("orderId"))).findFirst().get();
            o.status = ShopRoutes.PAID;
            // The body carries the tip text, the buyer's IM id and the card's msgSn. In J85 the
            // booking is built by hand without a msgSn, and Gson then writes that property as JSON
            // null.
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            body.addProperty("content", "已为你付款: " + o.product.name);
            body.addProperty("imId", rig.store().userByUid(o.uid).imId);
            body.addProperty("msgSn", b.params.get("msgSn"));
            rig.im.serviceNotify(rig.store().userByUid(o.payUid).imId, 13, body.toString());
        }
    }

    /** The window's views, laid out as a 480x1600 screen shows them. */
    static View laidOut(android.view.Window window) {
        View root = window.getDecorView();
        // Measuring at exactly 480 by 1600 and laying out from the origin gives every view a size,
        // so lists have created their rows before find searches them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return root;
    }

    static void click(Activity screen, String text) throws InterruptedException {
        // Lays the screen out again on every call, so rows added since the last click are found.
        click(laidOut(screen.getWindow()), text);
    }

    /** Clicks the view showing this text (or the row, tab or sheet item holding it). */
    static void click(View root, String text) throws InterruptedException {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        // The text often sits in a child of the clickable row, tab or sheet item, so the search
        // climbs to the first view with a listener. If none has one, it stops at the top view;
        // that view's performClick returns false and fails tap's assertion.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** Clicks as a user does, past the fast-click guard's window. */
    static void tap(View v) throws InterruptedException {
        later();
        // performClick returns true only when a click listener ran, so a tap that reaches nothing
        // fails here.
        assertTrue(v.performClick());
        idle();
    }

    static boolean shows(Activity screen, String text) {
        return find(laidOut(screen.getWindow()), text) != null;
    }

    /** Lets a second pass the fast-click guard's window. */
    static void later() {
        // Advancing the main looper's clock by one second also runs any work that falls due in
        // that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Clicks an item of the bottom sheet on top. */
    static void sheet(String item) throws InterruptedException {
        // The newest dialog is taken to be the sheet that the last tap opened.
        click(laidOut(ShadowDialog.getLatestDialog().getWindow()), item);
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    static void result(Activity finished, Activity caller) throws InterruptedException {
        // Results are only handed back once the screen has finished, which this assertion checks
        // first.
        assertTrue(finished.isFinishing());
        // The caller receives the result through receiveResult, with the finished screen's own
        // intent as the request and its result code and intent as the answer.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The female buyer logged in, on the detail of a product the shop sells. */
    private ProductDetailAct productDetail(Store.User buyer, ShopRoutes.Product p) throws Exception {
        HomeActivity home = rig.login(buyer);
        click(home, "我的");
        click(home, "商城");
        ShopAct shopAct = rig.next(ShopAct.class);
        // The list loads over REST after the screen opens, so the test waits for the product name
        // to show.
        idleUntil("the product list", () -> shows(shopAct, p.name));
        click(shopAct, p.name);
        ProductDetailAct detail = rig.next(ProductDetailAct.class);
        // The detail counts as ready once tvDes holds the product's content.
        idleUntil("the product detail", () -> p.content.contentEquals(detail.tvDes.getText()));
        return detail;
    }

    private Store.User woman() {
        return rig.user("13900000002", 2);
    }

    @Test
    public void J79_productListFromTheFemaleMeGrid_refreshShowsNewProducts_itemOpensDetail() throws Exception {
        // Prices are in hundredths: 19900 shows as "¥199" and 9950 as "¥99.5" in the list, and as
        // "99.5" on the detail.
        shop.addProduct("香水", "淡雅花香", "", 19900);
        HomeActivity home = rig.login(woman());
        click(home, "我的");
        click(home, "商城");
        ShopAct shopAct = rig.next(ShopAct.class);
        idleUntil("the product list", () -> shows(shopAct, "香水"));
        assertTrue(shows(shopAct, "¥199"));

        // Added after the list has loaded, so it only appears through the refresh.
        shop.addProduct("口红", "正红色", "", 9950);
        ShopFg list = (ShopFg) shopAct.getSupportFragmentManager().findFragmentById(R.id.fraCotent);
        // fraCotent holds the list fragment; autoRefresh reloads it from the store.
        list.refreshLayout.autoRefresh();
        idleUntil("the refreshed list", () -> shows(shopAct, "口红"));
        assertTrue(shows(shopAct, "¥99.5"));

        click(shopAct, "口红");
        ProductDetailAct detail = rig.next(ProductDetailAct.class);
        idleUntil("the product detail", () -> "正红色".contentEquals(detail.tvDes.getText()));
        assertEquals("99.5", detail.tvPrice.getText().toString());
        assertEquals("立即购买", detail.tvBuy.getText().toString());
    }

    @Test
    public void J80_detailBuyOpensOrderConfirmWithTheProduct_noProductIdClosesWithToast() throws Exception {
        ShopRoutes.Product p = shop.addProduct("香水", "淡雅花香", "", 19900);
        ProductDetailAct detail = productDetail(woman(), p);
        assertEquals("香水", detail.tvTitle.getText().toString());
        tap(detail.tvBuy);
        OrderConfirmAct confirm = rig.next(OrderConfirmAct.class);
        assertEquals("香水", confirm.tvTitle.getText().toString());
        // The total equals the single product's price; with no address yet, the no-address group
        // is shown.
        assertEquals("¥199", confirm.tvTotal.getText().toString());
        assertEquals(View.VISIBLE, confirm.groupNoAddress.getVisibility());

        // opened without a product or an order: a toast, and the page closes
        ProductDetailAct none = rig.open(ProductDetailAct.class, new android.content.Intent());
        assertEquals("商品id不存在", AppRig.toastText());
        assertTrue(none.isFinishing());
    }

    /** Adds an address through the address book opened from the confirmation, and chooses it there. */
    private void chooseNewAddress(OrderConfirmAct confirm, String name) throws Exception {
        // The no-address text opens the address book from the confirmation screen.
        tap(confirm.findViewById(R.id.tv_no_address));
        AddressListAct list = rig.next(AddressListAct.class);
        tap(list.findViewById(R.id.tv_add));
        AddAddressAct add = rig.next(AddAddressAct.class);
        AppRig.type(add, R.id.et_name, name);
        AppRig.type(add, R.id.et_phone, "13700000007");
        AppRig.type(add, R.id.et_address, "北京市朝阳区幸福路1号");
        tap(add.findViewById(R.id.tv_add));
        idleUntil("the address saved", add::isFinishing);
        assertEquals("保存成功", AppRig.toastText());
        // The list reloads on the add screen's result, and choosing a row returns that address to
        // the confirmation through a second result.
        result(add, list);
        idleUntil("the address listed", () -> shows(list, name));
        click(list, name);
        result(list, confirm);
    }

    @Test
    public void J81_confirmNeedsAnAddress_chosenAddressShown_payBooksGoodsAndAddressUnpaid() throws Exception {
        ShopRoutes.Product p = shop.addProduct("香水", "淡雅花香", "", 19900);
        Store.User buyer = woman();
        tap(productDetail(buyer, p).tvBuy);
        OrderConfirmAct confirm = rig.next(OrderConfirmAct.class);
        tap(confirm.tvPay);
        // Paying without an address is refused before any sheet opens, so no booking is made.
        assertEquals("请选择收货地址", AppRig.toastText());

        chooseNewAddress(confirm, "小雨");
        assertEquals("小雨", confirm.tvName.getText().toString());
        assertEquals("13700000007", confirm.tvPhone.getText().toString());
        assertEquals(View.VISIBLE, confirm.groupAddress.getVisibility());
        tap(confirm.tvPay);
        // Choosing Alipay in the payment sheet books the order, and the answer comes back unpaid.
        sheet("支付宝");
        idleUntil("the unpaid answer", () -> ShadowToast.getLatestToast() != null && "支付失败".equals(AppRig.toastText()));
        // The only booking; its goodsId and addressId are the product and the address just saved.
        Store.Booking b = rig.store().bookings.get(0);
        assertEquals(buyer.uid, b.uid);
        assertEquals(String.valueOf(p.goodsId), b.params.get("goodsId"));
        assertEquals(String.valueOf(shop.addresses.get(0).id), b.params.get("addressId"));
    }

    @Test
    public void J81_alipayAnsweredWithAnUnlistedPayWay_toastAskingToUpdate_noLoadingLeft() throws Exception {
        ShopRoutes.Product p = shop.addProduct("香水", "淡雅花香", "", 19900);
        tap(productDetail(woman(), p).tvBuy);
        OrderConfirmAct confirm = rig.next(OrderConfirmAct.class);
        chooseNewAddress(confirm, "小雨");
        // Makes the Alipay answer name a pay type that the app does not list.
        rig.store().alipayPayType = 5;
        tap(confirm.tvPay);
        sheet("支付宝");
        idleUntil("no answer to the unlisted pay way", () -> "暂不支持此支付方式请更新至最新版本".equals(AppRig.toastText()));
        // The booking is still made, the toast asks for an update, and no loading dialog may stay
        // shown.
        assertEquals(1, rig.store().bookings.size());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MLoadingDialog && d.isShowing()));
    }

    @Test
    public void J82_askAFriendToPay_orderPerFriendAndTheCardReachesHimOverIm() throws Exception {
        ShopRoutes.Product p = shop.addProduct("香水", "淡雅花香", "", 19900);
        Store.User man = rig.user("13600000006", 1);
        // A peer on the IM server for the man, so the test can read what reaches his account.
        LocalIm.Peer friend = rig.peer(man);
        Store.User buyer = woman();
        tap(productDetail(buyer, p).tvBuy);
        OrderConfirmAct confirm = rig.next(OrderConfirmAct.class);
        chooseNewAddress(confirm, "小雨");
        tap(confirm.tvPay);
        sheet("好友代付");
        SelectPayFriendsAct select = rig.next(SelectPayFriendsAct.class);
        // Confirming with nobody chosen is refused.
        tap(select.tvConfirm);
        assertEquals("请选择好友", AppRig.toastText());

        idleUntil("the friends listed", () -> shows(select, man.nickname));
        View row = find(laidOut(select.getWindow()), man.nickname);
        // Climbs from the name text to the row that is a direct child of rvData, so that the row's
        // select background is found inside it.
        while (row.getParent() != select.rvData) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.view_select_bg));
        tap(select.tvConfirm);
        // Sending closes the friend screen and the confirmation screen with "发送成功".
        idleUntil("the order sent", select::isFinishing);
        assertEquals("发送成功", AppRig.toastText());
        assertTrue(confirm.isFinishing());
        // One friend was chosen, so there is one order: she buys, he pays, and the order starts
        // unpaid.
        ShopRoutes.Order order = shop.orders.get(0);
        assertEquals(buyer.uid, order.uid);
        assertEquals(man.uid, order.payUid);
        assertEquals(ShopRoutes.UNPAID, order.status);

        // The card reaches him as an IM chat text whose content is the card JSON, holding the
        // order id and the product name.
        String card = Gate.ChatText.parseFrom(friend.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent();
        assertTrue(card, card.contains("\"orderId\":" + order.id) && card.contains("香水"));
        friend.close();
    }

    /** What the buyer's app sends to the REST stand-in (as a logged-in user), and its reply. */
    static com.google.gson.JsonObject call(AppRig rig, Store.User u, String path, String json) throws Exception {
        // baseUrl comes from the rig's REST server, and the token header makes the request as user
        // u.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(rig.rest.baseUrl() + path).openConnection();
        c.setRequestProperty("token", u.token);
        if (json != null) {
            // Writing a body makes HttpURLConnection send a POST; without json the request stays a
            // GET.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a refused call fails the test; the reply
        // must be a JSON object.
        try (java.io.Reader r = new java.io.InputStreamReader(c.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** Her order asking him to pay, placed as her app places it (J82). */
    private long orderAskingToPay(Store.User buyer, ShopRoutes.Product p, Store.User payer) throws Exception {
        // Saves one address, reads an id from the address list, and places a batch order with a
        // single payer; it returns the orderId of the first entry in data.
        call(rig, buyer, "/shop/api/saveAddressInfo", "{\"name\":\"小雨\",\"mobile\":\"13700000007\",\"address\":\"幸福路1号\"}");
        // Always takes the first address listed, so repeated calls in one test reuse that address.
        long addressId = call(rig, buyer, "/shop/api/getAddressList", null).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();
        return call(rig, buyer, "/shop/api/orderBatch", "{\"goodsId\":" + p.goodsId + ",\"addressId\":" + addressId
                + ",\"userList\":[{\"uid\":" + payer.uid + ",\"imid\":" + payer.imId + "}]}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("orderId").getAsLong();
    }

    @Test
    public void J83_manPaysFromTheChatCard_bookingUnpaid_paidTipMarksTheCardAndTellsHer() throws Exception {
        ShopRoutes.Product p = shop.addProduct("香水", "淡雅花香", "", 19900);
        Store.User buyer = woman();
        Store.User man = rig.user("13600000006", 1);
        long orderId = orderAskingToPay(buyer, p, man);
        LocalIm.Peer her = rig.peer(buyer);
        HomeActivity home = rig.login(man);
        // The card is built as her app would build it and reaches him as a chat message from her
        // peer.
        ShoppingAttachment card = new ShoppingAttachment();
        card.setTitle(p.name);
        card.setPicUrl("");
        card.setPriceLevel((int) p.price);
        card.setOrderId(orderId);
        // The buyer's IM id goes in the upper 32 bits and 5 below it; an IM id of 7 gives 7 ×
        // 4294967296 + 5 = 30064771077. This value must come back as the booking's msgSn.
        long sn = (buyer.imId << 32) + 5;
        her.chat(man.imId, sn, System.currentTimeMillis() / 1000, 7, card.toJson(false));

        // Opening the chat with her shows the card in its "待付" state.
        UserMessageAct.startChat(home, buyer.imId);
        UserMessageAct chat = rig.next(UserMessageAct.class);
        idleUntil("the card", () -> shows(chat, "待付"));
        View row = find(laidOut(chat.getWindow()), "待付");
        // Climbs from the "待付" text to the card row that holds the pay button.
        while (row.findViewById(R.id.tv_pay) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.tv_pay));
        sheet("支付宝");
        idleUntil("the unpaid answer", () -> ShadowToast.getLatestToast() != null && "支付失败".equals(AppRig.toastText()));
        Store.Booking b = rig.store().bookings.get(0);
        assertEquals(man.uid, b.uid);
        // The booking ties the payment to the order and to the card's sn, which paid() later sends
        // back.
        assertEquals(String.valueOf(orderId), b.params.get("orderId"));
        assertEquals(String.valueOf(sn), b.params.get("msgSn"));

        paid(b); // test code only: the payment went through
        // The app hears notify 13 and shows "支付成功"; the card then turns to "已付".
        idleUntil("the paid tip", () -> "支付成功".equals(AppRig.toastText()));
        idleUntil("the card marked paid", () -> shows(chat, "已付"));
        // Her peer receives a tip naming the sn and the product.
        String tip = Gate.ChatText.parseFrom(her.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent();
        assertTrue(tip, tip.contains(String.valueOf(sn)) && tip.contains("香水"));
        her.close();
    }

    @Test
    public void J84_addressBook_emptyFieldsRefused_savedAddressListedAndShownChosen() throws Exception {
        ShopRoutes.Product p = shop.addProduct("香水", "淡雅花香", "", 19900);
        Store.User buyer = woman();
        tap(productDetail(buyer, p).tvBuy);
        OrderConfirmAct confirm = rig.next(OrderConfirmAct.class);
        tap(confirm.findViewById(R.id.tv_no_address));
        AddressListAct list = rig.next(AddressListAct.class);
        // A new buyer's address book is empty, which tvNoAddress shows.
        idleUntil("the empty book", () -> list.tvNoAddress.getVisibility() == View.VISIBLE);
        tap(list.findViewById(R.id.tv_add));
        AddAddressAct add = rig.next(AddAddressAct.class);
        // The fields are checked in order (name, then phone, then address), and "1370000" fails
        // the phone check.
        tap(add.findViewById(R.id.tv_add));
        assertEquals("请输入收货人", AppRig.toastText());
        AppRig.type(add, R.id.et_name, "晚晴");
        AppRig.type(add, R.id.et_phone, "1370000");
        tap(add.findViewById(R.id.tv_add));
        assertEquals("请输入正确的手机号", AppRig.toastText());
        AppRig.type(add, R.id.et_phone, "13700000008");
        tap(add.findViewById(R.id.tv_add));
        assertEquals("请输入收货地址", AppRig.toastText());
        // The name's length is counted against 10: "晚晴" gives "2/10".
        assertEquals("2/10", add.tvNameNum.getText().toString());
        AppRig.type(add, R.id.et_address, "上海市静安区南京路8号");
        tap(add.findViewById(R.id.tv_add));
        idleUntil("the address saved", add::isFinishing);
        assertEquals(buyer.uid, shop.addresses.get(0).uid);
        assertEquals("上海市静安区南京路8号", shop.addresses.get(0).address);

        result(add, list);
        idleUntil("the address listed", () -> shows(list, "上海市静安区南京路8号"));
        assertEquals(View.GONE, list.tvNoAddress.getVisibility());
        click(list, "晚晴");
        result(list, confirm);
        assertEquals("上海市静安区南京路8号", confirm.tvAddress.getText().toString());

        // opened again from the chosen address, the book marks it
        tap(confirm.tvName);
        AddressListAct again = rig.next(AddressListAct.class);
        idleUntil("the address listed", () -> shows(again, "晚晴"));
        View row = find(laidOut(again.getWindow()), "晚晴");
        // Climbs to the row that holds iv_select.
        while (row.findViewById(R.id.iv_select) == null) {
            row = (View) row.getParent();
        }
        // The selected state marks the address chosen on the confirmation.
        assertTrue(row.findViewById(R.id.iv_select).isSelected());
    }

    @Test
    public void J85_myOrders_paidOrdersByShipping_detailShowsAddressAndTracking() throws Exception {
        ShopRoutes.Product perfume = shop.addProduct("香水", "淡雅花香", "", 19900);
        ShopRoutes.Product lipstick = shop.addProduct("口红", "正红色", "", 9950);
        Store.User buyer = woman();
        Store.User man = rig.user("13600000006", 1);
        // Three orders; the loop below pays only the first two, using bookings built by hand that
        // carry only an orderId.
        orderAskingToPay(buyer, perfume, man);
        orderAskingToPay(buyer, lipstick, man);
        orderAskingToPay(buyer, lipstick, man); // never paid: in neither list
        for (int i = 0; i < 2; i++) { // test code only: he paid the first two
            Store.Booking b = new Store.Booking();
            b.params.put("orderId", String.valueOf(shop.orders.get(i).id));
            paid(b);
        }
        // Ships the first lipstick order with a tracking number, which moves it to the shipped
        // list.
        shop.send(shop.orders.get(1), "SF1234567890");

        HomeActivity home = rig.login(buyer);
        click(home, "我的");
        click(home, "我的订单");
        MyOrderAct orders = rig.next(MyOrderAct.class);
        idleUntil("the orders to send", () -> shows(orders, "香水"));
        // Fragment 0 lists paid orders not yet shipped, which here is only the perfume.
        List<MyOrderBean> toSend = ((MyOrderFg) orders.fragments.get(0)).adapter.getData();
        assertEquals(1, toSend.size());
        assertEquals("香水", toSend.get(0).getGoodsName());
        // Tapping the tab moves the pager to page 1, the shipped list, which holds only the
        // lipstick.
        click(orders, "已发货");
        assertEquals(1, orders.viewPager.getCurrentItem());
        assertEquals(1, ((MyOrderFg) orders.fragments.get(1)).adapter.getData().size());
        click(orders, "口红");
        MyOrderDetailAct detail = rig.next(MyOrderDetailAct.class);
        idleUntil("the order detail", () -> "SF1234567890".contentEquals(detail.tvExpressNum.getText()));
        // The detail shows the order number, her address from orderAskingToPay, the price and the
        // tracking group.
        assertEquals(shop.orders.get(1).orderNum, detail.tvOrderNum.getText().toString());
        assertEquals("幸福路1号", detail.tvAddress.getText().toString());
        assertEquals("¥99.5", detail.tvPrice.getText().toString());
        assertEquals(View.VISIBLE, detail.groupExpress.getVisibility());
    }

    @Test
    public void J85_myOrders_lastOrderToSendShipped_refreshEmptiesTheList() throws Exception {
        ShopRoutes.Product perfume = shop.addProduct("香水", "淡雅花香", "", 19900);
        Store.User buyer = woman();
        orderAskingToPay(buyer, perfume, rig.user("13600000006", 1));
        Store.Booking b = new Store.Booking();
        b.params.put("orderId", String.valueOf(shop.orders.get(0).id));
        paid(b); // test code only: he paid it

        HomeActivity home = rig.login(buyer);
        click(home, "我的");
        click(home, "我的订单");
        MyOrderAct orders = rig.next(MyOrderAct.class);
        idleUntil("the order to send", () -> shows(orders, "香水"));
        // Shipped after the list has loaded, so only a refresh of fragment 0 picks up the change.
        shop.send(shop.orders.get(0), "SF1234567890");
        MyOrderFg toSend = (MyOrderFg) orders.fragments.get(0);
        toSend.refreshLayout.autoRefresh();
        idleUntil("the shipped order still listed to send", () -> toSend.adapter.getData().isEmpty());
    }
}
