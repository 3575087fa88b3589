package com.ralmero.yr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.MineResponseBean;
import com.ralmero.baselib.entity.UserDetailBean;
import com.ralmero.baselib.entity.UserImIdResponse;
import com.ralmero.baselib.net.BaseResponse;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.exception.ExceptionEngine;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.LoginRequestBean;
import com.ralmero.yr.bean.RegisterBean;
import com.ralmero.yr.bean.RegisterRequestBean;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicReference;

import localserver.rest.RestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J03 (phone + SMS login), J04 (verify phone) and J05 (create account) through the app's net layer
 * (AppApiService) against the local REST server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class J03_J05_RegisterAndLoginTest {

    private static final String PHONE = "13800138000";
    private RestServer server;

    @Before
    public void setUp() throws Exception {
        // What App.onCreate does before the first request.
        MMKV.initialize(ApplicationProvider.<Application>getApplicationContext());
        ServiceFactory.initDefaultClient();
        UserManager.setChannel("001gz_56");
        server = new RestServer();
        server.start();
        server.pointApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> Object await(Observable<BaseResponse<T>> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.compose(new RemoteTransformer<>()).subscribe(
                optional -> result.set(optional.value == null ? "null" : optional.value),
                error -> result.set(ExceptionEngine.handleException(error)));
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply reached the observer", result.get());
        return result.get();
    }

    @Test
    public void registerWithIssuedCodeThenLogInAndReadOwnInfo() throws Exception {
        AppApiService login = ServiceFactory.createDefaultService(AppApiService.class);
        CommonApiService common = ServiceFactory.createDefaultService(CommonApiService.class);

        await(login.sendCode(PHONE));
        String code = server.store().codeFor(PHONE);
        // J03: an unknown phone with the right code goes to registration (103)
        assertEquals(103, ((ErrorException) await(login.userLogin(new LoginRequestBean(PHONE, code)))).errorCode);
        String wrong = code.equals("000000") ? "111111" : "000000";
        ErrorException refused = (ErrorException) await(login.codeVerify(PHONE, wrong));
        assertEquals("验证码错误", refused.message);
        assertEquals("null", await(login.codeVerify(PHONE, code)));

        // J05: the account is created with the profile sent
        RegisterRequestBean profile = new RegisterRequestBean();
        profile.setMobile(PHONE);
        profile.setCode(code);
        profile.setNickname("远山123");
        profile.setSex(1);
        profile.setBirthday("2000-01-05");
        profile.setHeight(175);
        profile.setMarital(1);
        profile.setEducation("本科");
        RegisterBean registered = (RegisterBean) await(login.register("0", profile));
        UserManager.setToken(registered.getToken());
        MineResponseBean mine = (MineResponseBean) await(common.getUserInfo());
        assertEquals(registered.getUid(), mine.getId());
        assertEquals("远山123", mine.getNickname());
        assertEquals(1, mine.getSex());
        assertEquals(175, mine.getHeight());
        assertEquals(PHONE, mine.getMobile());
        assertEquals(0, mine.getDiamond());
        assertFalse(mine.isVip());
        UserImIdResponse im = (UserImIdResponse) await(common.getImId());
        assertEquals(registered.getImId(), im.getImId());
        assertEquals(registered.getImToken(), im.getImIdToken());
        assertTrue(server.store().checkImToken(im.getImId(), im.getImIdToken()));
        UserDetailBean seen = (UserDetailBean) await(common.getUserDetailByImId(im.getImId()));
        assertEquals("远山123", seen.getNickname());

        // J03: a wrong code is refused with the server's msg; the right one logs in with a new token
        await(login.sendCode(PHONE));
        code = server.store().codeFor(PHONE);
        wrong = code.equals("000000") ? "111111" : "000000";
        refused = (ErrorException) await(login.userLogin(new LoginRequestBean(PHONE, wrong)));
        assertEquals("验证码错误", refused.message);
        RegisterBean loggedIn = (RegisterBean) await(login.userLogin(new LoginRequestBean(PHONE, code)));
        assertEquals(registered.getUid(), loggedIn.getUid());
        assertNotEquals(registered.getToken(), loggedIn.getToken());
        // the token issued before no longer works: 96, which makes the app log out
        assertEquals(96, ((ErrorException) await(common.getUserInfo())).errorCode);
        UserManager.setToken(loggedIn.getToken());
        assertEquals("远山123", ((MineResponseBean) await(common.getUserInfo())).getNickname());
    }
}
