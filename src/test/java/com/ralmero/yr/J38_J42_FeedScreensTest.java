/*
 * Drives the feed screens end to end under Robolectric. Each test seeds users and posts straight
 * into the local server's store through FeedData, logs in through AppRig and taps the real views.
 * It then checks both what the screens show and what the server recorded. setUp builds a fresh
 * AppRig with a FeedData over its store before every test, and tearDown closes the rig, so no user
 * or post carries over between tests. The feed list keeps adapter position 0 for a banner header,
 * so data index i sits at position i + 1 there, while the my-posts and feed-message lists use
 * positions as they stand.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idle;
import static com.ralmero.yr.AppRig.idleUntil;
import static com.ralmero.yr.AppRig.toastText;
import static com.ralmero.yr.J30_J37_ProfileScreensTest.click;
import static com.ralmero.yr.J30_J37_ProfileScreensTest.clickableItem;
import static com.ralmero.yr.J30_J37_ProfileScreensTest.dialogAfter;
import static com.ralmero.yr.J30_J37_ProfileScreensTest.showTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralmero.yr.activity.DynamicDetailAct;
import com.ralmero.yr.activity.UserSendTrendsAct;
import com.ralmero.yr.bean.DynamicItemBean;
import com.ralmero.yr.fragment.DynamicFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.rest.FeedData;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J38-J42: the feed, publishing, post detail, my posts and feed messages, through the app's screens and the local servers. */
@RunWith(RobolectricTestRunner.class)
public class J38_J42_FeedScreensTest {
    private AppRig rig;
    private FeedData feed;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        feed = FeedData.of(rig.store());
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** The feed tab, last of the home tabs (5 for a man, 4 for a woman). */
    private static DynamicFragment feedTab(HomeActivity home, Store.User me) throws InterruptedException {
        // Sex 1 gets tab index 5 and any other value gets 4, so a man finds the feed one tab
        // further along than a woman.
        return showTab(home, me.sex == 1 ? 5 : 4, DynamicFragment.class);
    }

    /** Clicks a view inside the feed's item at the adapter position (the banner header is position 0). */
    static void clickInItem(androidx.recyclerview.widget.RecyclerView list, int position, int id) throws InterruptedException {
        // Runs the main looper 600 ms ahead before the click, longer than the half second within
        // which the app ignores another tap, so consecutive calls do not lose a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        clickableItem(list, position).findViewById(id).performClick();
    }

    @Test
    public void J38_feedTabListsPosts_praiseReachesServer_refreshShowsNew_itemOpensDetail() throws Exception {
        Store.User her = rig.user("13800000002", 2);
        // The author is the other user, so the logged-in man sees a post he has not praised yet.
        FeedData.Post first = feed.publish(her.uid, "今天天气真好", 1);
        Store.User me = rig.user("13800000001", 1);
        HomeActivity home = rig.login(me);
        DynamicFragment tab = feedTab(home, me);
        List<DynamicItemBean> items = tab.adapter.getData();
        // The adapter fills asynchronously from the server. The single seeded post is data item 0
        // but list position 1, because of the banner header.
        idleUntil("feed listed", () -> items.size() == 1);
        assertEquals("今天天气真好", ((TextView) clickableItem(tab.rvDynamic, 1).findViewById(R.id.tv_content)).getText().toString());

        clickInItem(tab.rvDynamic, 1, R.id.ll_praise);
        // Waits for the adapter's own flag to flip before reading the server side, so the praise
        // request has completed when praisedBy is checked.
        idleUntil("praised", () -> tab.adapter.getData().get(0).getHasPraised() == 1);
        assertTrue(first.praisedBy.contains(me.uid));
        assertEquals("1", ((TextView) clickableItem(tab.rvDynamic, 1).findViewById(R.id.tv_praise_count)).getText().toString());

        // The second post goes into the store without the app knowing. Only the pull-to-refresh
        // below brings it in.
        feed.publish(her.uid, "第二条", 1);
        tab.refreshLayout.autoRefresh();
        idleUntil("refreshed", () -> tab.adapter.getData().size() == 2);
        // The list orders newest first, so the new post becomes data index 0 and pushes the first
        // post down to index 1.
        assertEquals("第二条", tab.adapter.getData().get(0).getContent());

        // After the refresh, position 2 is data index 1, which is the first post. That is why the
        // detail screen must carry first.id and not the new post's id.
        clickInItem(tab.rvDynamic, 2, R.id.cl_parent);
        DynamicDetailAct detail = rig.next(DynamicDetailAct.class);
        assertEquals(first.id, detail.getIntent().getIntExtra(DynamicDetailAct.EXTRA_ID, 0));
    }

