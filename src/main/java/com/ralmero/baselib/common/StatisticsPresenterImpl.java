/*
 * Sends call and recharge statistics to the server and gives no result back to a view. The
 * constructor seeds a parameter map with a fixed source value and the current uid. Each report
 * method then adds fields chosen by the bean's event type and posts the whole map through the
 * service from createSecureService with SchedulerTransformer. Responses are ignored and errors are
 * passed to logError.
 */
package com.ralmero.baselib.common;

import android.content.Context;

import com.ralmero.baselib.apiservice.StatisticsApiService;
import com.ralmero.baselib.base.BasePresenter;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.entity.StatisticsBean;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.transformer.SchedulerTransformer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class StatisticsPresenterImpl extends BasePresenter<StatisticsContract.StatisticsView>
        implements StatisticsContract.StatisticsPresenter{

    private Context context;
    /**
     * Query parameters shared by both report methods; every value is a string, so numbers are
     * turned into text with +"".
     */
    private Map<String, String> params;

    public StatisticsPresenterImpl(Context context){
        this.context = context;
        params = new HashMap<>();
        // uid is read from UserManager once, when the presenter is built, not on each report.
        params.put("source", "2");
        params.put("uid", UserManager.getUid()+"");
    }

    @Override
    public void statisticsCall(StatisticsBean bean) {
        //通话报表
        params.put("eventType", bean.getEventType()+"");
        // Event types 1 to 9 add type and wuid, types 10 and 11 add only wuid, and type 12 adds
        // wuid and time. For example, type 12 with wuid 5 and time 30 puts "5" and "30". Any other
        // type adds nothing beyond eventType.
        switch (bean.getEventType()){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                params.put("type", bean.getType()+"");
                params.put("wuid", bean.getWuid()+"");
                break;
            case 10:
            case 11:
                    params.put("wuid", bean.getWuid()+"");
                break;
            case 12:
                params.put("wuid", bean.getWuid()+"");
                params.put("time", bean.getTime()+"");
                break;
        }

        ServiceFactory.createSecureService(StatisticsApiService.class)
                .statisticsCall(params)
                .compose(new SchedulerTransformer<Object>())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError(params, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void statisticsRecharge(StatisticsBean bean) {
        //充值报表
        params.put("eventType", bean.getEventType()+"");
        // Only event type 1 adds the type field; other types add just eventType to what the map
        // already holds.
        if(bean.getEventType() == 1){
            params.put("type", bean.getType()+"");
        }

        ServiceFactory.createSecureService(StatisticsApiService.class)
                .statisticsRecharge(params)
                .compose(new SchedulerTransformer<Object>())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError(params, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void logError(Map<String, String> params, Throwable e){
    }
}
