package com.ralmero.live.utils;

import com.ralmero.baselib.base.BasePresenter;

/**
 * Presenter helpers for screens that create their presenter lazily.
 */
public final class PresenterUtils {

    /** Detaches the presenter from its view; a presenter never created (null) is skipped. */
    public static void detach(BasePresenter<?> presenter) {
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
