/*
 * Robolectric tests that drive the app's date screens (J86–J92) and bottle screens (J93–J96)
 * against the local servers held by AppRig. Each test seeds the store through DateRoutes or
 * through REST calls made as a user with call(), logs in, opens or navigates to a screen, taps
 * views, and waits with idleUntil for the UI. It then asserts both what the screen shows and what
 * the server-side store holds, such as applicants, dates and bottles. Tap, find and wait helpers
 * come from J79_J85_ShopTest. The per-test AppRig and the static fast-click timestamp are the only
 * state shared across steps.
 */
package com.ralmero.yr;

import static com.ralmero.yr.AppRig.idleUntil;
import static com.ralmero.yr.J79_J85_ShopTest.call;
import static com.ralmero.yr.J79_J85_ShopTest.click;
import static com.ralmero.yr.J79_J85_ShopTest.find;
import static com.ralmero.yr.J79_J85_ShopTest.laidOut;
import static com.ralmero.yr.J79_J85_ShopTest.later;
import static com.ralmero.yr.J79_J85_ShopTest.shows;
import static com.ralmero.yr.J79_J85_ShopTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.activity.BottleAct;
import com.ralmero.yr.activity.DateDetailAct;
import com.ralmero.yr.widget.BottleTipDialog;
import com.ralmero.yr.widget.TakeBottleDialog;
import com.ralmero.yr.widget.ThrowBottleDialog;
import com.ralmero.yr.activity.SystemMsgAct;
import com.ralmero.yr.activity.MyDateAct;
import com.ralmero.yr.activity.PlayAndDateAct2;
import com.ralmero.yr.activity.PlaySubListAct;
import com.ralmero.yr.activity.PlayTypeLIstAct;
import com.ralmero.yr.activity.PwActivity;

import localserver.rest.DateRoutes;
import localserver.rest.Store;
import pb_msg_gate.Gate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** J86–J92: dates, through the app's screens and both local servers. */
@RunWith(RobolectricTestRunner.class)
public class J86_J92_DatesTest {
    /**
     * A fresh rig per test, created in setUp and closed in tearDown; it owns the local servers,
     * the store and the logged-in app.
     */
    private AppRig rig;
    /**
     * The store's date routes; their labels, dates and bottles lists are what the assertions read
     * back.
     */
    private DateRoutes dates;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        dates = rig.store().dates;
        // Reset before any tap so this test's first tap passes the fast-click guard whatever an
        // earlier test left behind.
        ReflectionHelpers.setStaticField(CheckClickUtils.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        // Closed before the guard reset, so nothing the rig still runs can set a new click time
        // afterwards.
        rig.close();
        // the fast-click guard would take the next test's first click (on a fresh clock) as too quick
        ReflectionHelpers.setStaticField(CheckClickUtils.class, "lastClickTime", 0L);
    }

    /** A verified woman who published a date of this kind, as her app sends it. */
    private Store.User publisher(DateRoutes.Label kind, String anticipant) throws Exception {
        // She is created unverified and then marked verified; J86 and J90 show that identityAuth 2
        // passes the verification gate.
        Store.User her = rig.user("13900000002", 2);
        her.identityAuth = 2;
        // The JSON is built by concatenation with no escaping, so kind.name and anticipant must
        // not hold quotes or backslashes. Posting to the app's own save endpoint puts the date in
        // dates.dates with her as its owner.
        call(rig, her, "/paradisebj/api/appointment/saveWithNoble", "{\"type\":0,\"meetType\":\"" + kind.name
                + "\",\"meetTypeId\":" + kind.id + ",\"anticipant\":\"" + anticipant + "\",\"content\":\"周末一起\",\"pics\":[]}");
        return her;
    }

