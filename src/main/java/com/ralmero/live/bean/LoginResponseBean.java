/*
 * Models the login reply: token fields, numeric expiry and issue values, a flag, and a nested
 * UserInfoBean with the account's profile and linked ids. It extends BaseResponse.ErrorResponse,
 * so whatever that base declares sits beside these fields. Every member is a plain getter or
 * setter. Only the two toString methods do work, each joining its fields into one readable line.
 */
package com.ralmero.live.bean;

import com.ralmero.live.net.BaseResponse;

public class LoginResponseBean extends BaseResponse.ErrorResponse {

    /**
     * Snake_case names are kept in the fields and carried into the accessor names, such as
     * getAccess_token and setRefresh_token.
     */
    private String access_token;
    /**
     * token_type and scope are free text; nothing in this class checks or defaults them, so each
     * stays null when absent.
     */
    private String token_type;
    private String refresh_token;
    /**
     * expires_in and iat are primitive longs, so a reply that never sets them leaves 0 rather than
     * null, and callers cannot tell a missing value from a real zero.
     */
    private long expires_in;
    private String scope;
    private long iat;
    private String jti;
    /**
     * Null until setUserInfo is called or the reply fills it. getUserInfo hands back the same
     * instance, so edits made through it change this response.
     */
    private UserInfoBean userInfo;
    /**
     * Defaults to false and is read through isYzIm, not a get method.
     */
    private boolean yzIm;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public long getIat() {
        return iat;
    }

    public String getJti() {
        return jti;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getToken_type() {
        return token_type;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public boolean isYzIm() {
        return yzIm;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public void setIat(long iat) {
        this.iat = iat;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setYzIm(boolean yzIm) {
        this.yzIm = yzIm;
    }

    @Override
    public String toString() {
        // Lists eight of the nine fields and leaves out yzIm. A null userInfo prints as the text
        // null; otherwise UserInfoBean.toString is inlined, so one call prints the whole nested
        // profile.
        return "LoginResponseBean{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", expires_in=" + expires_in +
                ", scope='" + scope + '\'' +
                ", iat=" + iat +
                ", jti='" + jti + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }

    /**
     * Static nested class, so it can be created without a LoginResponseBean and holds no reference
     * to one. It carries 24 fields, mostly text, with id as a long and activated and registerFlag
     * as booleans.
     */
    public static class UserInfoBean {

        private String gender;
        /**
         * Dates such as resetDate are kept as raw text, and nothing here parses them.
         */
        private String resetDate;
        private String wxOpenId;
        private String wbOpenId;
        /**
         * channel, platform, systemName and systemVersion are plain strings, stored exactly as
         * given with no check or default.
         */
        private String channel;
        private String qqOpenId;
        /**
         * login and userName are separate fields with no link kept between them, so setting one
         * leaves the other unchanged.
         */
        private String login;
        private String userName;
        private String systemVersion;
        private String platform;
        private String systemName;
        private String langKey;
        private String wxUnionId;
        private String imageUrl;
        private String registeApp;
        /**
         * The only numeric field here; an unset id stays 0.
         */
        private long id;
        private String email;
        /**
         * activated and registerFlag default to false and are read through isActivated and
         * isRegisterFlag.
         */
        private boolean activated;
        private String type;
        private String mobile;
        /**
         * im is a String here, whereas LoginRequestBean holds yzImId as a long, so moving one into
         * the other needs a conversion.
         */
        private String im;
        private String imToken;
        private boolean registerFlag;
        private String secret;

        public String getChannel() {
            return channel;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public long getId() {
            return id;
        }

        public String getIm() {
            return im;
        }

        public String getImToken() {
            return imToken;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLangKey() {
            return langKey;
        }

        public String getLogin() {
            return login;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPlatform() {
            return platform;
        }

        public String getQqOpenId() {
            return qqOpenId;
        }

        public String getRegisteApp() {
            return registeApp;
        }

        public String getResetDate() {
            return resetDate;
        }

        public String getSecret() {
            return secret;
        }

        public String getSystemName() {
            return systemName;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public String getType() {
            return type;
        }

        public String getUserName() {
            return userName;
        }

        public String getWbOpenId() {
            return wbOpenId;
        }

        public String getWxOpenId() {
            return wxOpenId;
        }

        public String getWxUnionId() {
            return wxUnionId;
        }

        public boolean isActivated() {
            return activated;
        }

        public boolean isRegisterFlag() {
            return registerFlag;
        }

        public void setActivated(boolean activated) {
            this.activated = activated;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIm(String im) {
            this.im = im;
        }

        public void setImToken(String imToken) {
            this.imToken = imToken;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLangKey(String langKey) {
            this.langKey = langKey;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setQqOpenId(String qqOpenId) {
            this.qqOpenId = qqOpenId;
        }

        public void setRegisteApp(String registeApp) {
            this.registeApp = registeApp;
        }

        public void setRegisterFlag(boolean registerFlag) {
            this.registerFlag = registerFlag;
        }

        public void setResetDate(String resetDate) {
            this.resetDate = resetDate;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWbOpenId(String wbOpenId) {
            this.wbOpenId = wbOpenId;
        }

        public void setWxOpenId(String wxOpenId) {
            this.wxOpenId = wxOpenId;
        }

        public void setWxUnionId(String wxUnionId) {
            this.wxUnionId = wxUnionId;
        }

        @Override
        public String toString() {
            // Prints all 24 fields in declaration order. Each String is quoted, a null field
            // prints as the text null, and numbers and booleans are unquoted.
            return "UserInfoBean{" +
                    "gender='" + gender + '\'' +
                    ", resetDate='" + resetDate + '\'' +
                    ", wxOpenId='" + wxOpenId + '\'' +
                    ", wbOpenId='" + wbOpenId + '\'' +
                    ", channel='" + channel + '\'' +
                    ", qqOpenId='" + qqOpenId + '\'' +
                    ", login='" + login + '\'' +
                    ", userName='" + userName + '\'' +
                    ", systemVersion='" + systemVersion + '\'' +
                    ", platform='" + platform + '\'' +
                    ", systemName='" + systemName + '\'' +
                    ", langKey='" + langKey + '\'' +
                    ", wxUnionId='" + wxUnionId + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", registeApp='" + registeApp + '\'' +
                    ", id=" + id +
                    ", email='" + email + '\'' +
                    ", activated=" + activated +
                    ", type='" + type + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", im='" + im + '\'' +
                    ", imToken='" + imToken + '\'' +
                    ", registerFlag=" + registerFlag +
                    ", secret='" + secret + '\'' +
                    '}';
        }
    }
}
