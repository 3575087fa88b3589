/*
 * Logs a man in and exercises his 聊天 tab against the local REST and IM servers. It covers the
 * banner and the tabs built from tags, following a woman from the tag's video pager and finding
 * her in the followed list, and greeting a nearby woman once his diamonds allow it. It also covers
 * unfollow, block and chat from the pager. Each test seeds the store first, then reaches screens
 * through chatTab, openTagPager and moreMenu. These helpers wait for asynchronous loads with
 * idleUntil instead of assuming they are done.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.fragment;
import static com.ralmero.yr.AppRig.row;
import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.activity.CommonImmersiveWebAct;
import com.ralmero.yr.activity.UserDetailAct;
import com.ralmero.yr.activity.UserDetailVideoAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.fragment.MaleZhiLiaoAttentionFg;
import com.ralmero.yr.fragment.MaleZhiLiaoCommonTagFg;
import com.ralmero.yr.fragment.MaleZhiLiaoFg;
import com.ralmero.yr.fragment.MaleZhiLiaoNearbyFg;
import com.ralmero.yr.fragment.UserDetailVideoFg;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pb_msg_gate.Gate;

/** J17–J20: the man's 聊天 tab (banner, tag tabs, followed, nearby, a tag's list and its video pager). */
@RunWith(RobolectricTestRunner.class)
public class J17_J20_MaleChatTabTest {
    private AppRig rig;
    private Store.User man;
    private Store.User woman;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        man = rig.user("13900000020", 1);
        woman = rig.user("13900000021", 2);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private MaleZhiLiaoFg chatTab() throws Exception {
        MaleZhiLiaoFg tab = fragment(rig.login(man), MaleZhiLiaoFg.class);
        // The tab pages depend on the tag list, which arrives from the server after login, so tags
        // must be set before anything reads them.
        AppRig.idleUntil("no tag tabs", () -> tab.tags != null);
        return tab;
    }

    /** Opens the tag tab's first row in the video pager and returns its page. */
    private UserDetailVideoFg openTagPager(MaleZhiLiaoFg tab) throws Exception {
        // Index 2 is the first tag tab, after 关注 at 0 and 附近 at 1, as J17's title check shows. The
        // tests seed exactly one woman under that tag, hence the wait for one row.
        tab.vpData.setCurrentItem(2, false);
        MaleZhiLiaoCommonTagFg tagFg = (MaleZhiLiaoCommonTagFg) tab.fragments.get(2);
        AppRig.idleUntil("tag list empty", () -> tagFg.adapter.getData().size() == 1);
        row(tagFg.rvData, 0).findViewById(R.id.cl_root).performClick();
        UserDetailVideoAct pager = rig.next(UserDetailVideoAct.class);
        // Lets the pager bind its first page before the fragment is looked up.
        AppRig.idle();
        return fragment(pager, UserDetailVideoFg.class);
    }

    /** iv_more asks the server for the black / follow state, then shows the menu; clicks the item. */
    private void moreMenu(UserDetailVideoFg page, String item) throws Exception {
        page.ivMore.performClick();
        // The sheet exists only after the server replies, so both the sheet and its view are
        // awaited before the click.
        AppRig.idleUntil("no menu", () -> page.bottomSheet != null && page.bottomSheet.getView() != null);
        AppRig.clickText(page.bottomSheet.getView(), item);
    }

    @Test
    public void J17_bannerOpensItsPage_tagsBecomeTabs() throws Exception {
        // Seeding must happen before chatTab, because the banner and tags are read when the tab
        // loads.
        rig.rest.home.addBanner(1, rig.rest.baseUrl() + "/activity.html", "");
        rig.rest.home.addTag("新人", woman);
        MaleZhiLiaoFg tab = chatTab();
        assertEquals("关注,附近,新人", tab.tags.get(0).getName() + "," + tab.tags.get(1).getName() + "," + tab.tags.get(2).getName());
        // The tab opens on 附近 at index 1, not on the first tab.
        assertEquals(1, tab.vpData.getCurrentItem());
        AppRig.idleUntil("no banner", () -> tab.banner.getVisibility() == View.VISIBLE);
        // The banner's ViewPager2 holds its pages in an inner RecyclerView at child 0. The visible
        // page is picked by the banner's current item.
        row((RecyclerView) tab.banner.getViewPager2().getChildAt(0), tab.banner.getCurrentItem()).performClick();
        Intent web = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(CommonImmersiveWebAct.class.getName(), web.getComponent().getClassName());
        assertTrue(web.toUri(0).contains("activity.html"));
    }