    /** The row of a list showing this text, up to the view holding the given child. */
    static View row(Activity screen, String text, int childId) {
        // find returns the view showing the text. Its ancestors are climbed until one contains
        // childId, so the text must sit inside a row that has that child, or the walk runs off the
        // top of the hierarchy.
        View row = find(laidOut(screen.getWindow()), text);
        while (row.findViewById(childId) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void J86_dateHall_listsDates_goDateNeedsVerification_thenAppliesAndCardsHer() throws Exception {
        // The label exists before publishing, because the date's body carries its id.
        DateRoutes.Label kind = dates.addLabel("看电影");
        Store.User her = publisher(kind, "爱笑的男生");
        // Her IM peer is opened before he acts, so the card the app sends her reaches this
        // connection.
        LocalIm.Peer herIm = rig.peer(her);
        Store.User man = rig.user("13600000006", 1);
        HomeActivity home = rig.login(man);
        PwActivity hall = rig.open(PwActivity.class, null); // as the channel list's date channel opens it
        // Both the date's content and its kind chip must show, so the dates list and the kinds row
        // have both loaded.
        idleUntil("the dates", () -> shows(hall, "周末一起") && shows(hall, "看电影"));

        // He was created unverified, so this tap must stop at the verification dialog.
        tap(row(hall, "周末一起", R.id.iv_go_date).findViewById(R.id.iv_go_date));
        idleUntil("the verification gate", () -> ShadowDialog.getLatestDialog() != null
                && "真人认证才能应约".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText()));
        // The gate stops the application in the app, so no applicant reaches the store.
        assertTrue(dates.dates.get(0).applicants.isEmpty());

        // Only the store record changes; the app sees it on its next request, so the same button
        // is tapped again.
        man.identityAuth = 2;
        tap(row(hall, "周末一起", R.id.iv_go_date).findViewById(R.id.iv_go_date));
        idleUntil("applied", () -> shows(hall, "已应约"));
        assertEquals(man.uid, (long) dates.dates.get(0).applicants.get(0));
        // herIm.next waits for a message of the ChatText type, named by its full descriptor name,
        // and the payload is parsed from its protobuf bytes.
        String card = Gate.ChatText.parseFrom(herIm.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent();
        // The card sent to her quotes the anticipant text she gave when publishing.
        assertTrue(card, card.contains("爱笑的男生"));
        herIm.close();
    }

    /** A verified man in the date hall, as the channel list's date channel opens it. */
    private PwActivity hall(Store.User man) throws Exception {
        // The hall is opened straight after login, without the home screen's navigation.
        rig.login(man);
        return rig.open(PwActivity.class, null);
    }

    @Test
    public void J87_categories_moreChipListsEveryKind_aKindOpensItsDates() throws Exception {
        // Six kinds, so the hall's chip row overflows: it shows four kinds and then the more chip.
        String[] names = {"看电影", "唱歌", "吃饭", "逛街", "运动", "旅行"};
        for (String name : names) {
            dates.addLabel(name);
        }
        PwActivity hall = hall(rig.user("13600000006", 1));
        idleUntil("the kinds", () -> shows(hall, "逛街"));
        // The fifth kind is hidden, which proves the row is cut at four.
        assertTrue(!shows(hall, "运动")); // four kinds and the "more" chip
        // The chip for the third kind is climbed up to its image holder; that holder's parent is
        // the chip RecyclerView.
        androidx.recyclerview.widget.RecyclerView chips = (androidx.recyclerview.widget.RecyclerView) row(hall, "逛街", R.id.riv_img).getParent();
        // Child 4, the fifth chip, is the more chip, after the four kind chips.
        tap(chips.getChildAt(4));
        PlayTypeLIstAct kinds = rig.next(PlayTypeLIstAct.class);
        idleUntil("every kind", () -> shows(kinds, "旅行"));
        for (String name : names) {
            assertTrue(name, shows(kinds, name));
        }
        click(kinds, "旅行");
        PlaySubListAct list = rig.next(PlaySubListAct.class);
        // Label 5 is the last one added, the kind clicked; its id travels as the key_type_id
        // extra, and 0 is the default if it is absent.
        assertEquals(dates.labels.get(5).id, list.getIntent().getLongExtra("key_type_id", 0));
    }

    @Test
    public void J88_datesOfAKind_onlyThatKind_goDateAfterFreeUsesOffersPaid() throws Exception {
        DateRoutes.Label movie = dates.addLabel("看电影");
        DateRoutes.Label song = dates.addLabel("唱歌");
        publisher(movie, "爱笑的男生");
        // Her second date is published through the store's lookup of her number, so no second user
        // is created. It sits at index 1 of dates.dates and the movie date at index 0.
        call(rig, rig.store().userByMobile("13900000002"), "/paradisebj/api/appointment/saveWithNoble",
                "{\"type\":0,\"meetType\":\"唱歌\",\"meetTypeId\":" + song.id + ",\"anticipant\":\"会唱歌的\",\"content\":\"去KTV\",\"pics\":[]}");
        Store.User man = rig.user("13600000006", 1);
        man.identityAuth = 2;
        PwActivity hall = hall(man);
        idleUntil("the kinds", () -> shows(hall, "唱歌"));
        click(hall, "唱歌");
        PlaySubListAct list = rig.next(PlaySubListAct.class);
        idleUntil("her song date", () -> shows(list, "去KTV"));
        assertTrue(!shows(list, "周末一起"));

        for (int i = 0; i < 3; i++) { // today's free applications, used elsewhere
            // He is removed from the applicants first, so each call counts as a new application
            // and uses up one of his free ones.
            dates.dates.get(0).applicants.remove(man.uid);
            call(rig, man, "/paradisebj/api/appointment/invitationWithNoble", "{\"id\":" + dates.dates.get(0).id + ",\"type\":0}");
        }
        // Three applications are used, so the app offers a paid application instead of applying.
        tap(row(list, "去KTV", R.id.iv_go_date).findViewById(R.id.iv_go_date));
        idleUntil("the paid offer", () -> ShadowDialog.getLatestDialog() != null && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_content)).getText().toString().contains("3次免费应约次数已用完"));
        // The offer only shows a dialog; the song date still has no applicant.
        assertTrue(dates.dates.get(1).applicants.isEmpty());
    }

