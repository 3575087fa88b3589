/*
 * Logs a woman in and exercises her 聊天 tab: the banner and its five fixed tabs, a man who follows
 * her appearing in the 亲密 relation list, and a man nearby. Greeting goes through greetThenChat. It
 * first expects the real-person verification gate, then marks her verified in the store. It then
 * checks that the greeting reaches the man's IM peer before the chat screen opens.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.fragment;
import static com.ralmero.yr.AppRig.row;
import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.fragment.FemaleZhiLiaoFg;
import com.ralmero.yr.fragment.FemaleZhiLiaoNearbyFg;
import com.ralmero.yr.fragment.FemaleZhiLiaoRelationFg;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pb_msg_gate.Gate;

/** J21–J23: the woman's 聊天 tab (banner, fixed tabs, relation lists, nearby), greeting behind real-person verification. */
@RunWith(RobolectricTestRunner.class)
public class J21_J23_FemaleChatTabTest {
    private AppRig rig;
    private Store.User man;
    private Store.User woman;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        man = rig.user("13900000022", 1);
        woman = rig.user("13900000023", 2);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private FemaleZhiLiaoFg chatTab() throws Exception {
        // Unlike the man's tab, nothing is awaited here; each test waits for the list it reads.
        return fragment(rig.login(woman), FemaleZhiLiaoFg.class);
    }

    /** Greets the first row: refused at the verification gate, then (verified) sent; the chat opens. */
    private void greetThenChat(RecyclerView list, LocalIm.Peer peer) throws Exception {
        // She starts unverified, so the first tap must stop at a hint dialog whose text mentions
        // 认证.
        row(list, 0).findViewById(R.id.iv_dashan).performClick();
        AppRig.idleUntil("no verification gate", () -> ShadowDialog.getLatestDialog() instanceof CommonHintDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().contains("认证"));
        // The dialog is dismissed so that it is not taken for anything the next tap shows.
        ShadowDialog.getLatestDialog().dismiss();
        woman.identityAuth = 2;
        AppRig.idle();
        row(list, 0).findViewById(R.id.iv_dashan).performClick();
        AppRig.idleUntil("not greeted", () -> "搭讪成功".equals(toastText()));
        // The peer reads the next ChatText it received; its content must carry her nickname.
        assertTrue(Gate.ChatText.parseFrom(peer.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent().contains(woman.nickname));
        row(list, 0).findViewById(R.id.tv_chat).performClick();
        rig.next(UserMessageAct.class);
    }

    @Test
    public void J21_bannerAndTheFixedTabs() throws Exception {
        rig.rest.home.addBanner(1, rig.rest.baseUrl() + "/activity.html", "");
        FemaleZhiLiaoFg tab = chatTab();
        AppRig.idleUntil("no banner", () -> tab.banner.getVisibility() == View.VISIBLE);
        StringBuilder titles = new StringBuilder();
        // Titles are collected for as many pages as the adapter holds, so an extra or missing tab
        // changes the joined string.
        for (int i = 0; i < tab.vpData.getAdapter().getCount(); i++) {
            titles.append(tab.tags.get(i).getName());
        }
        assertEquals("关注附近陌生亲密热恋", titles.toString());
    }

    @Test
    public void J22_manWhoFollowsHerIsInTheCloseList_greetedOnceVerified() throws Exception {
        // A status of 0 in the reply shows the follow succeeded before she logs in.
        assertTrue(rig.call(man, "/paradisebj/api/follow?toUid=" + woman.uid + "&type=1").contains("\"status\":0"));
        try (LocalIm.Peer peer = rig.peer(man)) {
            FemaleZhiLiaoFg tab = chatTab();
            // Page 3 is 亲密, in the order 关注, 附近, 陌生, 亲密, 热恋. The 陌生 list at page 2 must stay
            // empty, so a follower lands only in 亲密.
            tab.vpData.setCurrentItem(3, false);
            FemaleZhiLiaoRelationFg close = (FemaleZhiLiaoRelationFg) tab.fragments.get(3);
            AppRig.idleUntil("close list empty", () -> close.adapter.getData().size() == 1);
            assertEquals(0, ((FemaleZhiLiaoRelationFg) tab.fragments.get(2)).adapter.getData().size());
            greetThenChat(close.rvData, peer);
        }
    }

    @Test
    public void J23_nearbyManIsListed() throws Exception {
        man.province = "浙江省";
        man.city = "杭州市";
        FemaleZhiLiaoNearbyFg nearby = (FemaleZhiLiaoNearbyFg) chatTab().fragments.get(1);
        // The nearby fragment's adapter and list are read by field name through reflection.
        BaseQuickAdapter<?, ?> adapter = ReflectionHelpers.getField(nearby, "adapter");
        AppRig.idleUntil("nearby list empty", () -> adapter.getData().size() == 1);
        assertEquals(man.nickname, ((TextView) row(ReflectionHelpers.getField(nearby, "rvData"), 0).findViewById(R.id.tv_nickname)).getText().toString());
    }
}
