package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idle;
import static com.ralmero.yr.AppRig.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmero.yr.activity.ProductDetailAct;
import com.ralmero.yr.activity.ShopAct;
import com.ralmero.yr.fragment.ShopFg;

import localserver.rest.ShopRoutes;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J79–J85: the shop, its orders and addresses, through the app's screens and both local servers. */
@RunWith(RobolectricTestRunner.class)
public class J79_J85_ShopTest {
    private AppRig rig;
    private ShopRoutes shop;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        shop = rig.store().shop;
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** The shown view with this text under root, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Lays the screen out and clicks the view showing this text (or the row or tab holding it). */
    static void click(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    static boolean shows(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return find(root, text) != null;
    }

    private Store.User woman() {
        return rig.user("13900000002", 2);
    }

    @Test
    public void J79_productListFromTheFemaleMeGrid_refreshShowsNewProducts_itemOpensDetail() throws Exception {
        shop.addProduct("香水", "淡雅花香", "", 19900);
        HomeActivity home = rig.login(woman());
        click(home, "我的");
        click(home, "商城");
        ShopAct shopAct = rig.next(ShopAct.class);
        idleUntil("the product list", () -> shows(shopAct, "香水"));
        assertTrue(shows(shopAct, "¥199"));

        shop.addProduct("口红", "正红色", "", 9950);
        ShopFg list = (ShopFg) shopAct.getSupportFragmentManager().findFragmentById(R.id.fraCotent);
        list.refreshLayout.autoRefresh();
        idleUntil("the refreshed list", () -> shows(shopAct, "口红"));
        assertTrue(shows(shopAct, "¥99.5"));

        click(shopAct, "口红");
        ProductDetailAct detail = rig.next(ProductDetailAct.class);
        idleUntil("the product detail", () -> "正红色".contentEquals(detail.tvDes.getText()));
        assertEquals("99.5", detail.tvPrice.getText().toString());
        assertEquals("立即购买", detail.tvBuy.getText().toString());
    }
}
