package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.msg.receive.MessageHandler;

import com.dalmelia.msg.receiver.ChatMsgReceiver;

import com.ralmero.avchatbiz.msg.receiver.AvChatMsgReceiver;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.yr.activity.LoginAct;
import com.ralmero.yr.activity.RegisterAct;
import com.ralmero.yr.activity.RegisterInfoAct;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import localserver.im.ImServer;
import localserver.rest.RestServer;
import localserver.rest.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J03 (login), J05/J06 (registration with the privacy consent) through the app's screens and both local servers. */
@RunWith(RobolectricTestRunner.class)
public class J03_J06_LoginAndRegisterScreensTest {
    private static final String PHONE = "13800138000";
    private final Application app = RuntimeEnvironment.getApplication();
    private RestServer rest;
    private ImServer im;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        rest = new RestServer();
        im = new ImServer(rest.store());
        rest.start();
        im.start();
        rest.setImAddress("127.0.0.1", im.tcpPort());
        rest.pointApp();
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        IMClient.getInstance().logout();
        im.stop();
        rest.stop();
        // App.onCreate's IM receivers outlive the test in this process; other tests register their own.
        List<?> callbacks = ReflectionHelpers.getStaticField(MessageHandler.class, "sMsgCallbacks");
        callbacks.removeIf(callback -> callback.getClass().getName().startsWith(App.class.getName() + "$"));
        callbacks.remove(ReflectionHelpers.getStaticField(ChatMsgReceiver.class, "msgReceiveListener"));
        callbacks.remove(ReflectionHelpers.getStaticField(AvChatMsgReceiver.class, "mOnReceiveMsgCallback"));
        callbacks.remove(ReflectionHelpers.getStaticField(GameMsgReceiver.class, "mOnReceiveMsgCallback"));
        MessageHandler.unregisterH5MsgDispacher();
        // Closing the screens left utilcode's process-wide tracker "in background"; a new process starts in foreground.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.blankj.utilcode.util.UtilsActivityLifecycleImpl"), "INSTANCE"),
                "mIsBackground", false);
    }

    /** Runs the main looper while background requests reach the servers, until the screen of the given type is started. */
    private Activity next(Class<? extends Activity> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(type.getName())) {
                return open(type, started);
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** ToastUtils shows its own view; the message is the text in it. */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private String issuedCode(Activity screen) throws Exception {
        String before = rest.store().codeFor(PHONE);
        screen.findViewById(R.id.tv_get_code).performClick();
        for (int i = 0; i < 100 && Objects.equals(before, rest.store().codeFor(PHONE)); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no code was issued", rest.store().codeFor(PHONE));
        return rest.store().codeFor(PHONE);
    }

    @Test
    public void J03_loginWithIssuedCodeOpensHome_unknownPhoneGoesToRegistration_badInputRefused() throws Exception {
        LoginAct login = open(LoginAct.class, null);
        type(login, R.id.et_phone, "1380013800");
        login.findViewById(R.id.tv_get_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号", toastText());
        type(login, R.id.et_phone, PHONE);
        login.findViewById(R.id.tv_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入验证码", toastText());

        type(login, R.id.et_code, issuedCode(login));
        login.findViewById(R.id.tv_login).performClick();
        next(RegisterInfoAct.class);

        Store.User user = rest.store().create(PHONE);
        login = open(LoginAct.class, null);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_code, issuedCode(login));
        login.findViewById(R.id.tv_login).performClick();
        next(HomeActivity.class);
        assertEquals(user.uid, UserManager.getUid());
    }

    @Test
    public void J05_J06_registerInTwoStepsWithConsentOpensHome() throws Exception {
        RegisterAct register = open(RegisterAct.class, null);
        type(register, R.id.et_phone, PHONE);
        type(register, R.id.et_code, issuedCode(register));
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        register.findViewById(R.id.tv_next).performClick();
        Activity info = next(RegisterInfoAct.class);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(UserManager.isAgreeProtocol());
        ((CheckBox) info.findViewById(R.id.cb_agreement)).setChecked(true);
        info.findViewById(R.id.tv_register).performClick();
        next(HomeActivity.class);
        Store.User user = rest.store().userByMobile(PHONE);
        assertNotNull("the user was not created", user);
        assertEquals(user.uid, UserManager.getUid());
    }
}
