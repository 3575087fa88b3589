/*
 * Request body with an avatar and the front and back ID pictures, each a string set through its
 * own setter; none is read back.
 */
package com.ralmero.yr.bean;

public class UploadIdentifyRequestBean {
    private String avatar;
    private String idFrontPic;
    private String idBackPic;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIdFrontPic(String idFrontPic) {
        this.idFrontPic = idFrontPic;
    }

    public void setIdBackPic(String idBackPic) {
        this.idBackPic = idBackPic;
    }
}