    @Test
    public void J89_dateDetail_fromTheHall_showsTheDateAndHer_applyFromIt() throws Exception {
        DateRoutes.Label kind = dates.addLabel("看电影");
        Store.User her = publisher(kind, "爱笑的男生");
        Store.User man = rig.user("13600000006", 1);
        man.identityAuth = 2;
        PwActivity hall = hall(man);
        idleUntil("the dates", () -> shows(hall, "周末一起"));
        click(hall, "周末一起");
        DateDetailAct detail = rig.next(DateDetailAct.class);
        // The detail screen's fields are read directly, and tvHope is filled last to settle, so
        // the wait is on it.
        idleUntil("the detail", () -> "爱笑的男生".contentEquals(detail.tvHope.getText()));
        assertEquals(her.nickname, detail.tvName.getText().toString());
        assertEquals("周末一起", detail.tvContent.getText().toString());
        tap(detail.ivGoDate);
        // The go-date view doubles as the status label and changes text once applied.
        idleUntil("applied", () -> "已应约".contentEquals(detail.ivGoDate.getText()));
        assertEquals("应约成功", AppRig.toastText());
        assertEquals(man.uid, (long) dates.dates.get(0).applicants.get(0));
    }

    @Test
    public void J90_publishADate_hopeRequired_verificationGate_thenListed() throws Exception {
        DateRoutes.Label kind = dates.addLabel("看电影");
        Store.User her = rig.user("13900000002", 2);
        // She is unverified here, so publishing must stop at the gate until she is marked
        // verified.
        PwActivity hall = hall(her);
        idleUntil("the kinds", () -> shows(hall, "看电影"));
        // The publish button first opens the kind chooser; the chosen kind then opens the publish
        // form with that kind.
        tap(hall.findViewById(R.id.iv_publish));
        PlayTypeLIstAct kinds = rig.next(PlayTypeLIstAct.class);
        idleUntil("the kinds", () -> shows(kinds, "看电影"));
        click(kinds, "看电影");
        PlayAndDateAct2 publish = rig.next(PlayAndDateAct2.class);
        tap(publish.findViewById(R.id.tv_publish));
        // With both texts empty, the completeness toast comes before any verification check or
        // request.
        assertEquals("请填写完整信息", AppRig.toastText());

        AppRig.type(publish, R.id.edit_date, "周五晚上看新片");
        AppRig.type(publish, R.id.edit_hope, "准时的人");
        tap(publish.findViewById(R.id.tv_publish));
        idleUntil("the verification gate", () -> ShadowDialog.getLatestDialog() != null && "真人认证才能发布"
                .contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText()));
        // The gate stopped the publish in the app, so the store still has no date.
        assertTrue(dates.dates.isEmpty());

