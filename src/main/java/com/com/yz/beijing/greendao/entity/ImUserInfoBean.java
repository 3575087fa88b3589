package com.com.yz.beijing.greendao.entity;

import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 描述 IM 用户信息（昵称、头像等），按用户 id 唯一
 */
@Entity
public class ImUserInfoBean {

    @Id
    private Long id;
    @Unique
    private String userId;
    private String imType;
    private String gender;
    private String sign;
    private String headerImageOriginal;
    private String nickName;

    @Generated
    public ImUserInfoBean(Long id, String userId, String imType, String gender, String sign,
            String headerImageOriginal, String nickName) {
        this.id = id;
        this.userId = userId;
        this.imType = imType;
        this.gender = gender;
        this.sign = sign;
        this.headerImageOriginal = headerImageOriginal;
        this.nickName = nickName;
    }

    @Generated
    public ImUserInfoBean() {
    }

    /**
     * A placeholder row (only the user id known) has no nickname yet and is requested again.
     */
    public static boolean needUpdate(ImUserInfoBean bean) {
        return TextUtils.isEmpty(bean.getNickName());
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserId(long userId) {
        this.userId = String.valueOf(userId);
    }

    public long getImId() {
        return TextUtils.isEmpty(userId) ? 0 : Long.parseLong(userId);
    }

    public String getImType() {
        return this.imType;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHeaderImageOriginal() {
        return this.headerImageOriginal;
    }

    public void setHeaderImageOriginal(String headerImageOriginal) {
        this.headerImageOriginal = headerImageOriginal;
    }

    public String getAvatar() {
        return this.headerImageOriginal;
    }

    public void setAvatar(String avatar) {
        this.headerImageOriginal = avatar;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickname() {
        return this.nickName;
    }

    public void setNickname(String nickname) {
        this.nickName = nickname;
    }

    @Override
    public String toString() {
        return "ImUserInfoBean{userId=" + userId + ", nickName=" + nickName + ", gender=" + gender
                + ", avatar=" + headerImageOriginal + ", imType=" + imType + "}";
    }
}
