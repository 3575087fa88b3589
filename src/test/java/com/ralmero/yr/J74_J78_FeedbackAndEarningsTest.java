/*
 * Covers recharge feedback, recharge messages, women's earnings and withdrawal, and candy beans by
 * working the app's screens under Robolectric against the rig's local store. Each test seeds the
 * store through PayRoutes (messages, gift and command consumes, income rules, beans), logs a user
 * in through AppRig and reaches a screen from the Me or message tab. What the app sent is then
 * read back from PayRoutes lists such as feedbacks, cards and withdrawals. Backend decisions such
 * as verification or card approval are made by setting fields on the store's objects before a
 * screen reloads them.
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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.ralmero.baselib.base.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.activity.AddCardAct;
import com.ralmero.yr.activity.IncomeRulesAct;
import com.ralmero.yr.activity.MyBeansAct;
import com.ralmero.yr.activity.MyEarningsAct;
import com.ralmero.yr.activity.RechargeFeedbackAct;
import com.ralmero.yr.activity.RechargeMsgAct;
import com.ralmero.yr.activity.WithdrawAct;
import com.ralmero.yr.fragment.FemaleMeFg;
import com.ralmero.yr.fragment.MaleMeFg;
import com.ralmero.yr.fragment.MsgFg;

import java.util.Collections;
import java.util.Map;

import localserver.rest.PayRoutes;
import localserver.rest.ProfileData;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J74–J78: recharge feedback, recharge messages, earnings, withdrawal and candy beans, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = PayScreens.TALL)
public class J74_J78_FeedbackAndEarningsTest {
    /**
     * Created fresh for each test and closed after it.
     */
    private AppRig rig;
    private PayRoutes pay;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        // Uses the same store as the rig, so the seeded records are what the app's requests
        // return.
        pay = PayRoutes.of(rig.store());
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The picture selector hands back the picture the user chose. */
    private void picked(String name) throws Exception {
        // Calls the picture selector's static result listener directly with one file from
        // rig.picked, as if the user had chosen it. The listener is a static field set when the
        // selector was opened, so this must only be called after a screen has opened the selector.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(rig.picked(name, new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3})));
        AppRig.idle();
    }

    @Test
    public void J74_rechargeFeedbackWithATypeAndAPictureReachesCustomerService() throws Exception {
        Store.User man = rig.user("13800138074", 1);
        HomeActivity home = rig.login(man);
        tap(tab(home, MaleMeFg.class).getView(), "充值反馈");
        RechargeFeedbackAct feedback = rig.next(RechargeFeedbackAct.class);

        // Nothing has been chosen yet, so commit is refused with "请完善内容" and nothing is sent.
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("请完善内容", toastText());
        AppRig.idle();
        // tv2 opens the type choice, and tapping "钻石" picks the type that is later sent as 3.
        feedback.findViewById(R.id.tv2).performClick();
        AppRig.idle();
        tap(root(feedback), "钻石");
        feedback.findViewById(R.id.iv_addPic).performClick();
        AppRig.idle();
        // The add-picture button shows a bottom sheet tagged "ItemBottomSheet"; its "相册" item
        // opens the selector that picked() answers.
        tap(((DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("ItemBottomSheet")).getDialog().getWindow().getDecorView(), "相册");
        picked("receipt.png");

        feedback.findViewById(R.id.tv_commit).performClick();
        // There are two waits because the feedback is recorded before the confirmation toast
        // appears.
        AppRig.idleUntil("the feedback was sent", () -> !pay.feedbacks.isEmpty());
        AppRig.idleUntil("the app confirms", () -> "已提交成功，请耐心等待客服处理".equals(toastText()));
        Map<String, Object> sent = pay.feedbacks.get(0);
        assertEquals(3, sent.get("type"));
        assertEquals(man.uid, sent.get("uid"));
        String pic = (String) sent.get("pic");
        // The picture must have been uploaded: for some stored object key, the sent pic must end
        // with that key minus its first path segment. For a key "/b/x.png", indexOf('/', 1) is 2
        // and the compared tail is "x.png".
        assertTrue(pic, ProfileData.of(rig.store()).objects.keySet().stream().anyMatch(key -> pic.endsWith(key.substring(key.indexOf('/', 1) + 1))));
    }

    @Test
    public void J75_rechargeMessagesFromTheMessageTab_pagedAndMarkedRead() throws Exception {
        Store.User man = rig.user("13800138075", 1);
        // Eleven messages, one more than the first page holds.
        for (int i = 1; i <= 11; i++) {
            pay.addRechargeMessage(man, "充值通知" + i, "您的充值已处理" + i);
        }
        HomeActivity home = rig.login(man);
        tab(home, MsgFg.class).getView().findViewById(R.id.iv_complain_msg).performClick();
        RechargeMsgAct messages = rig.next(RechargeMsgAct.class);
        AppRig.idle();
        RecyclerView list = messages.findViewById(R.id.rv_data);
        // The first page holds 10 messages, newest first, so message 11 is at position 0.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString()
                .startsWith("充值通知11\n您的充值已处理11"));
        // Opening the list marks every stored message read, including the one not yet shown.
        assertTrue(pay.rechargeMessages.stream().allMatch(m -> m.read));

        ((SmartRefreshLayout) messages.findViewById(R.id.refresh_layout)).autoLoadMore();
        // Loading more fetches the 11th message, making 11 rows.
        AppRig.idleUntil("the second page is added", () -> list.getAdapter().getItemCount() == 11);
    }

    /** What useLuckyProp records when a man gives her a prop (J61 and J62 send them through the app). */
    private void received(Store.User her, PayRoutes.Prop prop, int type, int price) {
        // Builds the record directly, so the earnings come from the store without any prop being
        // sent in this test.
        PayRoutes.Consume c = new PayRoutes.Consume();
        c.toUid = her.uid;
        c.propId = prop.id;
        c.type = type;
        c.price = price;
        // Stored in epoch seconds.
        c.time = System.currentTimeMillis() / 1000;
        pay.consumes.add(c);
    }

    private MyEarningsAct earnings(Store.User her) throws Exception {
        HomeActivity home = rig.login(her);
        // Earnings are reached from the female Me tab's earnings icon.
        tab(home, FemaleMeFg.class).getView().findViewById(R.id.iv_earning).performClick();
        MyEarningsAct earnings = rig.next(MyEarningsAct.class);
        AppRig.idle();
        return earnings;
    }

    @Test
    public void J76_myEarningsShowWhatGiftsAndCommandsBrought_incomeListAndRules() throws Exception {
        Store.User woman = rig.user("13800138076", 2);
        // Earnings count the price passed to received: the gift adds 20 and the command 40. The
        // total and available amounts therefore show 60, and the withdrawn amount shows 0.
        received(woman, pay.addGift("玫瑰", 20, 1), 1, 20);
        received(woman, pay.addCommand("飞吻", 10, 100), 2, 40);
        pay.addIncomeRule("礼物收益", "收到的礼物按钻石计入收益");
        MyEarningsAct earnings = earnings(woman);
        assertEquals("60", ((TextView) earnings.findViewById(R.id.tv_history_earnings_num)).getText().toString());
        assertEquals("60", ((TextView) earnings.findViewById(R.id.tv_cash_available_num)).getText().toString());
        assertEquals("0", ((TextView) earnings.findViewById(R.id.tv_cash_earnings_num)).getText().toString());
        // The list rows name the kind and the item, and the command row shows its +40.
        AppRig.idleUntil("the income list shows both", () -> text(root(earnings), "指令·飞吻") != null && text(root(earnings), "礼物·玫瑰") != null);
        assertTrue(text(root(earnings), "+40") != null);

        tap(root(earnings), "收益规则");
        IncomeRulesAct rules = rig.next(IncomeRulesAct.class);
        AppRig.idle();
        // The rule's title and text are shown joined by a newline.
        assertTrue(text(root(rules), "礼物收益\n收到的礼物按钻石计入收益") != null);

        // without identity verification the withdrawal stays closed
        AppRig.idle();
        earnings.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("真人认证方可提现", toastText());
    }

    @Test
    public void J77_bindACardWithItsPhoto_underReviewNoWithdrawal_approvedWithdrawsAll() throws Exception {
        Store.User woman = rig.user("13800138077", 2);
        // Set before login so that the Me tab reads her as verified; the wait below covers that
        // read finishing.
        woman.identityAuth = 2; // verified by the backend
        received(woman, pay.addGift("玫瑰", 50, 1), 1, 50);
        MyEarningsAct earnings = earnings(woman);
        // The withdraw button checks the verification the Me tab loaded, so it is only pressed
        // once UserManager reports it.
        AppRig.idleUntil("the Me tab loaded her verification", UserManager::isIdentityVerified);
        earnings.findViewById(R.id.tv_withdraw).performClick();
        WithdrawAct withdraw = rig.next(WithdrawAct.class);
        AppRig.idle();
        // 50 diamonds are shown as ¥ 5.0.
        assertEquals("50", ((TextView) withdraw.findViewById(R.id.tv_diamond)).getText().toString());
        assertEquals("¥ 5.0", ((TextView) withdraw.findViewById(R.id.tv_withdraw_num)).getText().toString());
        // No card is bound yet, so the withdrawal is refused.
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("绑定银行卡后方可提现", toastText());

        AppRig.idle();
        withdraw.findViewById(R.id.view_no_card_bg).performClick();
        AddCardAct add = rig.next(AddCardAct.class);
        // A card number alone is refused; the name and the card photo are needed too.
        AppRig.type(add, R.id.et_card_num, "6222020202020202");
        add.findViewById(R.id.tv_commit).performClick();
        assertEquals("请完善内容", toastText());
        AppRig.idle();
        AppRig.type(add, R.id.et_card_name, "张三");
        add.findViewById(R.id.iv_add_card).performClick();
        AppRig.idle();
        // The card photo goes through the same selector listener as the feedback picture.
        picked("card.png");
        add.findViewById(R.id.tv_commit).performClick();
        AppRig.idleUntil("the card was sent", () -> !pay.cards.isEmpty());
        AppRig.idleUntil("the app confirms", () -> "提交成功，请耐心等待审核".equals(toastText()));
        PayRoutes.Card card = pay.cards.get(0);
        assertEquals("6222020202020202", card.number);
        assertEquals("张三", card.name);
        // The withdraw screen, still open under the card screen, reloads and shows the new card
        // number.
        AppRig.idleUntil("the withdraw screen shows the card", () -> "6222020202020202".contentEquals(((TextView) withdraw.findViewById(R.id.tv_card_num)).getText()));
        AppRig.idle();
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        // A card under review blocks the withdrawal with its own toast.
        assertEquals("您的银行卡还在审核状态，暂不能提现，请耐心等待", toastText());

        card.state = 1; // approved by the backend; she comes back to the withdraw screen
        // Closed and opened again so that a fresh withdraw screen loads the approved card state.
        withdraw.finish();
        AppRig.idle();
        earnings.findViewById(R.id.tv_withdraw).performClick();
        WithdrawAct again = rig.next(WithdrawAct.class);
        AppRig.idle();
        again.findViewById(R.id.tv_withdraw).performClick();
        AppRig.idleUntil("the withdrawal was sent", () -> !pay.withdrawals.isEmpty());
        // The whole available 50 is withdrawn to the bound card.
        assertEquals(50, pay.withdrawals.get(0).amount);
        assertEquals(card.id, pay.withdrawals.get(0).cardId);
        // The earnings screen then shows 50 in its withdrawn field.
        AppRig.idleUntil("the earnings show it withdrawn", () -> "50".contentEquals(((TextView) earnings.findViewById(R.id.tv_cash_earnings_num)).getText()));
    }

    @Test
    public void J78_candyBeansForAVideoVerifiedWoman_receivedAndSpentLists() throws Exception {
        Store.User woman = rig.user("13800138078", 2);
        // Beans of +30 and -12, so 18 remain, 30 came in and 12 went out.
        pay.addBeans(woman, "任务奖励", 30);
        pay.addBeans(woman, "兑换礼物", -12);
        HomeActivity home = rig.login(woman);
        View header = tab(home, FemaleMeFg.class).getView();
        header.findViewById(R.id.iv_candy_bean).performClick();
        // Without video verification the beans screen stays closed.
        assertEquals("视频认证后方可使用", toastText());

        woman.videoAuth = 2; // verified by the backend; the Me tab reloads
        ((FemaleMeFg) tab(home, FemaleMeFg.class)).requestMineData();
        AppRig.idleUntil("the Me tab reloaded her verification", UserManager::isVideoAuthed);
        AppRig.idle();
        // The same header view, now for a video-verified user, opens the beans screen.
        header.findViewById(R.id.iv_candy_bean).performClick();
        MyBeansAct beans = rig.next(MyBeansAct.class);
        AppRig.idle();
        assertEquals("18", ((TextView) beans.findViewById(R.id.tv_surplus)).getText().toString());
        assertEquals("30", ((TextView) beans.findViewById(R.id.tv_total_in_num)).getText().toString());
        assertEquals("12", ((TextView) beans.findViewById(R.id.tv_total_out_num)).getText().toString());
        // The received and spent entries are in lists that fill after loading, so the test waits
        // for both.
        AppRig.idleUntil("both lists show their entry", () -> text(root(beans), "任务奖励") != null && text(root(beans), "兑换礼物") != null);
    }
}
