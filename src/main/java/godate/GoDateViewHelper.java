/*
 * Groups static hooks that take an AppContract.GoDateView plus result, error, reset or countdown
 * data. Each body is empty, so a call leaves the view and its arguments untouched and returns
 * nothing.
 */
package godate;

import com.ralmero.yr.bean.GoDateRequestBean;
import com.ralmero.yr.contract.AppContract;

/**
 * Default no-op implementations for {@link AppContract.GoDateView}.
 */
public final class GoDateViewHelper {

    public static void showGoDateResult(AppContract.GoDateView goDateView, int position, String userId, GoDateRequestBean requestBean) {
    }

    public static void showGoDateError(AppContract.GoDateView goDateView, int position, String message, GoDateRequestBean requestBean, int code) {
    }

    public static void resetGoDateView(AppContract.GoDateView goDateView) {
    }

    public static void updateCountdown(AppContract.GoDateView goDateView, long elapsedSeconds) {
    }
}
