/*
 * Carries one item's id, name, icon, animation, amount and price, with the same fields as
 * SendAskGiftEvent. Fields are filled only through setters, so the Strings start as null and the
 * price starts at 0.
 */
package com.dalmelia.ui.event;

public class SendVideoGiftEvent {

    /**
     * The amount is a String while the price is an int, so callers must not expect the two to be
     * consistent numerically.
     */
    private String propAmount;
    private String propAnim;
    private String propIcon;
    private String propId;
    private String propName;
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
