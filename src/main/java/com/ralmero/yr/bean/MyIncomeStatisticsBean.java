/*
 * Holds four int income totals: deductIncome, historyIncome, noWithdrawIncome and withdrawnIncome.
 * Each is set independently and none is computed from the others. For example, historyIncome 500
 * and withdrawnIncome 200 are kept exactly as given, and noWithdrawIncome is not derived from
 * them.
 */
package com.ralmero.yr.bean;

public class MyIncomeStatisticsBean {
    private int deductIncome;
    private int historyIncome;
    private int noWithdrawIncome;
    private int withdrawnIncome;

    public int getDeductIncome() {
        return deductIncome;
    }

    public int getHistoryIncome() {
        return historyIncome;
    }

    public int getNoWithdrawIncome() {
        return noWithdrawIncome;
    }

    public int getWithdrawnIncome() {
        return withdrawnIncome;
    }

    public void setDeductIncome(int deductIncome) {
        this.deductIncome = deductIncome;
    }

    public void setHistoryIncome(int historyIncome) {
        this.historyIncome = historyIncome;
    }

    public void setNoWithdrawIncome(int noWithdrawIncome) {
        this.noWithdrawIncome = noWithdrawIncome;
    }

    public void setWithdrawnIncome(int withdrawnIncome) {
        this.withdrawnIncome = withdrawnIncome;
    }
}
