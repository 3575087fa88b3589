/*
 * Logs a man in and drives his 频道 tab. It checks which channels are listed, which screen and
 * extras a channel opens, a channel's posts with their membership gates, and the live-video picker
 * reached from the 约会 channel. The local REST server is seeded with channels, posts and tags
 * before the first screen loads. Helpers then walk the screens in order, from channels to
 * openChannel or picker, and wait on each list's expected size because all data arrives
 * asynchronously.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.fragment;
import static com.ralmero.yr.AppRig.row;
import static com.ralmero.yr.AppRig.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralmero.baselib.widget.CommonVipDialog;
import com.ralmero.yr.activity.BfActivity;
import com.ralmero.yr.activity.PwActivity;
import com.ralmero.yr.activity.VideoPlayActivity;
import com.ralmero.yr.activity.XuanLiaoAct;
import com.ralmero.yr.fragment.ChannelFragment;
import com.ralmero.yr.fragment.DateFg;
import com.ralmero.yr.fragment.PwMainFg;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J24–J28: the 频道 tab (its pages, the channel list, a channel's posts and videos) and the live-video picker it leads to. */
@RunWith(RobolectricTestRunner.class)
public class J24_J28_ChannelTabTest {
    private AppRig rig;
    private Store.User man;
    private Store.User woman;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        man = rig.user("13900000024", 1);
        woman = rig.user("13900000025", 2);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** The man's 频道 tab once its channel list holds the given number of rows. */
    private ChannelFragment channels(int rows) throws Exception {
        // 频道 is page 1 of the home pager.
        HomeActivity home = rig.login(man);
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.main_vp)).setCurrentItem(1, false);
        ChannelFragment list = fragment(home, ChannelFragment.class);
        // The count must match exactly, so a row that should have been hidden makes the wait fail
        // instead of letting it pass early.
        AppRig.idleUntil("channel list not loaded", () -> list.adapter.getData().size() == rows);
        return list;
    }

    /** Opens the channel at the row; its posts once loaded. */
    private BfActivity openChannel(ChannelFragment list, int position, int posts) throws Exception {
        row(list.listChannel, position).performClick();
        BfActivity channel = rig.next(BfActivity.class);
        // The post count is also awaited as an exact match.
        AppRig.idleUntil("posts not loaded", () -> channel.currentAdapter.getData().size() == posts);
        return channel;
    }

    /** Opens the live-video picker from the 约会 channel's page. */
    private XuanLiaoAct picker() throws Exception {
        // The 约会 channel opens PwActivity rather than BfActivity. Its DateFg's chatButton, read by
        // field name, leads to the picker.
        rig.rest.home.addChannel("约会", "1", "1");
        row(channels(1).listChannel, 0).performClick();
        DateFg dates = fragment(rig.next(PwActivity.class), DateFg.class);
        ((View) ReflectionHelpers.getField(dates, "chatButton")).performClick();
        return rig.next(XuanLiaoAct.class);
    }

    @Test
    public void J24_pickerListsWomenOfTheTag_tapIsStoppedAtTheGate() throws Exception {
        rig.rest.home.addTag("新人", woman);
        XuanLiaoAct picker = picker();
        // Women and tags arrive in separate replies. The wait also checks that the first row is
        // the seeded woman.
        AppRig.idleUntil("no women listed", () -> picker.videoAdapter.getData().size() > 0 && picker.videoAdapter.getData().get(0).getUid() == woman.uid
                && picker.tags.size() == 1);
        assertEquals("新人", picker.tags.get(0).getTagLabel());
        View first = row(picker.rvVideo, 0);
        assertEquals(woman.nickname, ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.performClick();
        // Without membership, a tap on a woman is stopped at the VIP dialog.
        AppRig.idleUntil("no gate", () -> ShadowDialog.getLatestDialog() instanceof CommonVipDialog);
    }

    @Test
    public void J24_aTagTappedWithinTheDoubleTapGuardDoesNotChangeTheListedTag() throws Exception {
        Store.User other = rig.user("13900000026", 2);
        rig.rest.home.addTag("新人", woman);
        rig.rest.home.addTag("热门", other);
        XuanLiaoAct picker = picker();
        // Both tags and all three rows must be in before the taps, so the first load cannot finish
        // after them.
        AppRig.idleUntil("no tags", () -> picker.tags.size() == 2 && picker.videoAdapter.getData().size() == 3);
        AppRig.idle();
        // past the app's 0.5 s double-tap guard, 热门 is tapped, then at once 新人 (ignored by the guard)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // In rvType, row 1 is 热门 and row 0 is 新人, in seeding order.
        row(picker.rvType, 1).performClick();
        row(picker.rvType, 0).performClick();
        // 热门's first reply finds women listed already and asks again with the selected tag: 热门's woman only
        AppRig.idleUntil("热门's list not shown", () -> picker.videoAdapter.getData().get(0).getUid() == other.uid
                && picker.videoAdapter.getData().get(1).getUid() == -1);
        // The selection stays on 热门, the tag that got past the guard.
        assertTrue(picker.tags.get(1).isSelected());
    }

    @Test
    public void J25_channelPageShownToNonMembers_memberChannelsHidden() throws Exception {
        // Only 同城 is expected in the list. 会员专区, seeded with 2 where 同城 has 1, is hidden from this
        // man, who is not a member.
        rig.rest.home.addChannel("同城", "1", "2");
        rig.rest.home.addChannel("会员专区", "2", "2");
        ChannelFragment list = channels(1);
        assertEquals("同城", list.adapter.getData().get(0).getName());
        PwMainFg tab = fragment((HomeActivity) list.getActivity(), PwMainFg.class);
        // A non-member still lands on the channel page, which is page 1 of PwMainFg.
        assertEquals(1, tab.viewPager.getCurrentItem());
    }

    @Test
    public void J26_channelsOpenTheirPostsByKind() throws Exception {
        // The returned id is later compared with the channelId extra of the started screen.
        String id = rig.rest.home.addChannel("图片", "1", "3");
        rig.rest.home.addChannel("动态", "1", "2");
        ChannelFragment list = channels(2);
        row(list.listChannel, 0).performClick();
        Intent pictures = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(BfActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(id, pictures.getStringExtra("channelId"));
        // The channel seeded with kind 3 opens with channelType 1, and the one seeded with kind 2
        // opens with channelType 2.
        assertEquals("1", pictures.getStringExtra("channelType"));
        row(list.listChannel, 1).performClick();
        assertEquals("2", shadowOf(rig.app).getNextStartedActivity().getStringExtra("channelType"));
    }

    @Test
    public void J27_postsListed_contactMeStoppedForNonMembers_reachesTheOwnerForMembers() throws Exception {
        String id = rig.rest.home.addChannel("动态", "1", "2");
        rig.rest.home.addChannelPost(id, woman, "周末去爬山", "有人一起吗", Arrays.asList(rig.rest.baseUrl() + "/p1.png"), null, null, "1");
        BfActivity channel = openChannel(channels(1), 0, 1);
        View post = row(channel.listContent, 0);
        assertEquals("周末去爬山", ((TextView) post.findViewById(R.id.tvTitle)).getText().toString());
        // For a non-member, ivLx is refused with a toast, not with a dialog.
        post.findViewById(R.id.ivLx).performClick();
        AppRig.idleUntil("no refusal", () -> "开通VIP后才能联系TA".equals(toastText()));
        // The flag is changed in the store. The next tap is expected to see it, because the check
        // is made against the server.
        man.vip = true;
        AppRig.idle();
        post.findViewById(R.id.ivLx).performClick();
        AppRig.idleUntil("no contact request", () -> rig.rest.home.contactRequests.size() == 1);
        // Each recorded request holds the post owner's uid at index 1.
        assertEquals(woman.uid, rig.rest.home.contactRequests.get(0)[1]);
    }

    @Test
    public void J28_postVideoPlays_memberVideoStoppedAtTheGate() throws Exception {
        String id = rig.rest.home.addChannel("动态", "1", "2");
        String video = rig.rest.baseUrl() + "/v1.mp4";
        rig.rest.home.addChannelPost(id, woman, "会员视频", "", Collections.emptyList(), rig.rest.baseUrl() + "/v2.mp4", "", "2");
        rig.rest.home.addChannelPost(id, woman, "公开视频", "", Collections.emptyList(), video, "", "1");
        BfActivity channel = openChannel(channels(1), 0, 2);
        // Rows run newest first, so the member video, which was seeded first, is row 1.
        row(channel.listContent, 1).findViewById(R.id.ivCover).performClick();
        // The member video's cover shows the VIP dialog straight away instead of a player, so it
        // is checked without waiting.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonVipDialog);
        row(channel.listContent, 0).findViewById(R.id.ivCover).performClick();
        VideoPlayActivity player = rig.next(VideoPlayActivity.class);
        // The player receives the public post's video URL as the videoUrl extra.
        assertEquals(video, player.getIntent().getStringExtra("videoUrl"));
    }
}
