/*
 * Tests the private chat between the app's logged-in user and a peer client on the same local IM
 * server: listing, sending through price gates, receiving, storage, media, calls and blocking.
 * setUp creates a man (sex 1) and a woman (sex 2) in the store. Each test logs one of them in,
 * connects the other as a peer inside try-with-resources, and reaches the chat screen through
 * openFromMessages. Incoming messages come from say, and outgoing ones are read with received,
 * which blocks on another thread while idleUntil keeps the main looper running. tearDown clears
 * the picture selector's static config and the shared call instance before closing the rig, so the
 * next test starts without them.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idleUntil;
import static com.ralmero.yr.AppRig.toastText;
import static com.ralmero.yr.AppRig.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivovia.im.sdk.msg.MsgHelper;

import com.alibaba.fastjson.JSON;
import com.com.yz.beijing.greendao.GreenDaoManager;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.ui.primsg.activity.PriMsgPreviewPicAct;
import com.dalmelia.ui.primsg.attachment.AudioAttachment;
import com.dalmelia.ui.primsg.attachment.AudioInviteAttachment;
import com.dalmelia.ui.primsg.attachment.CustomAttachParser;
import com.dalmelia.ui.primsg.attachment.NormalQuestionAttachment;
import com.dalmelia.ui.primsg.attachment.PrivatePicVideoAttachment;
import com.dalmelia.ui.primsg.attachment.VideoAttachment;
import com.dalmelia.ui.primsg.audio.PriMessageAudioControl;
import com.bumptech.glide.request.Request;
import com.luck.picture.lib.PictureSelectorActivity;
import com.netease.nim.avchatkit2.model.NERTCVideoCall;
import com.netease.nim.avchatkit2.ui.activity.AVChatOutgoingCallActivity2;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.NormalQuestionBean;
import com.ralmero.baselib.net.oss.OssConfig;
import com.ralmero.baselib.widget.ItemBottomSheet;
import com.ralmero.yr.activity.PrivatePicSettingAct;
import com.ralmero.yr.activity.ReportAct;
import com.ralmero.yr.activity.UserMessageAct;
import com.ralmero.yr.fragment.MsgFg;
import com.ralmero.yr.fragment.P2PMsgFg;
import com.ralmero.yr.widget.TextBannerView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import localserver.rest.ChatRoutes;
import localserver.rest.ProfileData;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import pb_msg_call_scene.CallScene;
import pb_msg_gate.Gate;

/** J43–J53: the private chat between a logged-in app user and a peer on the same local IM server. */
@RunWith(RobolectricTestRunner.class)
public class J43_J53_PrivateChatTest {
    private AppRig rig;
    private Store.User man;
    private Store.User woman;
    /**
     * A counter shared by say and pickPicture. It starts at 1 for each test instance, and only say
     * advances it.
     */
    private long sn = 1;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        man = rig.user("13800000431", 1);
        woman = rig.user("13800000432", 2);
    }

    @After
    public void tearDown() {
        PictureSelectionConfig.destroy();
        NERTCVideoCall.destroySharedInstance();
        rig.close();
    }

    /** The peer sends a message to the app user's IM id, a second after the one before. */
    private void say(LocalIm.Peer peer, Store.User to, int type, String content) throws Exception {
        // The message id puts the peer's IM id in the upper 32 bits and the counter in the lower
        // bits. The time is now − 100 s + sn, and sn is incremented only after both reads. With sn
        // = 1 and a peer id of 5, the id is 5·2^32 + 1 and the time is now − 99. The next call
        // gives id + 1 and now − 98, so ids are unique and messages are one second apart in order.
        peer.chat(to.imId, (peer.imId << 32) + sn, System.currentTimeMillis() / 1000 - 100 + sn++, type, content);
    }

    /** Opens the conversation with the peer from the messages tab, as the user taps its row. */
    private UserMessageAct openFromMessages(HomeActivity home, Store.User other) throws Exception {
        MsgFg msgs = fragment(home, MsgFg.class);
        // The session list fills only after the IM message has arrived, so each pass refreshes it
        // and waits for exactly one conversation. A second conversation would make the wait time
        // out.
        idleUntil("the conversation is not listed", () -> {
            msgs.refreshData();
            return msgs.sessionAdapter.getData().size() == 1;
        });
        // Robolectric lays nothing out by itself. Measuring and laying out at 480×800 creates the
        // row views, so getChildAt(0) is not null.
        msgs.rvMsg.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        msgs.rvMsg.layout(0, 0, 480, 800);
        msgs.rvMsg.getChildAt(0).performClick();
        UserMessageAct chat = rig.next(UserMessageAct.class);
        // The chat fragment attaches and loads mineInfo asynchronously, and tests use both as soon
        // as this method returns.
        idleUntil("the conversation did not load", () -> chatFragment(chat) != null && chatFragment(chat).mineInfo != null);
        return chat;
    }

    /** The next chat message that reaches the peer, while the app runs. */
    private static Gate.ChatText received(LocalIm.Peer peer) throws Exception {
        // peer.next blocks until a matching message arrives, and that can only happen while the
        // main looper runs the app's send. Reading on a pool thread lets idleUntil keep idling the
        // looper in the meantime. Checked exceptions are wrapped because the supplier cannot throw
        // them.
        CompletableFuture<Gate.ChatText> next = CompletableFuture.supplyAsync(() -> {
            try {
                return Gate.ChatText.parseFrom(peer.next(Gate.ChatText.getDescriptor().getFullName()).getPbData());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        idleUntil("nothing reached the peer", next::isDone);
        // The future is already done here, so get returns at once or throws whatever the read
        // threw, wrapped in an ExecutionException.
        return next.get();
    }

    /** Clicks the view and returns the text of the dialog the click opens. */
    private static String gateText(View button) throws Exception {
        // Only a dialog other than the latest one before the click counts, so a dialog still
        // showing from an earlier step is not mistaken for the new one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        idleUntil("no dialog opened", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // The opened dialog must contain a tv_content view, or the next line throws a
        // NullPointerException.
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        return text.getText().toString();
    }

    private static <T> T fragment(HomeActivity home, Class<T> type) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the requested type among those the home screen's
            // manager holds.
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not in the home tabs");
    }

    private static P2PMsgFg chatFragment(UserMessageAct chat) {
        // Null until the chat screen has attached its fragment. openFromMessages waits for that.
        return (P2PMsgFg) chat.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Taps the item of the bottom sheet the screen shows. */
    private static void sheetItem(UserMessageAct screen, String title) throws Exception {
        // The sheet is added asynchronously after the tap that opens it, hence the wait.
        idleUntil("no sheet", () -> screen.getSupportFragmentManager().findFragmentByTag("ItemBottomSheet") != null);
        ItemBottomSheet sheet = (ItemBottomSheet) screen.getSupportFragmentManager().findFragmentByTag("ItemBottomSheet");
        android.view.ViewGroup items = sheet.getView().findViewById(R.id.llContent);
        // Items are matched on the exact text of their tvItem view. After the click the looper is
        // idled, so the chosen action runs before this method returns.
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = items.getChildAt(i).findViewById(R.id.tvItem);
            if (item.getText().toString().equals(title)) {
                items.getChildAt(i).performClick();
                AppRig.idle();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** Picks a picture from the album as the user does: the picture button, 相册, then one picture in the picker. */
    private File pickPicture(UserMessageAct chat) throws Exception {
        // The name uses the current sn without advancing it, so it depends on how many messages
        // were said before. J45 checks that the sent URL ends with this name.
        File picture = new File(chat.getCacheDir(), "photo" + sn + ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // With storage granted, the album item goes straight to the picker, with no permission
        // prompt.
        shadowOf(rig.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.iv_pic).performClick();
        sheetItem(chat, "相册");
        // The picker screen is only checked as started and is never run. Its result is handed
        // straight to the static listener below.
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(rig.app).getNextStartedActivity().getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        PictureSelectionConfig.listener.onResult(List.of(media));
        return picture;
    }

    /** The texts the conversation shows, oldest first. */
    private static List<String> shownTexts(UserMessageAct chat) {
        RecyclerView list = chatFragment(chat).rvMsg;
        // A layout 4000 pixels tall leaves room for every row of these conversations, so all of
        // them are bound as children. Several tests call this only for that side effect before
        // reading rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(com.example.imuikit.R.id.nim_message_item_text_body);
            // Rows without a visible text body, such as pictures, voice and cards, add nothing.
            if (body != null && body.getVisibility() == View.VISIBLE) {
                texts.add(body.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void J43_openConversationFromMessagesTab_showsPeerNoticeAndHistory_herPictureLoads() throws Exception {
        // Added before login, so the chat screen's banner shows it when it opens.
        rig.store().announcements.add("平台公告：文明聊天");
        HomeActivity home = rig.login(man);
        try (LocalIm.Peer peer = rig.peer(woman)) {
            say(peer, man, 0, "你好呀");
            // her app put a picture in the chat bucket and sends its address, as ChatApi.uploadImageMessage does
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Encodes a real 8×8 PNG, so the image loader has something it can decode.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
            // The object is stored under the bucket's path. The message below points at the same
            // object through the bucket's endpoint URL, with the same im/uid/pic.png tail.
            ProfileData.of(rig.store()).objects.put("/" + OssConfig.BUCKET + "/im/" + woman.uid + "/pic.png", png.toByteArray());
            say(peer, man, 1, OssConfig.BUCKET_ENDPOINT_URL + "im/" + woman.uid + "/pic.png");
            UserMessageAct chat = openFromMessages(home, woman);
            assertEquals(woman.nickname, ((TextView) chat.findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals("平台公告：文明聊天", ((TextBannerView) chat.findViewById(R.id.tv_marquee)).getText().toString());
            // Only the greeting shows a text body. The picture row has none, so the list holds a
            // single entry.
            assertEquals(List.of("你好呀"), shownTexts(chat));
            RecyclerView list = chatFragment(chat).rvMsg;
            idleUntil("her picture did not load", () -> {
                shownTexts(chat);
                // The picture was said last, so it is the last row. shownTexts lays the list out
                // again on each pass, so the row exists.
                ImageView picture = list.getChildAt(list.getChildCount() - 1).findViewById(com.example.imuikit.R.id.message_item_thumb_thumbnail);
                // Glide keeps the view's request in this tag; complete once the picture was fetched and shown
                return picture != null && ((Request) picture.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete();
            });
        }
    }

    @Test
    public void J44_manSendsTextAndEmojiThroughTheConsumeGate() throws Exception {
        HomeActivity home = rig.login(man);
        try (LocalIm.Peer peer = rig.peer(woman)) {
            say(peer, man, 0, "你好呀");
            UserMessageAct chat = openFromMessages(home, woman);
            chat.findViewById(R.id.buttonSendMessage).performClick();
            // Sending with nothing typed is refused by a toast before any gate.
            assertEquals("请先输入消息内容", toastText());

            type(chat, R.id.editTextMessage, "在吗");
            // With no diamonds set by the test, the first attempt stops at the dialog about the
            // 2-diamond price.
            assertEquals("每条消息仅需2钻石，您的钻石不足请充值", gateText(chat.findViewById(R.id.buttonSendMessage)));
            ShadowDialog.getLatestDialog().dismiss();

            // the first partner is taken: one who is no noble is stopped at the noble gate
            type(chat, R.id.editTextMessage, "在吗");
            assertEquals("对方设置了贵族聊天权限，解锁贵族可与女神亲密互动", gateText(chat.findViewById(R.id.buttonSendMessage)));
            ShadowDialog.getLatestDialog().dismiss();

            // The noble flag and 10 diamonds are set on the store record. The chat is then left
            // and reopened, so the screen reads them again.
            man.noble = true;
            man.diamond = 10;
            chat.findViewById(R.id.iv_back).performClick();
            UserMessageAct again = openFromMessages(home, woman);
            again.findViewById(R.id.emoji_button).performClick();
            // The emoticon picker's first child holds the grid. Its first cell puts one emoji into
            // the input, and the text is appended after it.
            android.view.ViewGroup grid = (android.view.ViewGroup) ((android.view.ViewGroup) again.findViewById(R.id.emoticon_picker_view)).getChildAt(0);
            grid.getChildAt(0).performClick();
            ((TextView) again.findViewById(R.id.editTextMessage)).append("在吗");
            again.findViewById(R.id.buttonSendMessage).performClick();
            // The peer gets the emoji and the text as one message, and the balance goes from 10 to
            // 8 diamonds.
            assertEquals("\uD83D\uDE00在吗", received(peer).getContent());
            assertEquals(8, man.diamond);
            // The list shows the peer's earlier greeting and then the sent text, oldest first.
            idleUntil("the sent text is not shown", () -> shownTexts(again).equals(List.of("你好呀", "\uD83D\uDE00在吗")));
        }
    }

    @Test
    public void J44_womanSendsTextAndTheServerIsTold() throws Exception {
        HomeActivity home = rig.login(woman);
        try (LocalIm.Peer peer = rig.peer(man)) {
            say(peer, woman, 0, "美女你好");
            UserMessageAct chat = openFromMessages(home, man);
            type(chat, R.id.editTextMessage, "你好");
            chat.findViewById(R.id.buttonSendMessage).performClick();
            assertEquals("你好", received(peer).getContent());
            // J47: the server's receipt marks the stored message sent
            idleUntil("no receipt marked it sent", () -> new ChatBeanDb().queryPage(man.imId, 0, 1).get(0).getState() == 2);
            // A woman's send also goes to the REST sendMessage route. The second field of the
            // recorded entry is the receiving user's uid.
            idleUntil("sendMessage was not called", () -> rig.rest.chat.femaleMessages.size() == 1);
            assertEquals(man.uid, rig.rest.chat.femaleMessages.get(0)[1]);
        }
    }

    @Test
    public void J47_receiveStoreRenderAndPageHistory_longPressCopies_failedMessageIsResent() throws Exception {
        HomeActivity home = rig.login(woman);
        ChatBeanDb chatDb = new ChatBeanDb();
        // a message of hers that got no receipt before (still sending, past the timeout)
        ImChatBean failed = ChatHelper.createTextMsg("刚才没发出去", man.imId);
        // Dated 1000 units of MsgHelper time before now, earlier than every message said below, so
        // it sorts first and lands on the earliest page.
        failed.setTime(MsgHelper.currentTime() - 1000);
        chatDb.insert(failed);
        try (LocalIm.Peer peer = rig.peer(man)) {
            // Twenty-five messages, more than one page of 20.
            for (int i = 1; i <= 25; i++) {
                say(peer, woman, 0, "第" + i + "条");
            }
            // Waits until the 25 messages and the failed one are all stored before opening, so the
            // first page is read from a complete store.
            idleUntil("the messages were not stored", () -> chatDb.queryPage(man.imId, 0, 30).size() == 26);
            UserMessageAct chat = openFromMessages(home, man);
            P2PMsgFg fg = chatFragment(chat);
            assertEquals("第25条", fg.msgAdapter.getItem(fg.msgAdapter.getDataSize() - 1).getContent());
            // 20 a page: with the top of the list shown the earlier page is fetched from the store
            idleUntil("no earlier page", () -> fg.msgAdapter.getDataSize() == 27);
            assertEquals("刚才没发出去", fg.msgAdapter.getItem(0).getContent());

            say(peer, woman, 0, "还在吗");
            idleUntil("the new message is not shown", () -> shownTexts(chat).contains("还在吗"));
            // The newest row's msgSn must find the stored message, which ties what is shown to
            // what was stored.
            assertEquals("还在吗", chatDb.queryBySn(fg.msgAdapter.getItem(fg.msgAdapter.getDataSize() - 1).getMsgSn()).getContent());

            RecyclerView list = fg.rvMsg;
            // Scrolling to 0 and laying out again puts the oldest message, the failed one, at
            // child 0.
            list.scrollToPosition(0);
            shownTexts(chat);
            // A long press on the message body copies its text and shows a toast.
            list.getChildAt(0).findViewById(com.example.imuikit.R.id.message_item_content).performLongClick();
            assertEquals("复制成功", toastText());
            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("刚才没发出去", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // Tapping the state icon of the failed row resends it. The peer receives the text, and
            // the record under the old sn is gone from the store.
            list.getChildAt(0).findViewById(com.example.imuikit.R.id.ivState).performClick();
            assertEquals("刚才没发出去", received(peer).getContent());
            assertEquals(null, chatDb.queryBySn(failed.getMsgSn()));
            // the list appends what was sent on the main thread after a pass through an io thread
            idleUntil("the resent message is not last", () -> "刚才没发出去".equals(fg.msgAdapter.getItem(fg.msgAdapter.getDataSize() - 1).getContent()));
        }
    }

    @Test
    public void J47_customMessageOfAnUnlistedTypeIsWrittenBackWithItsTypeAndData() {
        String sent = "{\"type\":99,\"data\":{\"a\":1}}";
        // The two sides are compared as parsed JSON objects, so key order in the written text does
        // not matter. Type 99 must come back with its type and data as received.
        assertEquals(JSON.parseObject(sent), JSON.parseObject(CustomAttachParser.parseAttachment(sent).toJson(false)));
    }

    @Test
    public void J47_storedChatsOutliveAnUpdateThatRaisesTheSchemaVersion() throws Exception {
        ChatBeanDb chatDb = new ChatBeanDb();
        ImChatBean stored = ChatHelper.createTextMsg("更新前的消息", man.imId);
        chatDb.insert(stored);
        // Closes the open database so that the file can be reopened and rewritten below.
        GreenDaoManager.getInstance().getDaoSession().getDatabase().close();
        // the file as an older schema left it: below DaoMaster.SCHEMA_VERSION (1) and not 0, which means a new file
        try (SQLiteDatabase file = SQLiteDatabase.openDatabase(rig.app.getDatabasePath(GreenDaoManager.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            file.setVersion(-1);
        }
        // the updated app's process opens it anew
        ReflectionHelpers.setStaticField(GreenDaoManager.class, "instance", null);
        // With the instance cleared, this query goes through a newly opened database, which must
        // still hold the row inserted before.
        ImChatBean kept = chatDb.queryBySn(stored.getMsgSn());
        assertNotNull("the upgrade dropped the stored chats", kept);
        assertEquals("更新前的消息", kept.getContent());
    }

    @Test
    public void J48_messagesSentWhileOfflineAreSyncedAtLoginInPagesAndShown() throws Exception {
        // PAGE_SIZE + 2 makes the offline sync need at least two pages.
        int count = ChatMsgReceiver.PAGE_SIZE + 2; // more than one page of the offline sync
        try (LocalIm.Peer peer = rig.peer(man)) {
            for (int i = 1; i <= count; i++) {
                say(peer, woman, 0, "离线" + i);
            }
            // Lets the peer's sends reach the server while the woman is not logged in.
            AppRig.idle();
            HomeActivity home = rig.login(woman);
            UserMessageAct chat = openFromMessages(home, man);
            // Checks the count and that the last shown text is the last one sent, so neither a
            // lost page nor a misordered one passes.
            idleUntil("the offline messages are not shown", () -> shownTexts(chat).size() == count && shownTexts(chat).get(count - 1).equals("离线" + count));
            List<ImChatBean> stored = new ChatBeanDb().queryPage(man.imId, 0, 100);
            // A message stored twice across pages would raise this count above the number sent.
            assertEquals("each stored once", count, stored.size());
            for (ImChatBean message : stored) {
                // Every stored message must carry status 3.
                assertEquals("not marked read", 3, message.getStatus());
            }
        }
    }

    @Test
    public void J49_pricedPictureOpensOnlyOnceItIsPaid() throws Exception {
        // Publishes a private picture priced at 50 through the chat routes. The attachment built
        // from it below is sent by the peer as type 7.
        ChatRoutes.PrivateMedia pic = rig.rest.chat.publishPrivate(woman, 1, "http://127.0.0.1/p/1.jpg", null, 50);
        PrivatePicVideoAttachment attachment = new PrivatePicVideoAttachment();
        attachment.setPrivateId(pic.privateId);
        attachment.setPicUrl(pic.picUrl);
        attachment.setPicFuzzyUrl(ChatRoutes.blurred(pic));
        attachment.setPriceLevel(pic.amount);
        HomeActivity home = rig.login(man);
        try (LocalIm.Peer peer = rig.peer(woman)) {
            say(peer, man, 7, attachment.toJson(false));
            UserMessageAct chat = openFromMessages(home, woman);
            shownTexts(chat);
            View row = chatFragment(chat).rvMsg.getChildAt(chatFragment(chat).rvMsg.getChildCount() - 1);
            TextView price = row.findViewById(com.example.imuikit.R.id.tv_private_price_text);
            // The price label is visible before any payment.
            assertEquals(View.VISIBLE, price.getVisibility());
            View content = row.findViewById(com.example.imuikit.R.id.message_item_content);
            // With no diamonds set, tapping the picture opens the balance dialog instead of the
            // viewer.
            assertEquals("您的钻石余额不足，请充值", gateText(content));
            ShadowDialog.getLatestDialog().dismiss();

            // With 80 diamonds, the tap opens the viewer on the full picture URL, leaves 80 − 50 =
            // 30, and records him as the only buyer.
            man.diamond = 80;
            content.performClick();
            PriMsgPreviewPicAct viewer = rig.next(PriMsgPreviewPicAct.class);
            assertEquals(pic.picUrl, viewer.getIntent().getStringExtra("key_path"));
            assertEquals(30, man.diamond);
            assertEquals(List.of(man.uid), pic.buyers);
        }
    }

    @Test
    public void J45_manSendsAPictureThroughTheConsumeGate() throws Exception {
        man.noble = true;
        man.diamond = 10;
        HomeActivity home = rig.login(man);
        try (LocalIm.Peer peer = rig.peer(woman)) {
            say(peer, man, 0, "发张照片看看");
            UserMessageAct chat = openFromMessages(home, woman);
            // storage denied for good (the system shows no rationale any more): the app offers its settings page
            chat.findViewById(R.id.iv_pic).performClick();
            sheetItem(chat, "相册");
            // The album item asks for storage through a permission request, which Robolectric
            // records as an activity started for result. The test answers it with every asked
            // permission denied, using the platform's extra keys.
            ShadowActivity.IntentForResult ask = shadowOf(chat).getNextStartedActivityForResult();
            String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] denied = new int[asked.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            shadowOf(chat).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
            // The settings prompt is an ordinary alert dialog, so its text is read from
            // android.R.id.message.
            idleUntil("no settings prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(rig.app.getString(R.string.permission_setting_text),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
            // Lets a second pass, so the next tap on the picture button is not ignored as coming
            // too soon after the last one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            File picture = pickPicture(chat);
            Gate.ChatText sent = received(peer);
            assertEquals(1, sent.getTypeValue());
            // The content is a URL on the local server ending in the picked file's name. The
            // balance goes from 10 to 8.
            assertTrue(sent.getContent(), sent.getContent().startsWith("http://127.0.0.1") && sent.getContent().endsWith(picture.getName()));
            assertEquals(8, man.diamond);
            idleUntil("the picture was not handed in for moderation", () -> rig.rest.chat.checkedPictures.size() == 1);
            // The moderation record holds a tail of the sent URL, which is what endsWith checks.
            assertTrue(sent.getContent().endsWith(rig.rest.chat.checkedPictures.get(0)));
        }
    }

    @Test
    public void J45_womanSendsAPricedPrivatePicture() throws Exception {
        HomeActivity home = rig.login(woman);
        try (LocalIm.Peer peer = rig.peer(man)) {
            say(peer, woman, 0, "发张照片看看");
            UserMessageAct chat = openFromMessages(home, man);
            // For a woman, picking a picture opens the price screen instead of sending it at once.
            pickPicture(chat);
            PrivatePicSettingAct setting = rig.next(PrivatePicSettingAct.class);
            // Each price is typed into the same field and sent. "", "20" and "12.5" are refused
            // with toasts, and only "50" goes through and finishes the screen.
            for (String price : new String[]{"", "20", "12.5", "50"}) {
                type(setting, R.id.et_price, price);
                setting.findViewById(R.id.tv_send).performClick();
                AppRig.idle();
                if (!price.equals("50")) {
                    assertEquals(price.isEmpty() ? "请输入价格" : "价格需为30-1000之间", toastText());
                }
            }
            assertTrue(setting.isFinishing());
            // Robolectric does not deliver a finished activity's result to its caller, so the
            // result intent is handed to the chat screen here.
            shadowOf(chat).receiveResult(setting.getIntent(), Activity.RESULT_OK, shadowOf(setting).getResultIntent());

            Gate.ChatText sent = received(peer);
            // The picture goes out as a type 7 card. The REST record holds price 50 and her uid.
            assertEquals(7, sent.getTypeValue());
            ChatRoutes.PrivateMedia saved = rig.rest.chat.privateMedia.get(0);
            assertEquals(50, saved.amount);
            assertEquals(woman.uid, saved.uid);
            PrivatePicVideoAttachment attachment = (PrivatePicVideoAttachment) CustomAttachParser.parseAttachment(sent.getContent());
            // The card carries the same private id as the REST record, and the blurred URL that
            // ChatRoutes derives from it.
            assertEquals(saved.privateId, attachment.getPrivateId());
            assertEquals(ChatRoutes.blurred(saved), attachment.getPicFuzzyUrl());
            assertTrue(saved.picUrl, saved.picUrl.startsWith("http://127.0.0.1"));
            idleUntil("sendMessage was not called", () -> rig.rest.chat.femaleMessages.size() == 1);
        }
    }

    @Test
    public void J46_womanSendsVoiceAndVideo() throws Exception {
        HomeActivity home = rig.login(woman);
        try (LocalIm.Peer peer = rig.peer(man)) {
            say(peer, woman, 0, "语音聊聊");
            UserMessageAct chat = openFromMessages(home, man);
            shadowOf(rig.app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            // Switches the input to voice, which shows the hold-to-record button.
            chat.findViewById(R.id.buttonAudioMessage).performClick();
            AppRig.idle();
            View record = chat.findViewById(R.id.audioRecord);
            assertEquals(View.VISIBLE, record.getVisibility());
            int[] at = new int[2];
            record.getLocationOnScreen(at);
            // Touching down 5 pixels inside the button starts recording. The up event 3000 ms
            // later, after the clock has moved 3 s, ends it.
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
            // the microphone fills the recording's file while the button is held
            Object recorder = ReflectionHelpers.getField(chatFragment(chat).inputPanel, "audioRecorder");
            Files.write(((File) ReflectionHelpers.getField(recorder, "audioFile")).toPath(), new byte[]{1, 2, 3, 4});
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            record.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
            Gate.ChatText voice = received(peer);
            assertEquals(3, voice.getTypeValue());
            AudioAttachment audio = new AudioAttachment(voice.getContent());
            // The duration in the sent attachment reflects the 3 s hold.
            assertTrue("held 3 s", audio.getDuration() >= 3000);
            assertTrue(audio.getUrl(), audio.getUrl().startsWith("http://127.0.0.1"));

            File video = new File(chat.getCacheDir(), "clip.mp4");
            Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            // Gives the retriever shadow a frame for the clip at time 1, so reading a frame from
            // this file yields an 8×8 bitmap.
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            chat.findViewById(R.id.iv_video).performClick();
            AppRig.idle();
            assertEquals(PictureSelectorActivity.class.getName(), shadowOf(rig.app).getNextStartedActivity().getComponent().getClassName());
            LocalMedia media = new LocalMedia();
            media.setPath(video.getPath());
            // The picked duration of 5000 ms must arrive unchanged in the sent video card.
            media.setDuration(5000);
            PictureSelectionConfig.listener.onResult(List.of(media));
            PrivatePicSettingAct setting = rig.next(PrivatePicSettingAct.class);
            // Choosing the free option before sending means no price has to be typed.
            setting.findViewById(R.id.tv_free).performClick();
            AppRig.idle();
            setting.findViewById(R.id.tv_send).performClick();
            shadowOf(chat).receiveResult(setting.getIntent(), Activity.RESULT_OK, shadowOf(setting).getResultIntent());
            Gate.ChatText sent = received(peer);
            assertEquals(2, sent.getTypeValue());
            VideoAttachment attachment = new VideoAttachment(sent.getContent());
            assertEquals(5000, attachment.getDuration());
            assertTrue(attachment.getUrl(), attachment.getUrl().matches("http://127.0.0.1:\\d+/.*clip.*\\.mp4"));
            // The voice and the video each count as one send to the REST route.
            idleUntil("sendMessage was not called for both", () -> rig.rest.chat.femaleMessages.size() == 2);
        }
    }

    @Test
    public void J46_playingASecondVoiceStopsTheFirstOnItsOwnRow() throws Exception {
        HomeActivity home = rig.login(woman);
        List<ImChatBean> voices = new ArrayList<>();
        for (int seconds : new int[]{20, 40}) {
            File file = new File(rig.app.getCacheDir(), "voice" + seconds + ".aac");
            Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
            // Registers each file's duration with the media player shadow, so playing it has a
            // known length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
            AudioAttachment audio = new AudioAttachment();
            audio.setPath(file.getPath());
            audio.setDuration(seconds * 1000);
            ImChatBean voice = ChatHelper.createAudioMsg(audio.toJson(false), man.imId);
            voice.setState(2); // sent earlier, the receipt came
            // Times of now − 100 + 20 and now − 100 + 40 put the 20-second voice before the
            // 40-second one, so rows follow the order of the voices list.
            voice.setTime(MsgHelper.currentTime() - 100 + seconds);
            new ChatBeanDb().insert(voice);
            voices.add(voice);
        }
        try (LocalIm.Peer peer = rig.peer(man)) {
            say(peer, woman, 0, "听听");
            UserMessageAct chat = openFromMessages(home, man);
            shownTexts(chat);
            RecyclerView list = chatFragment(chat).rvMsg;
            List<View> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only voice rows contain the playing-animation view, so rows holds exactly the
                // two voices.
                if (list.getChildAt(i).findViewById(com.example.imuikit.R.id.message_item_audio_playing_animation) != null) {
                    rows.add(list.getChildAt(i));
                }
            }
            assertEquals(2, rows.size());
            // One player instance serves both rows, so starting the second voice must move
            // playback away from the first.
            PriMessageAudioControl player = PriMessageAudioControl.getInstance(chat);
            for (int i = 0; i < 2; i++) {
                ImChatBean voice = voices.get(i);
                rows.get(i).findViewById(com.example.imuikit.R.id.message_item_content).performClick();
                idleUntil("the voice does not play", () -> player.getPlayingAudio() != null && player.getPlayingAudio().isSameMessage(voice));
            }
            ImageView first = rows.get(0).findViewById(com.example.imuikit.R.id.message_item_audio_playing_animation);
            ImageView second = rows.get(1).findViewById(com.example.imuikit.R.id.message_item_audio_playing_animation);
            // After the second voice starts, the first row's image no longer holds an animation,
            // while the second row's does.
            assertTrue("the first voice's row still shows it playing", !(first.getDrawable() instanceof AnimationDrawable));
            assertTrue("the second voice's row does not show it playing", second.getDrawable() instanceof AnimationDrawable);
        }
    }

    @Test
    public void J53_blockUnblockAndReportFromTheChat() throws Exception {
        HomeActivity home = rig.login(woman);
        try (LocalIm.Peer peer = rig.peer(man)) {
            say(peer, woman, 0, "在吗");
            UserMessageAct chat = openFromMessages(home, man);
            chat.findViewById(R.id.iv_more).performClick();
            sheetItem(chat, "拉黑");
            // Confirming asks for the block. The check covers both servers: her IM blacklist and
            // the REST record.
            assertEquals("拉黑后，您将收不到对方消息，确认要拉黑吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            idleUntil("not blocked", () -> rig.store().blacklist(woman.imId).contains(man.imId));
            idleUntil("the block was not recorded", () -> rig.rest.home.blacklisted(woman, man));

            // Idles before opening the sheet again, so the earlier sheet and dialog are fully
            // gone.
            AppRig.idle();
            chat.findViewById(R.id.iv_more).performClick();
            // After blocking, the sheet must offer this item, or sheetItem throws.
            sheetItem(chat, "取消拉黑");
            idleUntil("not unblocked", () -> !rig.rest.home.blacklisted(woman, man));
            // Unblocking clears both the REST record and her IM blacklist.
            assertTrue(rig.store().blacklist(woman.imId).isEmpty());

            AppRig.idle();
            chat.findViewById(R.id.iv_more).performClick();
            sheetItem(chat, "举报");
            // The report screen receives the peer's uid.
            assertEquals(man.uid, rig.next(ReportAct.class).getIntent().getLongExtra("key_user_id", 0));
        }
    }

    @Test
    public void J52_wechatBarShowsTheIdOnlyPastTheVipAndDiamondGates() throws Exception {
        woman.wechatId = "wx_tangtang";
        HomeActivity home = rig.login(man);
        try (LocalIm.Peer peer = rig.peer(woman)) {
            say(peer, man, 0, "加个微信吧");
            UserMessageAct chat = openFromMessages(home, woman);
            // Without VIP, tapping the bar shows the VIP gate and not the id.
            assertEquals("领取VIP才能查看TA的微信", gateText(chat.findViewById(R.id.ll_wechat)));
            ShadowDialog.getLatestDialog().dismiss();

            man.vip = true;
            man.diamond = 1200;
            AppRig.idle();
            // With VIP and 1200 diamonds, the bar first shows the 1000-diamond price. Confirming
            // it opens a dialog whose content is the id itself.
            assertEquals("本次查看需消耗1000钻石，确认要查看吗", gateText(chat.findViewById(R.id.ll_wechat)));
            assertEquals("wx_tangtang", gateText(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)));
            // 1200 − 1000 = 200.
            assertEquals(200, man.diamond);
            // Confirming the id dialog copies the id to the clipboard.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("wx_tangtang", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void J50_serviceQuestionCardAnswersThePickedQuestion() throws Exception {
        Store.User service = rig.user("13800000433", 2);
        // The service has an answer only for question id 1.
        rig.rest.chat.setService(service, Map.of(1, "充值后钻石即时到账"));
        NormalQuestionAttachment card = new NormalQuestionAttachment();
        List<NormalQuestionBean> questions = new ArrayList<>();
        for (String title : new String[]{"钻石多久到账？", "怎么提现？"}) {
            NormalQuestionBean question = new NormalQuestionBean();
            // Ids are taken from the list size before each add, so the questions get 1 and 2 in
            // order.
            question.setQuestionId(questions.size() + 1);
            question.setTitle(title);
            questions.add(question);
        }
        card.setQuestions(questions);
        HomeActivity home = rig.login(man);
        try (LocalIm.Peer peer = rig.peer(service)) {
            say(peer, man, 7, card.toJson(false));
            UserMessageAct chat = openFromMessages(home, service);
            // The chat shows 客服 as the title, not the service account's own nickname.
            assertEquals("客服", ((TextView) chat.findViewById(R.id.tv_nickname)).getText().toString());
            shownTexts(chat);
            RecyclerView list = chatFragment(chat).rvMsg;
            RecyclerView options = list.getChildAt(list.getChildCount() - 1).findViewById(com.example.imuikit.R.id.rv_question);
            // The nested options list is measured and laid out on its own, with height at most
            // 800, so its rows exist.
            options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            options.layout(0, 0, 480, 800);
            options.getChildAt(0).performClick();
            // Tapping the first option shows the question as sent text and the answer after it.
            // The REST record holds his uid and question id 1.
            idleUntil("the answer is not shown", () -> shownTexts(chat).equals(List.of("钻石多久到账？", "充值后钻石即时到账")));
            assertEquals(1, rig.rest.chat.asked.size());
            assertArrayEquals(new long[]{man.uid, 1}, rig.rest.chat.asked.get(0));

            // a question the service has no answer for: the server's message is shown as a toast
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Question 2 has no answer on the service, so the server's error text arrives as a
            // toast.
            options.getChildAt(1).performClick();
            idleUntil("no toast", () -> "问题不存在".equals(toastText()));
        }
    }

    @Test
    public void J51_verifiedWomanSendsAnAudioInviteCardOfThreeMinutes_unverifiedIsAskedToVerify() throws Exception {
        HomeActivity home = rig.login(woman);
        try (LocalIm.Peer peer = rig.peer(man)) {
            say(peer, woman, 0, "能语音吗");
            UserMessageAct chat = openFromMessages(home, man);
            // An unverified woman is stopped by a dialog before any invite is sent.
            assertEquals("真人认证后方能主动向对方发起语音邀请", gateText(chat.findViewById(R.id.iv_audio_chat)));
            ShadowDialog.getLatestDialog().dismiss();
            chat.findViewById(R.id.iv_back).performClick();

            woman.identityAuth = 2; // an admin approves her verification; her 我的 tab reads it and her price
            woman.audioPrice = 10;
            // Opening her me tab makes the app read her profile again, which is what the wait
            // below depends on.
            AppRig.clickText(home.getWindow().getDecorView(), "我的");
            idleUntil("her verification is not read", UserManager::isIdentityVerified);
            UserMessageAct again = openFromMessages(home, man);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app ignores a tap within 0.5 s of the last
            again.findViewById(R.id.iv_audio_chat).performClick();
            Gate.ChatText sent = received(peer);
            assertEquals(7, sent.getTypeValue());
            AudioInviteAttachment invite = (AudioInviteAttachment) CustomAttachParser.parseAttachment(sent.getContent());
            assertEquals(10, invite.getPrice());
            // The deadline is now + 180 s, three minutes, within a tolerance of 5 s.
            assertEquals(System.currentTimeMillis() / 1000 + 180, invite.getDeadline(), 5);
        }
    }

    @Test
    public void J51_manRefusesALiveInviteCardAndRedialsAnExpiredOneThroughTheCallGates() throws Exception {
        woman.identityAuth = 2;
        woman.audioPrice = 10;
        HomeActivity home = rig.login(man);
        try (LocalIm.Peer peer = rig.peer(woman)) {
            // Deadlines of 180 s ahead and 10 s past are said in this order, so the live card is
            // the second-to-last row and the expired card is the last.
            for (long deadline : new long[]{180, -10}) {
                AudioInviteAttachment invite = new AudioInviteAttachment();
                invite.setPrice(10);
                invite.setDeadline(System.currentTimeMillis() / 1000 + deadline);
                say(peer, man, 7, invite.toJson(false));
            }
            UserMessageAct chat = openFromMessages(home, woman);
            shownTexts(chat);
            RecyclerView list = chatFragment(chat).rvMsg;
            View live = list.getChildAt(list.getChildCount() - 2);
            View expired = list.getChildAt(list.getChildCount() - 1);
            assertEquals(View.VISIBLE, live.findViewById(com.example.imuikit.R.id.tv_accept).getVisibility());
            assertEquals(View.VISIBLE, expired.findViewById(com.example.imuikit.R.id.tv_redial).getVisibility());
            assertEquals(View.GONE, expired.findViewById(com.example.imuikit.R.id.tv_accept).getVisibility());

            live.findViewById(com.example.imuikit.R.id.tv_accept).performClick();
            // Accepting without VIP opens the VIP gate instead of a call.
            idleUntil("no VIP gate", () -> J54_J60_CallsTest.dialogWith("领取VIP才能音视频哦") != null);
            J54_J60_CallsTest.dialogWith("领取VIP才能音视频哦").dismiss();

            // Refusing the live card makes it show the disabled state in place of accept.
            live.findViewById(com.example.imuikit.R.id.tv_refuse).performClick();
            shownTexts(chat);
            // The row is fetched again after the rebind, since the list may give that position a
            // different view.
            live = list.getChildAt(list.getChildCount() - 2);
            assertEquals(View.VISIBLE, live.findViewById(com.example.imuikit.R.id.tv_disable).getVisibility());
            assertEquals(View.GONE, live.findViewById(com.example.imuikit.R.id.tv_accept).getVisibility());

            // test code alone sets the paid state: VIP for an hour and diamonds
            man.vip = true;
            man.diamond = 100;
            // AppCache and UserManager hold the app's own copies of VIP time and diamonds, set
            // here next to the store record.
            AppCache.setVipTimeLeft(3600);
            UserManager.setDiamond(100);
            list.getChildAt(list.getChildCount() - 1).findViewById(com.example.imuikit.R.id.tv_redial).performClick();
            // a new install asks for the microphone first
            assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), rig.answerPermissions(true));
            // Redial opens the outgoing call screen once the microphone is granted.
            rig.next(AVChatOutgoingCallActivity2.class);
            CallScene.CallInviteNotify call = CallScene.CallInviteNotify.parseFrom(
                    peer.next(CallScene.CallInviteNotify.getDescriptor().getFullName()).getPbData());
            // The peer receives a voice call invite whose caller is the man's IM id.
            assertEquals(CallScene.CALL_TYPE.CALL_TYPE_VOICE, call.getCallType());
            assertEquals(man.imId, call.getCallerId());
        }
    }
}