    @Test
    public void J18_followedUserIsListed_rowOpensTheProfile() throws Exception {
        rig.rest.home.addTag("新人", woman);
        // A birthday exactly 28 years back gives age 28 in the row's info line, which joins age,
        // height and profession as 28·163cm·设计师. identityAuth 2 makes the auth badge selected.
        woman.birthday = java.time.LocalDate.now().minusYears(28).toString();
        woman.height = 163;
        woman.profession = "设计师";
        woman.identityAuth = 2;
        MaleZhiLiaoFg tab = chatTab();
        moreMenu(openTagPager(tab), "关注");
        AppRig.idleUntil("not followed", () -> "关注成功".equals(toastText()));

        // The followed list was loaded before the follow happened, so it is refreshed by hand.
        tab.vpData.setCurrentItem(0, false);
        MaleZhiLiaoAttentionFg followed = (MaleZhiLiaoAttentionFg) tab.fragments.get(0);
        followed.refreshLayout.autoRefresh();
        AppRig.idleUntil("followed list empty", () -> followed.adapter.getData().size() == 1);
        View first = row(followed.rvData, 0);
        assertEquals(woman.nickname, ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("28·163cm·设计师", ((TextView) first.findViewById(R.id.tv_info)).getText().toString());
        assertTrue(first.findViewById(R.id.iv_auth).isSelected());
        first.findViewById(R.id.cl_root).performClick();
        rig.next(UserDetailAct.class);
    }

    @Test
    public void J19_nearbyWomanIsGreetedOnceDiamondsAllow_chatOpens() throws Exception {
        // No tag is seeded here; with this location set, the nearby list is expected to hold her
        // as its only row.
        woman.province = "浙江省";
        woman.city = "杭州市";
        // The peer is her IM connection, which lets the test read back the greeting the app sends.
        // try-with-resources closes it.
        try (LocalIm.Peer peer = rig.peer(woman)) {
            MaleZhiLiaoFg tab = chatTab();
            MaleZhiLiaoNearbyFg nearby = (MaleZhiLiaoNearbyFg) tab.fragments.get(1);
            AppRig.idleUntil("nearby list empty", () -> nearby.adapter.getData().size() == 1);
            row(nearby.rvData, 0).findViewById(R.id.iv_dashan).performClick();
            // With no diamonds, the greeting stops at the VIP dialog.
            AppRig.idleUntil("no gate", () -> ShadowDialog.getLatestDialog() instanceof CommonVipDialog);

            // The store's object is changed directly. idle lets pending work settle before the
            // second tap.
            man.diamond = 10;
            AppRig.idle();
            row(nearby.rvData, 0).findViewById(R.id.iv_dashan).performClick();
            AppRig.idleUntil("not greeted", () -> "搭讪成功".equals(toastText()));
            assertTrue(Gate.ChatText.parseFrom(peer.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent().contains(man.nickname));
            // The greeting costs 2 diamonds: 10 - 2 = 8.
            assertEquals(8, man.diamond);

            row(nearby.rvData, 0).findViewById(R.id.tv_chat).performClick();
            rig.next(UserMessageAct.class);
        }
    }

    @Test
    public void J20_tagListOpensTheVideoPager_followedOffersUnfollow_blockReachesBothServers_chatOpens() throws Exception {
        rig.rest.home.addTag("新人", woman);
        MaleZhiLiaoFg tab = chatTab();
        // Following through the REST API before the pager opens makes the menu's follow state come
        // back as followed, which is why 取消关注 is offered.
        rig.call(man, "/paradisebj/api/follow?toUid=" + woman.uid + "&type=1"); // he followed her before
        UserDetailVideoFg page = openTagPager(tab);
        assertEquals(woman.nickname, page.tvNickname.getText().toString());
        page.ivMore.performClick();
        AppRig.idleUntil("no menu", () -> page.bottomSheet != null && page.bottomSheet.getView() != null);
        java.util.ArrayList<View> unfollow = new java.util.ArrayList<>();
        page.bottomSheet.getView().findViewsWithText(unfollow, "取消关注", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the menu does not offer to unfollow her", 1, unfollow.size());
        AppRig.clickText(page.bottomSheet.getView(), "拉黑");
        // Blocking asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppRig.idleUntil("not blocked", () -> "拉黑成功".equals(toastText()));
        // Both servers are checked. The IM store's blacklist is read at once; the REST record is
        // awaited because it can land later.
        assertTrue(rig.store().blacklist(man.imId).contains(woman.imId));
        AppRig.idleUntil("no black record", () -> rig.rest.home.blacklisted(man, woman));

        // Chat still opens from the pager after blocking.
        page.getView().findViewById(R.id.iv_siliao).performClick();
        rig.next(UserMessageAct.class);
    }
}
