package com.ralmero.yr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.msg.receive.MessageHandler;
import cn.brivovia.im.sdk.shortlink.gate.GateService;
import cn.brivovia.im.sdk.state.lifecycle.StatusLifecycle;
import cn.brivovia.im.sdk.state.lifecycle.StatusPool;

import com.dalmelia.msg.receiver.ChatMsgReceiver;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralmero.avchatbiz.LocalIm;
import com.ralmero.avchatbiz.msg.receiver.AvChatMsgReceiver;
import com.ralmero.avchatbiz.msg.receiver.GameMsgReceiver;
import com.ralmero.yr.activity.LoginAct;
import com.ralmero.yr.fragment.MaleMeFg;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import localserver.im.ImServer;
import localserver.rest.RestServer;
import localserver.rest.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The real App against both local servers, for screen tests: start it in @Before, close it in @After.
 * Screens are opened as the app starts them; a user logs in through LoginAct with the code the REST
 * stand-in issued; peers are bare long-link clients of the same IM server.
 */
public final class AppRig implements AutoCloseable {
    public final Application app = RuntimeEnvironment.getApplication();
    public final RestServer rest = new RestServer();
    public final ImServer im = new ImServer(rest.store());
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public AppRig() throws Exception {
        // Tests without this rig may have left the app's tap guards, its event poster and its activity tracker behind.
        resetProcessState();
        ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        // utilcode's SPUtils keeps the last test's preferences (their values too) as a new process would not.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(com.blankj.utilcode.util.SPUtils.class, "SP_UTILS_MAP").clear();
        // Login callbacks that earlier tests left (all but this App's) would each send their own offline request at the next login.
        ((List<?>) ReflectionHelpers.getField(IMClient.getInstance(), "mLoginCallbacks")).removeIf(callback -> !callback.getClass().getName()
                .startsWith(App.class.getName() + "$"));
        // A call an earlier test left ringing or talking would make this test's calls busy.
        com.netease.nim.avchatkit2.model.NERTCVideoCall.destroySharedInstance();
        com.netease.nim.avchatkit2.biz.AVChatProfile2.getInstance().setAVChatting(false);
        // nor the answer, dial, hang-up and call-over listeners of a call that did not end: an earlier call's would join its own channel first
        for (String list : new String[] {"sAnswerRspbacks", "sDialRspbacks", "sHandUpRspbacks", "sCallOverbacks"}) {
            ReflectionHelpers.<List<?>>getStaticField(AvChatMsgReceiver.class, list).clear();
        }
        rest.start();
        im.start();
        rest.setImAddress("127.0.0.1", im.tcpPort());
        rest.pointApp();
        bindPermissionBridge(app);
    }

    /**
     * The host's part of AndPermission's asks: the system binds the library's bridge service that the
     * manifest's intent filter names (each ask binds it, the service opens BridgeActivity, which asks).
     */
    public static void bindPermissionBridge(Application app) {
        Intent bind = new Intent(app.getPackageName() + ".andpermission.bridge").setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().resolveService(bind, 0);
        assertNotNull("the manifest names no AndPermission bridge service", found);
        BridgeService service = Robolectric.buildService(BridgeService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(found.serviceInfo.packageName, found.serviceInfo.name), service.onBind(bind));
    }

