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
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmero.yr.activity.RechargeFeedbackAct;
import com.ralmero.yr.activity.RechargeMsgAct;
import com.ralmero.yr.fragment.MaleMeFg;
import com.ralmero.yr.fragment.MsgFg;

import java.io.File;
import java.nio.file.Files;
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
    private AppRig rig;
    private PayRoutes pay;

    @Before
    public void setUp() throws Exception {
        rig = new AppRig();
        pay = PayRoutes.of(rig.store());
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    @Test
    public void J74_rechargeFeedbackWithATypeAndAPictureReachesCustomerService() throws Exception {
        Store.User man = rig.user("13800138074", 1);
        HomeActivity home = rig.login(man);
        tap(tab(home, MaleMeFg.class).getView(), "充值反馈");
        RechargeFeedbackAct feedback = rig.next(RechargeFeedbackAct.class);

        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("请完善内容", toastText());
        AppRig.idle();
        feedback.findViewById(R.id.tv2).performClick();
        AppRig.idle();
        tap(root(feedback), "钻石");
        feedback.findViewById(R.id.iv_addPic).performClick();
        AppRig.idle();
        tap(((DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("ItemBottomSheet")).getDialog().getWindow().getDecorView(), "相册");
        // the picker hands back the picture the user chose
        File picture = new File(feedback.getCacheDir(), "receipt.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        media.setRealPath(picture.getAbsolutePath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        AppRig.idle();

        feedback.findViewById(R.id.tv_commit).performClick();
        AppRig.idleUntil("the feedback was sent", () -> !pay.feedbacks.isEmpty());
        AppRig.idleUntil("the app confirms", () -> "已提交成功，请耐心等待客服处理".equals(toastText()));
        Map<String, Object> sent = pay.feedbacks.get(0);
        assertEquals(3, sent.get("type"));
        assertEquals(man.uid, sent.get("uid"));
        String pic = (String) sent.get("pic");
        assertTrue(pic, ProfileData.of(rig.store()).objects.keySet().stream().anyMatch(key -> pic.endsWith(key.substring(key.indexOf('/', 1) + 1))));
    }

    @Test
    public void J75_rechargeMessagesFromTheMessageTab_pagedAndMarkedRead() throws Exception {
        Store.User man = rig.user("13800138075", 1);
        for (int i = 1; i <= 11; i++) {
            pay.addRechargeMessage(man, "充值通知" + i, "您的充值已处理" + i);
        }
        HomeActivity home = rig.login(man);
        tab(home, MsgFg.class).getView().findViewById(R.id.iv_complain_msg).performClick();
        RechargeMsgAct messages = rig.next(RechargeMsgAct.class);
        AppRig.idle();
        RecyclerView list = messages.findViewById(R.id.rv_data);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString()
                .startsWith("充值通知11\n您的充值已处理11"));
        assertTrue(pay.rechargeMessages.stream().allMatch(m -> m.read));

        ((SmartRefreshLayout) messages.findViewById(R.id.refresh_layout)).autoLoadMore();
        AppRig.idleUntil("the second page is added", () -> list.getAdapter().getItemCount() == 11);
    }
}
