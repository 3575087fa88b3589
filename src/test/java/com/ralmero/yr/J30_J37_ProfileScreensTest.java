package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idle;
import static com.ralmero.yr.AppRig.idleUntil;
import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.ralmero.baselib.event.VipStatusChangeEvent;
import com.ralmero.yr.activity.UserAlbumAct;
import com.ralmero.yr.activity.UserDetailAct;

import org.greenrobot.eventbus.EventBus;

import localserver.rest.ProfileData;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J30-J37: profiles, profile editing, albums and the Me tabs, through the app's screens and the local servers. */
@RunWith(RobolectricTestRunner.class)
public class J30_J37_ProfileScreensTest {
    private AppRig rig;
    private ProfileData data;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        data = ProfileData.of(rig.store());
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Lays the list out and clicks the item at the position. */
    static View clickItem(RecyclerView list, int position) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        idle();
        return item;
    }

    @Test
    public void J30_otherProfile_follow_greetAndWechatBehindVip_paidUnlockShowsWechat() throws Exception {
        Store.User her = rig.user("13800000002", 2);
        her.signature = "喜欢旅行";
        her.wechatId = "wx_her_88";
        data.addAlbumItem(her.uid, 1, "http://127.0.0.1/a.jpg", null, 0);
        data.addAlbumItem(her.uid, 1, "http://127.0.0.1/b.jpg", null, 1);
        Store.User me = rig.user("13800000001", 1);
        HomeActivity home = rig.login(me);

        UserDetailAct.startByUid(home, her.uid);
        UserDetailAct profile = rig.next(UserDetailAct.class);
        idleUntil("profile shown", () -> her.nickname.equals(text(profile, R.id.tv_nickname)));
        assertEquals("喜欢旅行", text(profile, R.id.tv_signature));
        RecyclerView album = profile.findViewById(R.id.rv_pic);
        assertEquals(2, album.getAdapter().getItemCount());

        click(profile, R.id.tv_attention);
        idleUntil("followed", () -> "已关注".equals(text(profile, R.id.tv_attention)));
        assertEquals("关注成功", toastText());
        assertTrue(data.follows(me.uid, her.uid));

        // without VIP: greeting and WeChat stop at the VIP dialog, the private photo at the noble one
        click(profile, R.id.iv_start_chat);
        idleUntil("greeting gate", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("每次搭讪需要消耗2钻石哦", dialogText(R.id.tv_content));
        ShadowDialog.getLatestDialog().dismiss();
        click(profile, R.id.iv_wx);
        idleUntil("wechat gate", () -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("领取VIP才能查看TA的微信", dialogText(R.id.tv_content));
        ShadowDialog.getLatestDialog().dismiss();
        clickItem(album, 1);
        assertEquals("领取贵族，免费查看", dialogText(R.id.tv_confirm));
        ShadowDialog.getLatestDialog().dismiss();

        // a VIP with diamonds confirms the price and sees the WeChat id
        me.vip = true;
        me.diamond = 1000;
        click(profile, R.id.iv_wx);
        idleUntil("price asked", () -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("本次查看需消耗1000钻石，确认要查看吗", dialogText(R.id.tv_content));
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_confirm).performClick();
        idleUntil("wechat shown", () -> ShadowDialog.getLatestDialog() != ask);
        assertEquals("wx_her_88", dialogText(R.id.tv_content));
        assertEquals(0, me.diamond);

        click(profile, R.id.iv_start_chat);
        idleUntil("greeted", () -> "搭讪成功".equals(toastText()));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void J31_albumFromTheProfilesLastTile_privateItemBehindTheGate_viewedOnceVip() throws Exception {
        Store.User her = rig.user("13800000002", 2);
        for (int i = 0; i < 8; i++) {
            data.addAlbumItem(her.uid, 1, "http://127.0.0.1/p" + i + ".jpg", null, 0);
        }
        data.addAlbumItem(her.uid, 1, "http://127.0.0.1/private.jpg", null, 1);
        Store.User me = rig.user("13800000001", 1);
        UserDetailAct.startByUid(rig.login(me), her.uid);
        UserDetailAct profile = rig.next(UserDetailAct.class);
        RecyclerView tiles = profile.findViewById(R.id.rv_pic);
        idleUntil("album tiles", () -> tiles.getAdapter().getItemCount() == 8);

        clickItem(tiles, 7);
        UserAlbumAct albumScreen = rig.next(UserAlbumAct.class);
        RecyclerView album = albumScreen.findViewById(R.id.rv_data);
        idleUntil("whole album", () -> album.getAdapter().getItemCount() == 9);
        clickItem(album, 8);
        assertEquals("领取贵族，免费查看", dialogText(R.id.tv_confirm));
        ShadowDialog.getLatestDialog().dismiss();

        me.vip = true;
        EventBus.getDefault().post(new VipStatusChangeEvent());
        idle();
        clickItem(album, 8);
        ViewGroup content = albumScreen.findViewById(android.R.id.content);
        View viewer = content.getChildAt(content.getChildCount() - 1);
        assertTrue(viewer instanceof ImageViewerPopupView && ((ImageViewerPopupView) viewer).isShow());
    }
}
