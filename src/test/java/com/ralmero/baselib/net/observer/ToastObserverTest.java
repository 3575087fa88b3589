/*
 * Checks that ToastObserver hands a value emitted as an Optional to onCatchNext unwrapped. It also
 * checks that an exception thrown by onCatchNext itself reaches onError with errorType 4101 and
 * shows no toast. Both overrides record into one shared list, so the order of its entries tells
 * which path ran.
 */
package com.ralmero.baselib.net.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.Utils;
import com.ralmero.baselib.net.Optional;
import com.ralmero.baselib.net.exception.ErrorException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The observer that 132 requests end in: results go to onCatchNext, and a handler's own failure to onError without a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastObserverTest {

    /**
     * Filled in delivery order: index 0 by the first subscription's onCatchNext, index 1 by the
     * second subscription's onError.
     */
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void setUp() {
        // utilcode's Utils needs the application before its utilities are used.
        Utils.init((Application) ApplicationProvider.getApplicationContext());
    }

    /**
     * throwInHandler picks between a handler that records the value and one that fails after
     * receiving it.
     */
    private ToastObserver<String> observer(boolean throwInHandler) {
        return new ToastObserver<String>(ApplicationProvider.getApplicationContext()) {
            @Override
            public void onCatchNext(String s) throws Exception {
                if (throwInHandler) {
                    // Nothing is added to seen on this path, so the next entry can only come from
                    // onError.
                    throw new IllegalStateException("handler failed");
                }
                seen.add(s);
            }

            @Override
            public void onError(ErrorException e) {
                // The base handling runs first, so any toast it shows exists before the test
                // asserts that there is none.
                super.onError(e);
                seen.add(e);
            }
        };
    }

    /** ToastUtils shows its own view; the message is the text in it. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    @Test
    public void aValueReachesOnCatchNext_andAFailingHandlerEndsInOnErrorWithoutAToast() {
        // With no scheduler, Observable.just emits on the subscribing thread, so seen is filled
        // before the assertion runs.
        Observable.just(new Optional<>("v")).subscribe(observer(false));
        assertEquals("v", seen.get(0));

        Observable.just(new Optional<>("w")).subscribe(observer(true));
        // Runs pending main-looper posts, such as a queued toast, so the null check below would
        // see them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4101, ((ErrorException) seen.get(1)).errorType);
        assertNull(toastText());
    }
}
