/*
 * Request parameters for binding a bank card: card number, uploaded picture URL and real name, all
 * strings and none checked here.
 */
package com.ralmero.yr.bean;

public class BindCardReqBean {

    /**
     * bankCard : weriuiqw
     * picUrl : veriewbdjh
     * realName : sdfsdf
     */

    private String bankCard;//银行卡号
    private String picUrl;//上传图片url
    private String realName;//用户姓名

    public String getBankCard() {
        return bankCard;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
