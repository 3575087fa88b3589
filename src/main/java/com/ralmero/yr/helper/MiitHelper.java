/*
 * Starts MdidSdkHelper with itself as the IIdentifierListener and records the outcome through
 * App's setters. initialize calls InitSdk and, for any of five listed return codes, marks App not
 * ready along with that code; other codes leave App unchanged. When the SDK calls OnSupport, the
 * support flag becomes App's readiness and the OAID goes to the AppIdsUpdater given to the
 * constructor.
 */
package com.ralmero.yr.helper;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.ralmero.yr.App;

public class MiitHelper implements IIdentifierListener {

    public AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    /*获取OAID回调方法*/
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns before App's readiness is touched, so it keeps whatever
        // initialize or an earlier callback set.
        if (_supplier == null) {
            return;
        }
        String oaid = null ;
        App.setLocationReady(isSupport);
        oaid = _supplier.getOAID();
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }

    /*初始化SDK*/
    public final int initSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    public void initialize(Context cxt) {

        long s = System.currentTimeMillis();
        int initState = initSdk(cxt);
        long spend = System.currentTimeMillis() - s;

        switch (initState) {
            case 1008612:
                App.setLocationReadyWithState(false, initState);
                break;

            case 1008613:
                App.setLocationReadyWithState(false, initState);
                break;

            case 1008611:
                App.setLocationReadyWithState(false, initState);
                break;

            case 1008614:
                App.setLocationReadyWithState(false, initState);
                break;

            case 1008615:
                App.setLocationReadyWithState(false, initState);
                break;
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(initState));
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }

}
