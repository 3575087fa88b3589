/*
 * Drives the recharge screens end to end under Robolectric against the rig's local store. Each
 * test creates a user and pay offers through PayRoutes, logs in through AppRig, opens a screen by
 * tapping the Me tab or a chat hook, picks an offer and presses buy. Each payment the app makes is
 * recorded as a Store.Booking, and the test reads its channel and eventId to see which offer and
 * channel were sent. The local pay answer never completes a payment, so each purchase ends on a
 * failure or missing-WeChat toast and the balances stay unchanged. The last test sets balances
 * itself and sends IM pushes to check that the screens refresh.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.toastText;
import static com.ralmero.yr.PayScreens.tab;
import static com.ralmero.yr.PayScreens.tap;
import static com.ralmero.yr.PayScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmelia.impl.ImUIKit;
import com.ralmero.baselib.base.Constants;
import com.ralmero.yr.activity.GuizuAtySupplyAct;
import com.ralmero.yr.activity.GuizuiRechargeAct;
import com.ralmero.yr.activity.RechargeChatCoinAct;
import com.ralmero.yr.activity.RechargeDiamondAct;
import com.ralmero.yr.activity.VipAtySupplyAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.fragment.MaleMeFg;
import com.ralmero.yr.widget.GetZfTypeSheet;

import java.util.List;

import localserver.rest.PayRoutes;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J67–J73: buying diamonds, chat coins, VIP and noble, the offers and the payment pushes, through the app's screens (J141: the pay helpers they call). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = PayScreens.TALL)
public class J67_J73_RechargeTest {
    /**
     * Created fresh in setUp and closed in tearDown; it owns the store that the pay routes and
     * every booking use.
     */
    private AppRig rig;
    private PayRoutes pay;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // Offer helper bound to the same store the rig serves, so the offers added here are the
        // ones the screens load.
        pay = PayRoutes.of(rig.store());
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Newest booking; it is only read after a wait has seen the list grow, because get(-1) on an
     * empty list would throw.
     */
    private Store.Booking lastBooking() {
        List<Store.Booking> bookings = rig.store().bookings;
        return bookings.get(bookings.size() - 1);
    }

    /** Waits until the app booked one more payment and showed the toast that ends it. */
    private Store.Booking booked(int before, String toast) throws InterruptedException {
        // Both conditions are needed. The booking count can rise before the app has finished its
        // answer, and the toast alone could match an earlier purchase that ended with the same
        // text. Passing the count seen before (0, then 1) separates successive purchases made on
        // one screen.
        AppRig.idleUntil("the payment was booked and ended: " + toast,
                () -> rig.store().bookings.size() > before && toast.equals(lastToast()));
        return lastBooking();
    }

    private static String lastToast() {
        // Returns null while no toast has been shown, so the wait condition can be polled before
        // the first toast without reading its text.
        return org.robolectric.shadows.ShadowToast.getLatestToast() == null ? null : toastText();
    }

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    @Test
    public void J67_buyDiamondsFromTheMeTab_alipayAndWechatEndUnpaid() throws Exception {
        Store.User man = rig.user("13800138067", 1);
        // Offers appear in the list in the order they were added, so this cheap one sits at
        // position 0 and the next at position 1.
        pay.addOffer("diamond", "", 60, 0, 6);
        PayRoutes.Offer big = pay.addOffer("diamond", "", 300, 30, 30);
        HomeActivity home = rig.login(man);
        tap(tab(home, MaleMeFg.class).getView(), "我的钻石");
        RechargeDiamondAct buy = rig.next(RechargeDiamondAct.class);
        AppRig.idle();
        // A new user starts with 0 diamonds, shown as "0".
        assertEquals("0", ((TextView) buy.findViewById(R.id.tv_diamond_left)).getText().toString());
        assertTrue(text(root(buy), "60钻") != null && text(root(buy), "加送30钻") != null);

        // Buying before a pack is chosen is refused with a toast and books nothing, which is why
        // the first booked wait counts from 0.
        buy.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择充值金额", toastText());
        AppRig.idle();
        RecyclerView packs = buy.findViewById(R.id.rv_diamond);
        // Position 1 is the second offer added, the 300-diamond one held in big.
        packs.findViewHolderForAdapterPosition(1).itemView.performClick();
        buy.findViewById(R.id.tv_buy).performClick();
        // Alipay is the channel selected when the screen opens, so the booking's eventId must be
        // big's Alipay event id, not its WeChat one.
        Store.Booking alipay = booked(0, "支付失败");
        assertEquals("zfb", alipay.channel);
        assertEquals(String.valueOf(big.zfbEventId), alipay.params.get("eventId"));
        assertEquals(man.uid, alipay.uid);

        // Switching to WeChat and buying again on the same screen makes the second booking, so the
        // wait counts from 1 and the eventId becomes big's WeChat id.
        buy.findViewById(R.id.ll_wechat).performClick();
        AppRig.idle();
        buy.findViewById(R.id.tv_buy).performClick();
        Store.Booking wechat = booked(1, "未安装微信");
        assertEquals("wx", wechat.channel);
        assertEquals(String.valueOf(big.wxEventId), wechat.params.get("eventId"));

        // J141: a booking answered with the WeChat mini program hands its app id and pay page to WeChat
        rig.store().wechatPayType = 5;
        // Cleared first, so the wait below can only pass once this third booking's answer sets the
        // app id again.
        Constants.wechatAppId = null;
        AppRig.idle();
        buy.findViewById(R.id.tv_buy).performClick();
        // By now there are three bookings: Alipay, WeChat and this mini-program one.
        AppRig.idleUntil("the mini program was not launched", () -> rig.store().bookings.size() == 3 && "wxlocal".equals(Constants.wechatAppId));
        // No payment completed, so the balance stays 0.
        assertEquals(0, man.diamond);
    }

    @Test
    public void J68_buyChatCoinsWhereAChatGateSendsTheMan_alipayEndsUnpaid() throws Exception {
        Store.User man = rig.user("13800138068", 1);
        pay.addOffer("coin", "", 100, 5, 10);
        PayRoutes.Offer more = pay.addOffer("coin", "", 600, 30, 60);
        HomeActivity home = rig.login(man);
        // where a chat's coin gate sends him (ImUIKit's session listener, set by App)
        ImUIKit.getSessionEventListener().toRechargeChatCoin(home);
        // rig.next picks up the screen that the session listener started.
        RechargeChatCoinAct buy = rig.next(RechargeChatCoinAct.class);
        AppRig.idle();
        // The balance starts at "余额：0", and the 600-coin offer must be listed.
        assertTrue(text(root(buy), "余额：0") != null && text(root(buy), "600聊币") != null);

        buy.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择充值选项", toastText());
        AppRig.idle();
        ((RecyclerView) buy.findViewById(R.id.rv_price)).findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRig.idle();
        buy.findViewById(R.id.tv_buy).performClick();
        // Position 1 is the second offer, more, so its Alipay event id is the one booked.
        Store.Booking alipay = booked(0, "支付失败");
        assertEquals(String.valueOf(more.zfbEventId), alipay.params.get("eventId"));
        assertEquals(0, man.chatCoin);
    }

    @Test
    public void J69_buyVipFromTheMeTab_wechatEndsUnpaid() throws Exception {
        Store.User man = rig.user("13800138069", 1);
        pay.addOffer("vip", "月卡", 30, 0, 30);
        PayRoutes.Offer year = pay.addOffer("vip", "年卡", 365, 100, 198);
        HomeActivity home = rig.login(man);
        // Tapping the text "VIP" on the Me tab opens the VIP screen.
        tap(tab(home, MaleMeFg.class).getView(), "VIP");
        VipRechargeAct buy = rig.next(VipRechargeAct.class);
        AppRig.idle();
        assertTrue(text(root(buy), "月卡") != null && text(root(buy), "年卡") != null);

        buy.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择充值选项", toastText());
        AppRig.idle();
        ((RecyclerView) buy.findViewById(R.id.rv_price)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // WeChat is selected after the offer; this is the first booking, so the wait counts from
        // 0.
        buy.findViewById(R.id.ll_wechat).performClick();
        AppRig.idle();
        buy.findViewById(R.id.tv_buy).performClick();
        Store.Booking wechat = booked(0, "未安装微信");
        assertEquals("wx", wechat.channel);
        assertEquals(String.valueOf(year.wxEventId), wechat.params.get("eventId"));
        // Nothing was paid, so the user is not made VIP.
        assertTrue(!man.vip);
    }

    @Test
    public void J70_buyNobleFromTheMeTabHeader_alipayEndsUnpaid() throws Exception {
        Store.User man = rig.user("13800138070", 1);
        PayRoutes.Offer noble = pay.addOffer("noble", "贵族月卡", 30, 0, 68);
        HomeActivity home = rig.login(man);
        // The noble screen is reached through the Me tab's header image field rather than by text.
        tab(home, MaleMeFg.class).ivEnterGzBg.performClick();
        GuizuiRechargeAct buy = rig.next(GuizuiRechargeAct.class);
        AppRig.idle();
        assertTrue(text(root(buy), "贵族月卡") != null);

        buy.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择充值选项", toastText());
        AppRig.idle();
        ((RecyclerView) buy.findViewById(R.id.rv_price)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRig.idle();
        // There is only one noble offer, at position 0, so its Alipay id is expected.
        buy.findViewById(R.id.tv_buy).performClick();
        Store.Booking alipay = booked(0, "支付失败");
        assertEquals(String.valueOf(noble.zfbEventId), alipay.params.get("eventId"));
        assertTrue(!man.noble);
    }

    @Test
    public void J71_limitedNobleOfferOpensItsPageAndPaysThroughTheSheet_alipayEndsUnpaid() throws Exception {
        Store.User man = rig.user("13800138071", 1);
        PayRoutes.Offer offer = pay.addOffer("noble", "限时贵族礼包", 30, 500, 98);
        // As an activity offer, tapping its row opens the offer page instead of selecting the row
        // for the buy button.
        offer.activity = true;
        HomeActivity home = rig.login(man);
        tab(home, MaleMeFg.class).ivEnterGzBg.performClick();
        GuizuiRechargeAct noble = rig.next(GuizuiRechargeAct.class);
        AppRig.idle();
        ((RecyclerView) noble.findViewById(R.id.rv_price)).findViewHolderForAdapterPosition(0).itemView.performClick();
        GuizuAtySupplyAct page = rig.next(GuizuAtySupplyAct.class);
        AppRig.idle();
        assertEquals("限时贵族礼包", ((TextView) page.findViewById(R.id.tv3)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.time1)).getText().toString());

        // The page's go button shows the payment sheet, which is found by its fragment tag
        // "recharge".
        page.findViewById(R.id.go).performClick();
        AppRig.idle();
        GetZfTypeSheet sheet = (GetZfTypeSheet) page.getSupportFragmentManager().findFragmentByTag("recharge");
        // Choosing Alipay in the sheet books at once; there is no separate buy button.
        sheet.getDialog().findViewById(R.id.cl_alipay).performClick();
        Store.Booking alipay = booked(0, "支付失败");
        assertEquals(String.valueOf(offer.zfbEventId), alipay.params.get("eventId"));
        assertTrue(!man.noble);
    }

    @Test
    public void J71_limitedVipOfferPageShowsItsAwardLines_aShortOneToo() throws Exception {
        Store.User man = rig.user("13800138072", 1);
        PayRoutes.Offer offer = pay.addOffer("vip", "限时VIP礼包", 30, 0, 68);
        offer.activity = true;
        // Each award is a name and a value. The first shows on marquee1 as name, "+", value and
        // three spaces, giving "VIP+30天   ".
        offer.awards.add(new String[] {"VIP", "30天"});
        // An empty value drops the "+", so this award shows as "钻石VIP特权   " on marquee2.
        offer.awards.add(new String[] {"钻石VIP特权", ""});
        HomeActivity home = rig.login(man);
        tap(tab(home, MaleMeFg.class).getView(), "VIP");
        VipRechargeAct vip = rig.next(VipRechargeAct.class);
        RecyclerView prices = vip.findViewById(R.id.rv_price);
        // The row only exists after the list has loaded and been laid out, so the test waits for
        // its view holder rather than a single idle.
        AppRig.idleUntil("the offer row", () -> prices.findViewHolderForAdapterPosition(0) != null);
        prices.findViewHolderForAdapterPosition(0).itemView.performClick();
        VipAtySupplyAct page = rig.next(VipAtySupplyAct.class);
        AppRig.idleUntil("the offer's award lines", () -> "VIP+30天   ".contentEquals(page.marquee1.getText()));
        assertEquals("限时VIP礼包", ((TextView) page.findViewById(R.id.tv3)).getText().toString());
        assertEquals("钻石VIP特权   ", page.marquee2.getText().toString());
    }

    @Test
    public void J73_paymentPushesFromTheImServerRefreshTheBalancesShown() throws Exception {
        Store.User man = rig.user("13800138073", 1);
        pay.addOffer("diamond", "", 60, 0, 6);
        HomeActivity home = rig.login(man);
        tap(tab(home, MaleMeFg.class).getView(), "我的钻石");
        RechargeDiamondAct diamonds = rig.next(RechargeDiamondAct.class);
        AppRig.idle();
        TextView balance = diamonds.findViewById(R.id.tv_diamond_left);
        assertEquals("0", balance.getText().toString());

        // The pushes reach the app over IM, so the app must be online before one is sent.
        AppRig.idleUntil("the app's IM is logged in", () -> rig.store().onlineState(man) == 1);
        // the backend confirms a payment: paid state set by the test, then push 5 (diamonds)
        man.diamond = 60;
        rig.im.serviceNotify(man.imId, 5, "");
        // The recharge screen's balance view follows the Me tab's reload.
        AppRig.idleUntil("the Me tab reloads and the recharge screen shows 60", () -> "60".contentEquals(balance.getText()));

        // push 6 (chat coins): the coin screen's balance follows
        ImUIKit.getSessionEventListener().toRechargeChatCoin(diamonds);
        // The coin screen is opened on top of the diamond screen through the chat hook.
        RechargeChatCoinAct coins = rig.next(RechargeChatCoinAct.class);
        AppRig.idle();
        man.chatCoin = 100;
        // Same order as for diamonds: the store value is set first, then push 6 is sent.
        rig.im.serviceNotify(man.imId, 6, "");
        AppRig.idleUntil("the coin balance shows 100", () -> text(root(coins), "余额：100") != null);
    }
}