    @Test
    public void J39_publishFromFeed_emptyRefused_manWithoutVipStopped_picturesUploadedAndPosted() throws Exception {
        Store.User me = rig.user("13800000001", 1);
        HomeActivity home = rig.login(me);
        DynamicFragment tab = feedTab(home, me);
        // Publishing starts from the feed tab's publish icon, which opens the compose screen as
        // the next started activity.
        tab.getView().findViewById(R.id.iv_publish).performClick();
        UserSendTrendsAct publish = rig.next(UserSendTrendsAct.class);
        click(publish, R.id.tv_commit);
        // With nothing typed, the commit is refused by a toast before any request is made.
        assertEquals("内容不能为空", toastText());

        AppRig.type(publish, R.id.et_content, "周末去爬山");
        // A man without VIP gets a dialog in place of a post. The empty posts list confirms that
        // nothing reached the server.
        assertEquals("每次发布需消耗2钻石哦", ((TextView) dialogAfter(() -> click(publish, R.id.tv_commit)).findViewById(R.id.tv_content)).getText().toString());
        assertTrue(feed.posts.isEmpty());

        // Sets the flag on the user's Store.User record, which the next commit reads. The storage
        // permissions are granted up front so the picture picker opens without a prompt.
        me.vip = true;
        shadowOf(rig.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        click(publish, R.id.iv_add_pic);
        idle();
        // The picture button shows a bottom sheet found by this tag. Its first row is clicked to
        // go on to the picker.
        DialogFragment sheet = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag("ItemBottomSheet");
        ((ViewGroup) sheet.getView().findViewById(R.id.llContent)).getChildAt(0).performClick();
        idle();
        List<LocalMedia> pics = new ArrayList<>();
        pics.add(rig.picked("hill1.jpg", new byte[]{1, 1}));
        pics.add(rig.picked("hill2.jpg", new byte[]{2, 2}));
        // Hands the two picked files to the picker's static result listener, as the picker screen
        // does on confirming, so the compose screen receives them.
        PictureSelectionConfig.listener.onResult(pics);
        idle();
        click(publish, R.id.tv_commit);
        // The screen finishes only after the upload and the post request succeed, so finishing is
        // the signal to inspect the store.
        idleUntil("published", publish::isFinishing);
        assertEquals("发布成功,请耐心等待审核", toastText());
        FeedData.Post post = feed.posts.get(0);
        assertEquals("周末去爬山", post.content);
        // The post is stored with type 2, not the 1 that the posts published directly in this
        // class use. It has one media entry per picture, in pick order, so the second entry ends
        // in the second file's name.
        assertEquals(2, post.dynamicType);
        assertEquals(2, post.media.size());
        assertTrue(String.valueOf(post.media.get(1).get("url")).endsWith("/hill2.jpg"));
    }

    @Test
    public void J40_detailShowsPost_praise_commentBehindItsPriceAndCoinGate() throws Exception {
        Store.User her = rig.user("13800000002", 2);
        FeedData.Post post = feed.publish(her.uid, "海边日落", 1);
        Store.User me = rig.user("13800000001", 1);
        HomeActivity home = rig.login(me);
        DynamicFragment tab = feedTab(home, me);
        idleUntil("feed listed", () -> tab.adapter.getData().size() == 1);
        clickInItem(tab.rvDynamic, 1, R.id.cl_parent);
        DynamicDetailAct detail = rig.next(DynamicDetailAct.class);
        // tvContent can still be null until the detail screen binds its views, hence the null
        // check inside the wait.
        idleUntil("post shown", () -> detail.tvContent != null && "海边日落".equals(detail.tvContent.getText().toString()));

        // As in clickInItem, lets more than half a second pass since the previous tap before the
        // praise tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        detail.llPraise.performClick();
        idleUntil("praised", () -> "1".equals(detail.tvPraiseCount.getText().toString()));
        assertTrue(post.praisedBy.contains(me.uid));

        click(detail, R.id.tv_send_comment);
        // An empty comment is refused by a toast before any dialog opens.
        assertEquals("评论内容不能为空哦！", toastText());
        AppRig.type(detail, R.id.et_enter_comment, "真美");
        android.app.Dialog price = dialogAfter(() -> click(detail, R.id.tv_send_comment));
        // Confirming the price dialog with no coins opens a second dialog that stops the comment.
        // The server's comment list stays empty.
        android.app.Dialog gate = dialogAfter(() -> price.findViewById(R.id.tv_confirm).performClick());
        assertTrue(gate.isShowing());
        assertTrue(post.comments.isEmpty());

        // With 10 coins the same path goes through: the price dialog's confirm sends the comment
        // and the toast arrives when the request returns.
        me.chatCoin = 10;
        android.app.Dialog again = dialogAfter(() -> click(detail, R.id.tv_send_comment));
        again.findViewById(R.id.tv_confirm).performClick();
        idleUntil("commented", () -> "评论成功，请耐心等待审核".equals(toastText()));
        assertEquals("真美", post.comments.get(0).content);
        // The balance goes from 10 to 8, so each comment costs 2 coins.
        assertEquals(8, me.chatCoin);
    }

    @Test
    public void J41_myPostsFromMeTab_listed_deleteRemovesFromServerAndList() throws Exception {
        // The logged-in user is a woman, so her me tab is FemaleMeFg at index 3. The third user's
        // post must not appear among hers.
        Store.User me = rig.user("13800000002", 2);
        feed.publish(me.uid, "第一条", 1);
        FeedData.Post second = feed.publish(me.uid, "第二条", 1);
        feed.publish(rig.user("13800000003", 1).uid, "别人的", 1);
        HomeActivity home = rig.login(me);
        com.ralmero.yr.fragment.FemaleMeFg meTab = showTab(home, 3, com.ralmero.yr.fragment.FemaleMeFg.class);
        androidx.recyclerview.widget.RecyclerView grid = meTab.getView().findViewById(R.id.rv_female);
        int entry = 0;
        // Finds the entry by its name and not by a fixed index. If the entry is missing, List.get
        // throws IndexOutOfBoundsException.
        while (!"我的动态".equals(meTab.meAdapter.getData().get(entry).getName())) {
            entry++;
        }
        // Adds the adapter's header count to turn the data index into a list position.
        J30_J37_ProfileScreensTest.clickItem(grid, entry + meTab.meAdapter.getHeaderLayoutCount());
        com.ralmero.yr.activity.MyDynamicAct mine = rig.next(com.ralmero.yr.activity.MyDynamicAct.class);
        // Only her two posts are listed, newest first.
        idleUntil("my posts", () -> mine.adapter.getData().size() == 2);
        assertEquals("第二条", mine.adapter.getData().get(0).getContent());

        // This list has no banner header, so position 0 is data index 0, the newest post, which is
        // the one in second.
        clickInItem(mine.rvDynamic, 0, R.id.iv_delete_dynamic);
        idleUntil("deleted", () -> mine.adapter.getData().size() == 1);
        assertTrue(!feed.posts.contains(second));
        // The server keeps her first post and the other user's post: 3 − 1 = 2.
        assertEquals(2, feed.posts.size());
    }

    @Test
    public void J42_feedMessagesFromMsgTab_listPraiseAndComment_openThePost() throws Exception {
        Store.User me = rig.user("13800000002", 2);
        Store.User him = rig.user("13800000001", 1);
        FeedData.Post post = feed.publish(me.uid, "我的动态", 1);
        // Each tellAuthor call adds a message to the author about the post. The third one comes
        // from the author herself.
        feed.tellAuthor(post, him.uid, "赞了你的动态");
        feed.tellAuthor(post, him.uid, "拍得真好");
        feed.tellAuthor(post, me.uid, "自己评论自己");
        HomeActivity home = rig.login(me);
        showTab(home, 2, com.ralmero.yr.fragment.MsgFg.class).getView().findViewById(R.id.iv_dynamic).performClick();
        com.ralmero.yr.activity.DynamicMsgListAct messages = rig.next(com.ralmero.yr.activity.DynamicMsgListAct.class);
        // Only his two messages are listed, with the newest first. The message she caused on her
        // own post is left out.
        idleUntil("messages", () -> messages.adapter.getData().size() == 2);
        assertEquals("拍得真好", messages.adapter.getData().get(0).getContent());
        assertEquals(him.nickname, messages.adapter.getData().get(0).getNickName());

        // The go-detail link on the message opens the post it is about.
        clickInItem(messages.rv_dynamic, 0, R.id.tv_go_detail);
        DynamicDetailAct detail = rig.next(DynamicDetailAct.class);
        idleUntil("post shown", () -> detail.tvContent != null && "我的动态".equals(detail.tvContent.getText().toString()));
    }
}
