/*
 * Keeps a lazily created shared instance that forwards recharge and call statistics beans. Each
 * report builds a new StatisticsPresenterImpl on the application context.
 */
package com.ralmero.baselib.utils;

import com.blankj.utilcode.util.Utils;
import com.ralmero.baselib.common.StatisticsPresenterImpl;
import com.ralmero.baselib.entity.StatisticsBean;

public class StatisticsUtils {

    public static StatisticsUtils instance;

    public static StatisticsUtils getInstance(){
        // The instance is created on first use and reused after that.
        if (instance == null){
            instance = new StatisticsUtils();
        }
        return instance;
    }

    public void reportRecharge(StatisticsBean statisticsBean){
        new StatisticsPresenterImpl(Utils.getApp().getApplicationContext()).statisticsRecharge(statisticsBean);
    }

    public void reportCall(StatisticsBean statisticsBean){
        new StatisticsPresenterImpl(Utils.getApp().getApplicationContext()).statisticsCall(statisticsBean);
    }
}