        her.identityAuth = 2;
        tap(publish.findViewById(R.id.tv_publish));
        // The form finishes itself after a successful publish.
        idleUntil("published", publish::isFinishing);
        assertEquals("发布成功", AppRig.toastText());
        DateRoutes.DateItem d = dates.dates.get(0);
        // The saved date carries the id and the name of the kind picked in the chooser, and the
        // two texts typed.
        assertEquals(kind.id, d.meetTypeId);
        assertEquals("看电影", d.meetType);
        assertEquals("准时的人", d.anticipant);
        assertEquals("周五晚上看新片", d.content);
    }

    @Test
    public void J91_myDates_publishedWithDelete_andTheOnesApplied() throws Exception {
        DateRoutes.Label kind = dates.addLabel("看电影");
        Store.User her = publisher(kind, "爱笑的男生");
        Store.User man = rig.user("13600000006", 1);
        man.identityAuth = 2;
        // His own date is index 1; she applies to it next, so it appears in her applied tab.
        call(rig, man, "/paradisebj/api/appointment/saveWithNoble", "{\"type\":0,\"meetType\":\"看电影\",\"meetTypeId\":"
                + kind.id + ",\"anticipant\":\"温柔的\",\"content\":\"一起看首映\",\"pics\":[]}");
        call(rig, her, "/paradisebj/api/appointment/invitationWithNoble", "{\"id\":" + dates.dates.get(1).id + ",\"type\":0}");

        HomeActivity home = rig.login(her);
        click(home, "我的");
        click(home, "我的陪玩");
        MyDateAct mine = rig.next(MyDateAct.class);
        idleUntil("her dates", () -> shows(mine, "周末一起"));
        assertTrue(shows(mine, "进行中"));
        // The delete button in her row removes the date on the server too, leaving only his at
        // index 0.
        tap(row(mine, "周末一起", R.id.iv_del).findViewById(R.id.iv_del));
        idleUntil("deleted", () -> !shows(mine, "周末一起"));
        assertEquals(1, dates.dates.size());
        assertEquals(man.uid, dates.dates.get(0).uid);

        // The second tab lists the dates she applied to, and his is among them.
        click(mine, "我应约的");
        idleUntil("the date she applied to", () -> shows(mine, "一起看首映"));
    }

    @Test
    public void J92_dateMessages_whoAppliedToHerDate_openTheDate() throws Exception {
        DateRoutes.Label kind = dates.addLabel("看电影");
        Store.User her = publisher(kind, "爱笑的男生");
        Store.User man = rig.user("13600000006", 1);
        man.identityAuth = 2;
        // He applies through the API before she logs in, so the date message already waits for
        // her.
        call(rig, man, "/paradisebj/api/appointment/invitationWithNoble", "{\"id\":" + dates.dates.get(0).id + ",\"type\":0}");

        HomeActivity home = rig.login(her);
        click(home, "消息");
        // The system-message button on the messages tab opens the list, whose date tab shows who
        // applied.
        tap(home.findViewById(R.id.iv_system_msg));
        SystemMsgAct messages = rig.next(SystemMsgAct.class);
        click(messages, "约会消息");
        idleUntil("his application", () -> shows(messages, man.nickname));
        // The go-detail link in his row opens the date he applied to.
        tap(row(messages, man.nickname, R.id.tv_go_detail).findViewById(R.id.tv_go_detail));
        DateDetailAct detail = rig.next(DateDetailAct.class);
        idleUntil("her date", () -> "周末一起".contentEquals(detail.tvContent.getText()));
    }

    /** BottleAct as a user reaches it: the messages tab's bottle button. */
    private BottleAct beach(Store.User u) throws Exception {
        // The bottle screen is reached through the messages tab. The take count showing 3 is used
        // as the sign that the screen has loaded its counts.
        HomeActivity home = rig.login(u);
        click(home, "消息");
        tap(home.findViewById(R.id.iv_bottle));
        BottleAct beach = rig.next(BottleAct.class);
        idleUntil("the free counts", () -> "3".contentEquals(beach.tvTakeNum.getText()));
        return beach;
    }

    /** The dialog fragment of this type the screen shows, once shown. */
    static <T extends androidx.fragment.app.DialogFragment> T dialog(androidx.fragment.app.FragmentActivity screen, Class<T> type) throws Exception {
        // An AtomicReference holds the result, because the polling lambda cannot assign a local
        // variable.
        java.util.concurrent.atomic.AtomicReference<T> found = new java.util.concurrent.atomic.AtomicReference<>();
        idleUntil(type.getSimpleName(), () -> {
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose dialog exists and is showing counts; if several match, the
                // last in the manager's list wins.
                if (type.isInstance(f) && ((T) f).getDialog() != null && ((T) f).getDialog().isShowing()) {
                    found.set(type.cast(f));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    @Test
    public void J93_throwATextBottle_emptyRefused_thenPickHers() throws Exception {
        Store.User her = rig.user("13900000002", 2);
        her.vip = true; // test code only: a VIP throws ten a day free
        // Her bottle is thrown free through the API as a VIP, so a pick can find it later.
        call(rig, her, "/paradisebj/api/bottle/throwBottleWithNoble", "{\"content\":\"今晚的月亮真好看\",\"contentType\":1,\"type\":0}");
        Store.User man = rig.user("13600000006", 1);
        // Two diamonds is exactly one paid throw; after the throw he has none left.
        man.diamond = 2; // test code only: he recharged
        BottleAct beach = beach(man);
        // The throw count view is hidden for him while he is not a VIP.
        assertEquals(View.GONE, beach.tvThrowNum.getVisibility());

        tap(beach.ivThrow);
        ThrowBottleDialog composer = dialog(beach, ThrowBottleDialog.class);
        tap(composer.tvThrow);
        // An empty text is refused with a toast before any offer or request.
        assertEquals("请输入瓶子内容", AppRig.toastText());
        ((android.widget.EditText) composer.textFragment.getView().findViewById(R.id.et_content)).setText("有人一起跑步吗");
        tap(composer.tvThrow);
        // without VIP each throw is paid: he throws for 2 diamonds
        idleUntil("no paid-throw offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel) != null);
        assertEquals("每次扔瓶子需消耗2钻石", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // In this offer dialog tv_cancel is the button that goes ahead, as the thrown bottle and
        // the spent diamonds that follow show.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        // Her bottle and his make two.
        idleUntil("thrown", () -> dates.bottles.size() == 2);
        assertEquals(0, man.diamond);
        assertEquals(man.uid, dates.bottles.get(1).uid);
        assertEquals("有人一起跑步吗", dates.bottles.get(1).content);

        // The take button is clickable again once the throw has finished, so the pick is not
        // swallowed.
        idleUntil("the throw finished", () -> beach.ivTake.isClickable());
        tap(beach.ivTake);
        TakeBottleDialog picked = dialog(beach, TakeBottleDialog.class);
        assertEquals("今晚的月亮真好看", picked.tvContent.getText().toString());
        assertEquals(her.nickname, picked.tvName.getText().toString());
        // Picking returns her bottle, index 0, and marks it as picked by him.
        assertEquals(man.uid, dates.bottles.get(0).pickedBy);

        // a VIP's ten free throws of the day used up, the eleventh offers a paid one
        man.vip = true; // test code only: he is a VIP
        // Ten API throws as a VIP use up the day's free throws, so the eleventh, thrown from the
        // UI, must offer a paid throw.
        for (int i = 1; i <= 10; i++) {
            call(rig, man, "/paradisebj/api/bottle/throwBottleWithNoble", "{\"content\":\"第" + i + "个\",\"contentType\":1,\"type\":0}");
        }
        tap(beach.ivThrow);
        ThrowBottleDialog eleventh = dialog(beach, ThrowBottleDialog.class);
        ((android.widget.EditText) eleventh.textFragment.getView().findViewById(R.id.et_content)).setText("晚安");
        tap(eleventh.tvThrow);
        idleUntil("no offer of a paid throw", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && "您今天10次免费扔瓶子次数用尽，可消耗2钻石扔瓶子".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText()));
    }

    /** The man on the beach with her picked bottle's dialog open. */
    private TakeBottleDialog pickHers(Store.User her, Store.User man) throws Exception {
        her.vip = true; // test code only: a VIP throws ten a day free
        call(rig, her, "/paradisebj/api/bottle/throwBottleWithNoble", "{\"content\":\"今晚的月亮真好看\",\"contentType\":1,\"type\":0}");
        // The beach opens only after her bottle exists, so the first pick returns it.
        BottleAct beach = beach(man);
        tap(beach.ivTake);
        return dialog(beach, TakeBottleDialog.class);
    }

    @Test
    public void J94_pickedBottle_greetingBehindVip_greetReachesHer_throwBack() throws Exception {
        Store.User her = rig.user("13900000002", 2);
        LocalIm.Peer herIm = rig.peer(her);
        Store.User man = rig.user("13600000006", 1);
        TakeBottleDialog picked = pickHers(her, man);
        // The beach is taken from the dialog's host activity, for the second pick later.
        BottleAct beach = (BottleAct) picked.requireActivity();
        tap(picked.tvRight);
        // The greet button is enabled again once the request has returned; it is the signal to
        // check the result.
        idleUntil("the VIP gate", () -> picked.tvRight.isEnabled());
        assertTrue(picked.getDialog().isShowing());
        // The refusal opens a separate dialog on top, and the picked bottle stays open.
        assertTrue(ShadowDialog.getLatestDialog() != picked.getDialog());

        man.vip = true; // test code only: he is a VIP
        // The VIP dialog is dismissed before the retry, so the latest dialog is not left stale.
        ShadowDialog.getLatestDialog().dismiss();
        tap(picked.tvRight);
        // A successful greeting dismisses the picked dialog, which leaves getDialog() null.
        idleUntil("greeted", () -> picked.getDialog() == null);
        assertEquals("搭讪成功", AppRig.toastText());
        String text = Gate.ChatText.parseFrom(herIm.next(Gate.ChatText.getDescriptor().getFullName()).getPbData()).getContent();
        assertTrue(text, text.contains(man.nickname));
        herIm.close();

        // a second bottle of hers, thrown back
        call(rig, her, "/paradisebj/api/bottle/throwBottleWithNoble", "{\"content\":\"晚安\",\"contentType\":1,\"type\":0}");
        later();
        tap(beach.ivTake);
        TakeBottleDialog second = dialog(beach, TakeBottleDialog.class);
        assertEquals("晚安", second.tvContent.getText().toString());
        // Throwing back closes the dialog within the tap.
        tap(second.tvLeft);
        assertTrue(second.getDialog() == null);
    }

    @Test
    public void J94_pickedVoiceBottle_playsPausesAndPlays_closingReleasesThePlayer() throws Exception {
        Store.User her = rig.user("13900000002", 2);
        her.vip = true; // test code only: a VIP throws ten a day free
        // The voice bottle's content is a URL on the local REST server.
        String voice = rig.rest.baseUrl() + "/bottle.aac";
        // ShadowMediaPlayer plays only registered sources; this entry gives 60000 ms of audio and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // contentType 2 marks a voice bottle and 1 a text bottle.
        call(rig, her, "/paradisebj/api/bottle/throwBottleWithNoble", "{\"content\":\"" + voice + "\",\"contentType\":2,\"type\":0}");
        BottleAct beach = beach(rig.user("13600000006", 1));
        tap(beach.ivTake);
        TakeBottleDialog picked = dialog(beach, TakeBottleDialog.class);
        // The clip is tapped only after the player is prepared, so the first tap plays.
        idleUntil("the voice is prepared", () -> picked.prepared);
        tap(picked.clAudio);
        io.reactivex.disposables.Disposable firstTimer = picked.timerDisposable;
        tap(picked.clAudio); // pause
        tap(picked.clAudio); // play again
        // Playing again must dispose the first play's timer and start a new one.
        assertTrue("the first play's timer still ticks", firstTimer.isDisposed() && firstTimer != picked.timerDisposable);
        MediaPlayer player = picked.mediaPlayer;
        assertTrue(player.isPlaying());
        tap(picked.tvLeft);
        // The END state shows the player was released when the dialog closed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void J95_pushedBottleTip_takeOpensTheBeachWithHisBottle() throws Exception {
        Store.User her = rig.user("13900000002", 2);
        Store.User man = rig.user("13600000006", 1);
        HomeActivity home = rig.login(her);
        // Her home screen settles before he throws, so the pushed tip reaches it.
        AppRig.idle();
        man.vip = true; // test code only: a VIP throws ten a day free
        call(rig, man, "/paradisebj/api/bottle/throwBottleWithNoble", "{\"content\":\"有人一起跑步吗\",\"contentType\":1,\"type\":0}");
        // His throw is pushed to her, and her home screen shows the tip dialog.
        BottleTipDialog tip = dialog(home, BottleTipDialog.class);
        tap(tip.getDialog().findViewById(R.id.tv_take_bottle));
        BottleAct beach = rig.next(BottleAct.class);
        TakeBottleDialog picked = dialog(beach, TakeBottleDialog.class);
        assertEquals("有人一起跑步吗", picked.tvContent.getText().toString());
        // Taking from the tip opens the beach already showing his bottle, picked by her.
        assertEquals(her.uid, dates.bottles.get(0).pickedBy);
    }

    @Test
    public void J96_audioComposer_nothingRecordedRefused_recordedAudioUploadedAndThrown() throws Exception {
        Store.User man = rig.user("13600000006", 1);
        BottleAct beach = beach(man);
        // VIP is set after the beach has loaded, and is read at throw time, so no paid offer
        // follows.
        man.vip = true; // test code only: a VIP throws ten a day free
        tap(beach.ivThrow);
        ThrowBottleDialog composer = dialog(beach, ThrowBottleDialog.class);
        tap(composer.tvAudioTab);
        tap(composer.tvThrow);
        // The audio tab with nothing recorded is refused with a toast.
        assertEquals("请说一段话", AppRig.toastText());

        View record = composer.audioFragment.ivAudioRecord;
        // a new install asks first; once allowed, the next press records
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(java.util.Arrays.asList("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"), rig.answerPermissions(true));
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The recorder's output file is read by reflection and given bytes, so there is a file to
        // measure and upload.
        java.io.File file = ReflectionHelpers.getField(composer.audioFragment.recorder, "audioFile");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3, 4}); // what the microphone gave
        // The file is registered as 3000 ms long, so the duration label reads 3.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        later();
        later();
        later();
        // Lifting with an event time of 3000 ms ends the recording.
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 3000, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        AppRig.idle();
        // The recorded path becomes the audio to throw.
        assertEquals(file.getAbsolutePath(), composer.audioFragment.getAudioPath());
        assertEquals("3\u201d", composer.audioFragment.tvTime.getText().toString());
        tap(composer.tvThrow);
        idleUntil("thrown", () -> dates.bottles.size() == 1);
        // The thrown bottle is a voice one whose content is the uploaded .aac file.
        assertEquals(2, dates.bottles.get(0).contentType);
        assertTrue(dates.bottles.get(0).content, dates.bottles.get(0).content.endsWith(".aac"));
    }
}