    /** Waits for the permission dialog the app's ask opens and answers it as the user would (allow or deny all); returns what it asked. */
    public List<String> answerPermissions(boolean allow) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).peekNextStartedActivity();
            if (started != null && started.getComponent() != null && BridgeActivity.class.getName().equals(started.getComponent().getClassName())) {
                return Arrays.asList(answer(open(BridgeActivity.class, shadowOf(app).getNextStartedActivity()), allow));
            }
        }
        throw new AssertionError("no permission was asked; started: " + shadowOf(app).peekNextStartedActivity() + "; last toast: " + toastText());
    }

    /** The user's answer in the system's dialog (the ask started it) to what the activity asked: granted or denied, and handed back to it. */
    public static String[] answer(Activity asking, boolean allow) {
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        assertNotNull("the activity asked for no permission", asked);
        Intent dialog = shadowOf(asking.getApplication()).peekNextStartedActivity();
        if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
            shadowOf(asking.getApplication()).getNextStartedActivity();
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(asking.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return asked.requestedPermissions;
    }

    public Store store() {
        return rest.store();
    }

    /** A registered user of the given sex (1 man, 2 woman) who has not logged in yet. */
    public Store.User user(String phone, int sex) {
        Store.User u = store().create(phone);
        u.sex = sex;
        u.nickname = "user" + phone.substring(7);
        return u;
    }

    /** Logs the user in through LoginAct and returns the home screen it opens. */
    public HomeActivity login(Store.User u) throws Exception {
        LoginAct login = open(LoginAct.class, null);
        type(login, R.id.et_phone, u.mobile);
        type(login, R.id.et_code, issuedCode(login, u.mobile));
        login.findViewById(R.id.tv_login).performClick();
        HomeActivity home = next(HomeActivity.class);
        // what the IM server pushes from now on reaches the app, not the offline queue
        idleInRealTime("the app did not log in to the IM server", () -> store().onlineState(u) == 1);
        // a man's Me tab loads my info at once and takes VIP and diamonds from it: a paid state set before that would be undone
        idleUntil("the Me tab did not load my info", () -> u.sex != 1 || home.getSupportFragmentManager().getFragments().stream().anyMatch(tab ->
                tab instanceof MaleMeFg && ((MaleMeFg) tab).tvNickname != null && u.nickname.equals(((MaleMeFg) tab).tvNickname.getText().toString())));
        return home;
    }

    /** A bare IM client logged in as the given user. */
    public LocalIm.Peer peer(Store.User u) throws Exception {
        return new LocalIm.Peer(im, u.imId, u.imToken);
    }

    /** Clicks the screen's get-code view and returns the code the REST stand-in issued. */
    public String issuedCode(Activity screen, String phone) throws Exception {
        String before = store().codeFor(phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        for (int i = 0; i < 100 && Objects.equals(before, store().codeFor(phone)); i++) {
            Thread.sleep(50);
        }
        idle();
        assertNotNull("no code was issued", store().codeFor(phone));
        return store().codeFor(phone);
    }

    /** Runs the main looper while background requests reach the servers, until a screen of the given type is started. */
    public <T extends Activity> T next(Class<T> type) throws Exception {
        for (long i = 0, end = System.currentTimeMillis() + 30000; i < 100 || System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(type.getName())) {
                return open(type, started);
            }
            Thread.sleep(50);
        }
        StringBuilder shown = new StringBuilder();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts(dialog.getWindow().getDecorView(), shown);
            }
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            if (stack.length > 0 && java.util.Arrays.toString(stack).matches(".*(yanzhenjie|AsyncTask|com\\.ralmero|com\\.dalmelia|com\\.netease).*")
                    && thread.getKey() != Thread.currentThread()) {
                shown.append("; thread ").append(thread.getKey().getName()).append(' ').append(thread.getKey().getState())
                        .append(" at ").append(stack[0]).append(" < ").append(stack[Math.min(1, stack.length - 1)]);
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started; last toast: " + toastText() + "; dialogs:" + shown);
    }

    /** The texts under the view, each in brackets (what a failed wait saw on the screen). */
    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(" [").append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts(((android.view.ViewGroup) view).getChildAt(i), into);
        }
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Runs the main looper (its clock going on) until the condition holds (at least 1000 turns of 50 ms, and 30 s on a busy machine). */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        LocalIm.idleUntil(what, done);
    }

    /**
     * Runs the main looper with its clock keeping pace with real time until done (20 s at most): for waits on
     * the servers' answers, where the app's own timeouts (the IM login's steps, a call's countdown) would
     * otherwise run out on the faster clock of idleUntil before a slow machine answered.
     */
    public static void idleInRealTime(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !done.getAsBoolean(); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Runs the main looper a few turns while background requests are answered. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The first fragment of the type among the screen's fragments and theirs. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        List<Fragment> all = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list's row at the position, its screen laid out at 480x800; null while the list holds no row there. */
    public static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Sends a GET (a POST with a JSON body, when one is given) to the REST stand-in as the user's app would (with the user's token); returns the reply. */
    public String call(Store.User as, String pathAndQuery, String... json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(rest.baseUrl() + pathAndQuery).openConnection();
        c.setRequestProperty("token", as.token);
        for (String body : json) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** A file of the app's cache that the picture picker hands over as the user's pick. */
    public LocalMedia picked(String name, byte[] bytes) throws java.io.IOException {
        java.io.File file = new java.io.File(app.getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setFileName(name);
        return media;
    }

    /** Clicks the view showing the text (or its nearest clickable parent) under root. */
    public static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** ToastUtils shows its own view; the message is the text in it ("" before any toast). */
    public static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Closes the screens, logs the IM client out, stops the servers and undoes App.onCreate's process-wide state. */
    @Override
    public void close() {
        for (ActivityController<? extends Activity> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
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
        // App.onCreate's and LoginAct's IM login callbacks too: each would send its own offline request at the next login.
        ((List<?>) ReflectionHelpers.getField(IMClient.getInstance(), "mLoginCallbacks")).removeIf(callback -> callback.getClass().getName()
                .startsWith(App.class.getName() + "$") || callback.getClass().getName().startsWith(LoginAct.class.getName() + "$"));
        resetProcessState();
    }

    /** What a test leaves in the process that a new process would not have; undone at a rig's start and close. */
    private static void resetProcessState() {
        // EventBus's main-thread poster: a post queued as the test ended would wait for a looper turn that never comes.
        Object poster = ReflectionHelpers.getField(org.greenrobot.eventbus.EventBus.getDefault(), "mainThreadPoster");
        synchronized (poster) {
            ReflectionHelpers.setField(ReflectionHelpers.getField(poster, "queue"), "head", null);
            ReflectionHelpers.setField(ReflectionHelpers.getField(poster, "queue"), "tail", null);
            ReflectionHelpers.setField(poster, "handlerActive", false);
        }
        // The chat kit's offline pull (its page count and the messages it caches) and the IM SDK's message sn: a test
        // that ended during its pull, or an earlier login's sn, would be read by this test's login and first message.
        ChatMsgReceiver.offlinePageCount = 0;
        ChatMsgReceiver.offlinePageIndex = 0;
        ChatMsgReceiver.userChatCache.clear();
        ChatMsgReceiver.pendingBean = null;
        cn.brivovia.im.sdk.msg.MsgHelper.sSequenceNumber.set(0);
        // The IM client's login flow: a flow an earlier test left unfinished (its gate answer never handled once that
        // test's looper was gone) is taken for this test's login of the same imId and left alone. Its step is aborted
        // (its request and timers let go; receivers of an earlier test's application went with it), the client is closed
        // with no user and no retry, and each step's own state (backoff counters, runnables, receivers, tasks) is as new.
        IMClient client = IMClient.getInstance();
        try {
            if (client.getCurrentStatus() != null) {
                client.getCurrentStatus().abort(client);
            }
        } catch (IllegalArgumentException receiverOfAnEarlierApplication) {
        }
        ReflectionHelpers.setField(client, "mCurrentStatus", StatusPool.STATUS_CLOSE);
        ReflectionHelpers.setField(client, "mAppUserId", 0L);
        ReflectionHelpers.setField(client, "mLoginUserId", 0L);
        ReflectionHelpers.setField(client, "mLoginFlowNeedRetry", false);
        ReflectionHelpers.setField(client, "mCurrentMarsState", "STATE_CONNECT_START");
        ReflectionHelpers.setField(client, "connectionStatus", "");
        ReflectionHelpers.setStaticField(GateService.class, "sPreCall", null);
        for (Field pooled : StatusPool.class.getFields()) {
            StatusLifecycle step = ReflectionHelpers.getStaticField(pooled);
            StatusLifecycle fresh = ReflectionHelpers.callConstructor(step.getClass());
            for (Field field : step.getClass().getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
                    ReflectionHelpers.setField(step, field.getName(), ReflectionHelpers.getField(fresh, field.getName()));
                }
            }
        }
        // The app's screen stack: a screen an earlier test left undestroyed is no screen of a new process.
        ReflectionHelpers.<List<?>>getField(com.ralmero.baselib.base.BaseAppManager.getInstance(), "activities").clear();
        // The app's double-tap guard remembers the last tap across tests; each test's clock starts anew.
        ReflectionHelpers.setStaticField(com.ralmero.baselib.utils.CheckClickUtils.class, "lastClickTime", 0L);
        // The loading dialogs kept per screen: dismissing an earlier test's one would touch a window long gone.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(com.ralmero.baselib.widget.MLoadingDialog.class, "dialogs").clear();
        // Youth mode keeps its services per class, bound to this test's server port.
        com.ralmero.live.net.factory.ServiceFactory.serviceCache.clear();
        // ButterKnife's click debouncing turns itself on again through a main-looper post that a test may leave unrun.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // Closing the screens left utilcode's process-wide tracker "in background"; a new process starts in foreground.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(AppRig.class.getClassLoader(), "com.blankj.utilcode.util.UtilsActivityLifecycleImpl"), "INSTANCE"),
                "mIsBackground", false);
    }
}
