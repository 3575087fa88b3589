/*
 * Declares the statistics contract: a view with no callbacks of its own, and a presenter that
 * sends call and recharge statistics built from a StatisticsBean.
 */
package com.ralmero.baselib.common;

import com.ralmero.baselib.base.BaseView;
import com.ralmero.baselib.base.IPresenter;
import com.ralmero.baselib.entity.StatisticsBean;

interface StatisticsContract {

    interface StatisticsView extends BaseView{

    }

    interface StatisticsPresenter extends IPresenter<StatisticsView>{

        void statisticsCall(StatisticsBean bean);

        void statisticsRecharge(StatisticsBean bean);

    }

}
