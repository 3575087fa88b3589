/*
 * Exercises profile screens end to end against the local servers. It covers another user's profile
 * with its follow, greeting, WeChat and album gates (J30, J31), editing one's own profile and
 * album (J32 to J35), and the male and female Me tabs (J36, J37). ProfileData wraps the rig's
 * store to seed album items, banners, tasks and stored objects. Tests assert on it and on
 * Store.User fields after the app has saved. Time on the main looper moves only when a test idles
 * it, so the helpers do the following: pause past the app's 0.5 s tap guard, force RecyclerView
 * layout so items exist, hand activity results back by hand, and dismiss the previous dialog so a
 * new one can be told apart.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idle;
import static com.ralmero.yr.AppRig.idleUntil;
import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.ralmero.baselib.event.VipStatusChangeEvent;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralmero.yr.activity.AlbumVideoPlayAct;
import com.ralmero.yr.activity.AuthAct;
import com.ralmero.yr.activity.GuizuiRechargeAct;
import com.ralmero.yr.activity.IdentityAuthAct;
import com.ralmero.yr.activity.VipRechargeAct;
import com.ralmero.yr.fragment.FemaleMeFg;
import com.ralmero.yr.activity.EditInfoAct;
import com.ralmero.yr.activity.EditInfoInputAct;
import com.ralmero.yr.activity.EditInfoSelectAct;
import com.ralmero.yr.activity.MyAlbumAct;
import com.ralmero.yr.activity.UserAlbumAct;
import com.ralmero.yr.adapter.MyAlbumAdapter;
import com.ralmero.yr.event.RefreshMineDataEvent;
import com.ralmero.yr.fragment.MaleMeFg;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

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

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Lets dialogAfter take lambdas that throw checked exceptions, such as click's
     * InterruptedException.
     */
    interface Action {
        void run() throws Exception;
    }

    /** Runs the action and waits for the dialog with buttons it shows (not a loading one); the dialog before it is dismissed. */
    static Dialog dialogAfter(Action action) throws Exception {
        // The latest dialog is kept by identity, and the wait accepts only a different object.
        // Showing the same dialog object again would not count.
        Dialog before = ShadowDialog.getLatestDialog();
        // When no dialog has been shown yet, before is null, and any showing dialog with a confirm
        // button qualifies.
        if (before != null) {
            before.dismiss();
        }
        action.run();
        // Requiring tv_confirm skips loading dialogs, which lack that button. If no such dialog
        // appears, idleUntil fails with the message a dialog.
        idleUntil("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view after a pause longer than the app's double-tap guard (CheckClickUtils). */
    static void click(Activity screen, int id) throws InterruptedException {
        // 600 ms of looper time moves past the 500 ms guard measured from the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(id).performClick();
    }

    static <F extends Fragment> F tab(HomeActivity home, Class<F> type) {
        // Returns the first attached fragment of the type, so when two of one type are attached,
        // only the first is seen.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is no tab");
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity callee) throws InterruptedException {
        // Waits until the callee finishes, then passes its result code and data to the caller as
        // the answer to the intent it was started with. Robolectric does not deliver this result
        // on its own.
        idleUntil(callee.getClass().getSimpleName() + " finished", callee::isFinishing);
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** The Me tab's edit button opens EditInfoAct with the profile read from the server. */
    private EditInfoAct openEditInfo(HomeActivity home, Store.User me) throws Exception {
        // Reads the male Me tab, so callers pass only male users.
        tab(home, MaleMeFg.class).getView().findViewById(R.id.iv_edit).performClick();
        EditInfoAct edit = rig.next(EditInfoAct.class);
        // The nickname field is filled from the server reply, so a match with the store shows the
        // profile has been read.
        idleUntil("profile read", () -> me.nickname.equals(text(edit, R.id.tv_nickname)));
        return edit;
    }

    /** Lays the list out and gives the view of the item at the position. */
    static View clickableItem(RecyclerView list, int position) {
        // Off screen, a RecyclerView has no size and binds no items. An exact 480×4000 measure and
        // layout binds enough rows for the positions used here. A position left unbound gives a
        // null holder, and the call then fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the list's item at the position after a pause longer than the double-tap guard. */
    static View clickItem(RecyclerView list, int position) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View item = clickableItem(list, position);
        item.performClick();
        idle();
        return item;
    }

    @Test
    public void J30_otherProfile_follow_greetAndWechatBehindVip_paidUnlockShowsWechat() throws Exception {
        Store.User her = rig.user("13800000002", 2);
        her.signature = "喜欢旅行";
        her.wechatId = "wx_her_88";
        // The item at position 1 is the one later stopped at the noble gate, matching the last
        // argument 1 that J31 uses for its private picture.
        data.addAlbumItem(her.uid, 1, "http://127.0.0.1/a.jpg", null, 0);
        data.addAlbumItem(her.uid, 1, "http://127.0.0.1/b.jpg", null, 1);
        Store.User me = rig.user("13800000001", 1);
        HomeActivity home = rig.login(me);

        UserDetailAct.startByUid(home, her.uid);
        UserDetailAct profile = rig.next(UserDetailAct.class);
        // The profile loads asynchronously; when the nickname matches, it has been shown.
        idleUntil("profile shown", () -> her.nickname.equals(text(profile, R.id.tv_nickname)));
        assertEquals("喜欢旅行", text(profile, R.id.tv_signature));
        RecyclerView album = profile.findViewById(R.id.rv_pic);
        idleUntil("album shown", () -> album.getAdapter().getItemCount() == 2);

        click(profile, R.id.tv_attention);
        idleUntil("followed", () -> "已关注".equals(text(profile, R.id.tv_attention)));
        assertEquals("关注成功", toastText());
        // The follow is checked in the server's records as well as on the button.
        assertTrue(rig.rest.home.follows(me.uid, her.uid));

        // without VIP or diamonds: greeting stops at the recharge dialog, WeChat at the VIP one, the private photo at the noble one
        assertEquals("本次搭讪需消耗2钻，您的钻石余额不足", text(dialogAfter(() -> click(profile, R.id.iv_start_chat)), R.id.tv_content));
        assertEquals("领取VIP才能查看TA的微信", text(dialogAfter(() -> click(profile, R.id.iv_wx)), R.id.tv_content));
        assertEquals("领取贵族，免费查看", text(dialogAfter(() -> clickItem(album, 1)), R.id.tv_confirm));

        // a VIP with diamonds confirms the price and sees the WeChat id
        me.vip = true;
        me.diamond = 1000;
        // The price is asked first. Confirming it shows the WeChat id in a second dialog.
        Dialog ask = dialogAfter(() -> click(profile, R.id.iv_wx));
        assertEquals("本次查看需消耗1000钻石，确认要查看吗", text(ask, R.id.tv_content));
        assertEquals("wx_her_88", text(dialogAfter(() -> ask.findViewById(R.id.tv_confirm).performClick()), R.id.tv_content));
        // Viewing the id cost all 1000 diamonds: 1000 - 1000 = 0.
        assertEquals(0, me.diamond);

        click(profile, R.id.iv_start_chat);
        idleUntil("greeted", () -> "搭讪成功".equals(toastText()));
        // A successful greeting leaves the profile open.
        assertFalse(profile.isFinishing());
    }

    /** The red of the album tile's picture a quarter across its middle row, or -1 before it loaded. */
    private static int quarterRed(RecyclerView album, int position) {
        // Only a BitmapDrawable is read. A drawable of any other kind counts as not yet loaded and
        // gives -1.
        android.graphics.drawable.Drawable pic = ((android.widget.ImageView) clickableItem(album, position).findViewById(R.id.iv_pic)).getDrawable();
        Bitmap shown = pic instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) pic).getBitmap() : null;
        // For the 60-pixel test picture the sample is pixel (15, 30), in the black half. Its red
        // is 0 when shown plain and rises when blur mixes in the white half.
        return shown == null ? -1 : android.graphics.Color.red(shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void J31_albumFromTheProfilesLastTile_privateItemBehindTheGate_viewedOnceVip() throws Exception {
        Store.User her = rig.user("13800000002", 2);
        // Eight public items plus the private one make nine. The profile shows eight tiles, and
        // its last tile, at position 7, opens the whole album.
        for (int i = 0; i < 8; i++) {
            data.addAlbumItem(her.uid, 1, "http://127.0.0.1/p" + i + ".jpg", null, 0);
        }
        // her private picture, uploaded to the bucket: black on the left half, white on the right
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(60, 60, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // x from 30 to 59 turns the right half white. The left half keeps the zeroed pixels of
        // TYPE_INT_RGB, which are black.
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 60; y++) {
                picture.setRGB(x, y, 0xffffff);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        // The key is the bucket name plus album/private.png, so the album item can name the
        // picture by its relative key.
        data.objects.put("/" + com.ralmero.baselib.net.oss.OssConfig.BUCKET_NAME + "/album/private.png", png.toByteArray());
        data.addAlbumItem(her.uid, 1, "album/private.png", null, 1);
        Store.User me = rig.user("13800000001", 1);
        UserDetailAct.startByUid(rig.login(me), her.uid);
        UserDetailAct profile = rig.next(UserDetailAct.class);
        RecyclerView tiles = profile.findViewById(R.id.rv_pic);
        idleUntil("album tiles", () -> tiles.getAdapter().getItemCount() == 8);

        clickItem(tiles, 7);
        UserAlbumAct albumScreen = rig.next(UserAlbumAct.class);
        RecyclerView album = albumScreen.findViewById(R.id.rv_data);
        idleUntil("whole album", () -> album.getAdapter().getItemCount() == 9);
        // without VIP the tile shows it blurred: grey where it is black
        idleUntil("the private picture loaded blurred", () -> quarterRed(album, 8) > 40);
        // Tapping the private tile opens the noble gate instead of the viewer.
        assertEquals("领取贵族，免费查看", text(dialogAfter(() -> clickItem(album, 8)), R.id.tv_confirm));
        ShadowDialog.getLatestDialog().dismiss();

        me.vip = true;
        // The event makes the album reload with the new status; the tile is then expected to be
        // near black at the sample point.
        EventBus.getDefault().post(new VipStatusChangeEvent());
        idle();
        idleUntil("the private picture loaded plain", () -> quarterRed(album, 8) >= 0 && quarterRed(album, 8) < 10);
        clickItem(album, 8);
        ViewGroup content = albumScreen.findViewById(android.R.id.content);
        // The image viewer popup is added as the last child of the content view.
        View viewer = content.getChildAt(content.getChildCount() - 1);
        assertTrue(viewer instanceof ImageViewerPopupView && ((ImageViewerPopupView) viewer).isShow());
    }

    @Test
    public void J32_editProfileFromMeTab_avatarUploadedAndFieldSaved_readAgainShowsThem() throws Exception {
        Store.User me = rig.user("13800000001", 1);
        HomeActivity home = rig.login(me);
        EditInfoAct edit = openEditInfo(home, me);

        Thread.sleep(1000); // the picker ignores an open within 800 ms of wall-clock time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // and the app a tap within 0.5 s of the last
        click(edit, R.id.cl_avatar);
        // The bytes only need to begin like a PNG header; after the upload they are compared byte
        // for byte.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        LocalMedia media = rig.picked("avatar_new.png", png);
        // With the compress path set to the picked file itself, the bytes uploaded are the picked
        // bytes.
        media.setCompressPath(media.getPath());
        // Delivers the pick straight to the picker's result listener, as if the user had chosen
        // the file.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));

        click(edit, R.id.cl_job);
        EditInfoInputAct input = rig.next(EditInfoInputAct.class);
        AppRig.type(input, R.id.et_content, "设计师");
        click(input, R.id.toolbarRightTv);
        // The editor's result goes back to EditInfoAct, which shows it at once but saves only on
        // tv_save.
        returnResult(edit, input);
        assertEquals("设计师", text(edit, R.id.tv_job));

        click(edit, R.id.tv_save);
        idleUntil("saved", edit::isFinishing);
        assertEquals("修改成功", toastText());
        assertEquals("设计师", me.profession);
        assertTrue(me.avatar, me.avatar.endsWith("/avatar_new.png"));
        // The upload is stored under the bucket prefix plus the avatar key, byte for byte.
        assertArrayEquals(png, data.objects.get("/yr-bucket/" + me.avatar));

        EditInfoAct again = openEditInfo(home, me);
        assertEquals("设计师", text(again, R.id.tv_job));
        idle();
        // After a fresh avatar upload, tapping the avatar again only reports that it is under
        // review.
        again.findViewById(R.id.cl_avatar).performClick();
        assertEquals("头像审核中请耐心等待", toastText());
        idle();
    }

    @Test
    public void J33_oneFieldEditorRefusesEmpty_tagPickerReturnsHobbies_bothSaved() throws Exception {
        Store.User me = rig.user("13800000001", 1);
        HomeActivity home = rig.login(me);
        EditInfoAct edit = openEditInfo(home, me);

        click(edit, R.id.cl_nickname);
        EditInfoInputAct input = rig.next(EditInfoInputAct.class);
        assertEquals(me.nickname, text(input, R.id.et_content));
        // Spaces only count as empty, so the editor stays open and shows a toast.
        AppRig.type(input, R.id.et_content, "  ");
        click(input, R.id.toolbarRightTv);
        assertEquals("不能为空", toastText());
        assertFalse(input.isFinishing());
        AppRig.type(input, R.id.et_content, "晨光");
        click(input, R.id.toolbarRightTv);
        returnResult(edit, input);

        click(edit, R.id.cl_hobby);
        EditInfoSelectAct select = rig.next(EditInfoSelectAct.class);
        TagFlowLayout tags = select.findViewById(R.id.tag_info);
        // Taps on tags 2, 4 and 7 are expected to leave 旅游,运动 as the result.
        tags.getChildAt(2).performClick();
        tags.getChildAt(4).performClick();
        tags.getChildAt(7).performClick();
        click(select, R.id.toolbarRightTv);
        returnResult(edit, select);
        assertEquals("晨光", text(edit, R.id.tv_nickname));
        assertEquals("旅游,运动", text(edit, R.id.tv_hobby));

        click(edit, R.id.tv_save);
        idleUntil("saved", edit::isFinishing);
        assertEquals("晨光", me.nickname);
        assertEquals("旅游,运动", me.hobbies);
        // The Me tab reloads on its own after the save, so the reload is awaited, not forced.
        idleUntil("Me tab reloaded", () -> "晨光".equals(((TextView) tab(home, MaleMeFg.class).getView().findViewById(R.id.tv_nickname)).getText().toString()));
    }

    @Test
    public void J34_myAlbumFromMeTab_addPhotoAndVideo_multiDelete() throws Exception {
        Store.User me = rig.user("13800000001", 1);
        HomeActivity home = rig.login(me);
        // Item 1 of the male Me tab's grid opens MyAlbumAct.
        clickItem(tab(home, MaleMeFg.class).getView().findViewById(R.id.rv_male), 1);
        MyAlbumAct album = rig.next(MyAlbumAct.class);
        RecyclerView list = album.findViewById(R.id.rv_album);
        idle();
        // With an empty album, the edit button refuses with a toast.
        click(album, R.id.toolbarRightTv);
        assertEquals("暂无数据，无法删除", toastText());

        // Storage permissions are granted first so the add button goes on to its source sheet.
        shadowOf(rig.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        click(album, R.id.iv_add_pic);
        idle();
        // The sheet is found by its fragment tag. Child 0 of its content list is the entry whose
        // pick the test then delivers.
        DialogFragment sheet = (DialogFragment) album.getSupportFragmentManager().findFragmentByTag("ItemBottomSheet");
        ((ViewGroup) sheet.getView().findViewById(R.id.llContent)).getChildAt(0).performClick();
        idle();
        PictureSelectionConfig.listener.onResult(Collections.singletonList(rig.picked("photo1.jpg", new byte[]{1, 2, 3})));
        MyAlbumAdapter items = (MyAlbumAdapter) list.getAdapter();
        idleUntil("photo uploaded", () -> items.getData().size() == 1);
        assertEquals("上传成功", toastText());

        LocalMedia video = rig.picked("clip.mp4", new byte[]{4, 5, 6, 7});
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The frame registered for the video's path lets the app take a thumbnail. The shadow
        // keeps frames in static state, hence the reset at the end.
        ShadowMediaMetadataRetriever.addFrame(video.getRealPath(), 1, frame);
        Thread.sleep(1000); // the picker ignores a second open within 800 ms of wall-clock time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // and the app a tap within 0.5 s of the last
        click(album, R.id.iv_add_video);
        idle();
        PictureSelectionConfig.listener.onResult(Collections.singletonList(video));
        idleUntil("video uploaded", () -> items.getData().size() == 2);
        List<ProfileData.AlbumItem> saved = data.album(me.uid);
        assertTrue(saved.get(0).sourceUrl.endsWith("/photo1.jpg"));
        // The video item has type 2. Its picture is an uploaded clip.jpg thumbnail, and its source
        // holds the picked video bytes.
        assertEquals(2, saved.get(1).sourceType);
        assertTrue(saved.get(1).picUrl.endsWith("/clip.jpg"));
        assertArrayEquals(new byte[]{4, 5, 6, 7}, data.objects.get("/yr-bucket/" + saved.get(1).sourceUrl));

        // The first tap enters delete mode; tv_delete with nothing selected refuses with a toast.
        click(album, R.id.toolbarRightTv);
        click(album, R.id.tv_delete);
        assertEquals("请选择要删除的照片或视频", toastText());
        // In delete mode, taps on items select them instead of opening them.
        clickItem(list, 0);
        clickItem(list, 1);
        click(album, R.id.tv_delete);
        // Both the server's album and the shown list must become empty.
        idleUntil("deleted", () -> data.album(me.uid).isEmpty());
        idleUntil("list emptied", () -> items.getData().isEmpty());
        ShadowMediaMetadataRetriever.reset();
    }

    @Test
    public void J35_albumVideoTileOpensThePlayerOnItsUrl() throws Exception {
        Store.User me = rig.user("13800000001", 1);
        String url = rig.rest.baseUrl() + "/yr-bucket/v/clip.mp4";
        // Seeds one type 2 item with a thumbnail and a video URL, at position 0.
        data.addAlbumItem(me.uid, 2, rig.rest.baseUrl() + "/yr-bucket/v/clip.jpg", url, 0);
        HomeActivity home = rig.login(me);
        clickItem(tab(home, MaleMeFg.class).getView().findViewById(R.id.rv_male), 1);
        MyAlbumAct album = rig.next(MyAlbumAct.class);
        RecyclerView list = album.findViewById(R.id.rv_album);
        idleUntil("album read", () -> ((MyAlbumAdapter) list.getAdapter()).getData().size() == 1);

        clickItem(list, 0);
        AlbumVideoPlayAct player = rig.next(AlbumVideoPlayAct.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(url, video.getVideoPath());
        // Opening the tile starts playback of the item's video URL at once.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        click(player, R.id.iv_back);
        assertTrue(player.isFinishing());
    }

    /** Shows the home tab at the index, as a tap on its title does. */
    static <F extends Fragment> F showTab(HomeActivity home, int index, Class<F> type) throws InterruptedException {
        ((ViewPager) home.findViewById(R.id.main_vp)).setCurrentItem(index);
        // idle lets the page change and its fragment settle before the lookup.
        idle();
        return tab(home, type);
    }

    /**
     * Returns the class name of the next started activity, or null when nothing was started. Each
     * call consumes one started intent.
     */
    private String nextStarted() throws InterruptedException {
        idle();
        Intent started = shadowOf(rig.app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void J36_maleMeTab_profileBannerAndEntries_vipHeaderLeadsToRecharge() throws Exception {
        // The banner is seeded before login so the Me tab reads it on its first load.
        data.addBanner(2, 1, "http://127.0.0.1/ad", "http://127.0.0.1/ad.png");
        Store.User me = rig.user("13800000001", 1);
        HomeActivity home = rig.login(me);
        MaleMeFg tab = showTab(home, 4, MaleMeFg.class);
        idleUntil("profile shown", () -> me.nickname.equals(tab.tvNickname.getText().toString()));
        // The id line is the full-width colon prefix followed by the uid.
        assertEquals("ID：" + me.uid, tab.tvId.getText().toString());
        idleUntil("banner shown", () -> tab.banner.getVisibility() == View.VISIBLE);

        // The VIP header opens GuizuiRechargeAct, while grid entry 4 opens VipRechargeAct.
        tab.ivEnterVipBg.performClick();
        assertEquals(GuizuiRechargeAct.class.getName(), nextStarted());
        tab.tvCertificationCenter.performClick();
        assertEquals(IdentityAuthAct.class.getName(), nextStarted());
        clickItem(tab.rvMale, 4);
        assertEquals(VipRechargeAct.class.getName(), nextStarted());

        // The change made in the store shows up only once the event makes the tab reload.
        me.nickname = "改过的名字";
        EventBus.getDefault().post(new RefreshMineDataEvent());
        idleUntil("reloaded", () -> "改过的名字".equals(tab.tvNickname.getText().toString()));
    }

    @Test
    public void J37_femaleMeTab_tasksCountedAndBehindIdentityAuth_certCentreOpensAuth() throws Exception {
        Store.User me = rig.user("13800000002", 2);
        data.addTask("上传头像", "上传一张真实头像", 10);
        // Two tasks are seeded, and she has already done one, so the counter shows 1.
        data.addTask("完善资料", "填写全部资料", 20).doneBy.add(me.uid);
        HomeActivity home = rig.login(me);
        // The female Me tab is at index 3, where the male one is at 4.
        FemaleMeFg tab = showTab(home, 3, FemaleMeFg.class);
        RecyclerView grid = tab.getView().findViewById(R.id.rv_female);
        idleUntil("profile shown", () -> me.nickname.equals(((TextView) tab.getView().findViewById(R.id.tv_nickname)).getText().toString()));
        // clickableItem forces layout so the grid's count text can be read.
        idleUntil("tasks counted", () -> grid.getAdapter().getItemCount() > 1 && "1".equals(((TextView) clickableItem(grid, 1).findViewById(R.id.tv_msg_num)).getText().toString()));

        clickItem(grid, 1);
        assertEquals("身份认证后方可查看", toastText());
        // Without identity auth, the tasks entry only shows a toast and starts nothing.
        assertEquals(null, nextStarted());
        tab.getView().findViewById(R.id.iv_edit).performClick();
        assertEquals(EditInfoAct.class.getName(), nextStarted());
        idle();
        // Her certification centre, in the grid's footer, opens AuthAct, where the man's opens
        // IdentityAuthAct.
        tab.footerView.findViewById(R.id.tv_certification_center).performClick();
        assertEquals(AuthAct.class.getName(), nextStarted());
    }
}
