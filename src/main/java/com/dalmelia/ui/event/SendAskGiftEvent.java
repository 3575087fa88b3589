/*
 * Carries one item's id, name, icon, animation, amount and price as a plain settable holder. There
 * is no constructor with arguments, so every String field starts as null and the price starts at 0
 * until its setter is called.
 */
package com.dalmelia.ui.event;

public class SendAskGiftEvent {
    /**
     * The amount is kept as a String, unlike the price, so no numeric parsing or checking happens
     * here.
     */
    private String propAmount;
    private String propAnim;
    private String propIcon;
    private String propId;
    private String propName;
    /**
     * This is the only numeric field and it stays 0 unless setPropPrice is called.
     */
    private int propPrice;

    public String getPropAmount() {
        return propAmount;
    }

    public String getPropAnim() {
        return propAnim;
    }

    public String getPropIcon() {
        return propIcon;
    }

    public String getPropId() {
        return propId;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropPrice() {
        return propPrice;
    }

    public void setPropAmount(String propAmount) {
        this.propAmount = propAmount;
    }

    public void setPropAnim(String propAnim) {
        this.propAnim = propAnim;
    }

    public void setPropIcon(String propIcon) {
        this.propIcon = propIcon;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropPrice(int propPrice) {
        this.propPrice = propPrice;
    }
}
