/*
 * Wraps the MMKVUtil key-value store in static getters and setters for the signed-in user's
 * session and profile, using keys from AppConstants. Each getter supplies an AppConstants default
 * when its key is absent, so before login callers get the default nickname, uid 0 or
 * authentication state -1. The profile is stored as JSON through the shared Gson instance. The two
 * youth-mode entries are kept per user by appending the uid from baselib's UserManager to their
 * keys. YqLoginHelper writes these values on login and resets them in clearLoginState.
 */
package com.ralmero.live.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.storage.MMKVUtil;
import com.ralmero.live.bean.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class YzUserManager {


    public static Gson gson = new Gson();

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    //==============================Get方法===================================

    /**
     * 是否登录
     *
     * @return 获取登录状态
     */
    public static boolean isLoggedIn() {
        return MMKVUtil.getMMKV().getBoolean(AppConstants.KEY_STATUS_LOGIN, false);
    }

    /**获取用户的AccessToken*/
    public static String getAccessToken() {
        // Access, session and XSRF tokens all share one default, so a token reset by
        // clearLoginState reads the same as one never set.
        return MMKVUtil.getMMKV().getString(AppConstants.KEY_ACCESS_TOKEN,AppConstants.DEFAULT_ACCESS_TOKEN);
    }

    /**获取用户的SessionToken*/
    public static String getSessionToken() {
        return MMKVUtil.getMMKV().getString(AppConstants.KEY_SESSION_TOKEN,AppConstants.DEFAULT_ACCESS_TOKEN);
    }

    /**用户Uid*/
    public static long getUid() {
        return MMKVUtil.getMMKV().getLong(AppConstants.KEY_UID,AppConstants.DEFAULT_UID);
    }

    /**用户的昵称*/
    public static String getUsername() {
        return MMKVUtil.getMMKV().getString(AppConstants.KEY_USERNAME,AppConstants.DEFAULT_NICKNAME);
    }

    /**获取用户的NimImAccount*/
    public static String getNimImAccount() {
        return MMKVUtil.getMMKV().getString(AppConstants.KEY_NIM_IM_ACCOUNT, AppConstants.EMPTY_TEXT);
    }

    /**获取用户的NimImToken*/
    public static String getNimImToken() {
        return MMKVUtil.getMMKV().getString(AppConstants.KEY_NIM_IM_TOKEN,AppConstants.EMPTY_TOKEN);
    }

    /**获取用户的鉴权*/
    public static int getAuthenticationState(){
        return MMKVUtil.getMMKV().getInt(AppConstants.KEY_AUTHENTICATION_STATE,AppConstants.DEFAULT_AUTHENTICATION_STATE);
    }

    public static String getXsrfToken() {
        return MMKVUtil.getMMKV().getString(AppConstants.KEY_XSRF_TOKEN, AppConstants.DEFAULT_ACCESS_TOKEN);
    }

    /**获取缓存的用户信息*/
    public static UserInfo getUserInfo() {
        // Reads back the JSON written by setUserInfo; once clearUserInfo removes the key, the
        // default text is what gets parsed.
        String userInfo = MMKVUtil.getMMKV().getString(AppConstants.KEY_UINFO, AppConstants.EMPTY_TEXT);
        return gson.fromJson(userInfo, UserInfo.class);
    }

    public static String getYouthModelTipDate() {
        // The key is the prefix plus the uid, so uid 42 reads
        // key_yq_user_enable_youth_model_tip_date42, and switching accounts switches the date.
        return MMKVUtil.getMMKV().getString(AppConstants.KEY_USER_ENABLE_YOUTH_MODEL_TIP_DATE + UserManager.getUid(), AppConstants.EMPTY_TEXT);
    }

    /**
     * 当前用户是否开启青少年模式
     * */
    public static boolean isYouthModelEnabled() {
        // This is a persistent per-user flag, separate from the in-memory YqAppCache flag that
        // login sets.
        return MMKVUtil.getMMKV().getBoolean(AppConstants.KEY_IS_USER_ENABLE_YOUTH_MODEL + UserManager.getUid(),false);
    }
    //==============================Set方法===================================

    public static void     setAccessToken(String token) {
        MMKVUtil.getMMKV().putString(AppConstants.KEY_ACCESS_TOKEN,token);
    }

    public static void setAuthenticationState(int state){
        MMKVUtil.getMMKV().putInt(AppConstants.KEY_AUTHENTICATION_STATE,state);
    }

    public static void     setNimImAccount(String nimImAccount) {
        MMKVUtil.getMMKV().putString(AppConstants.KEY_NIM_IM_ACCOUNT,nimImAccount);
    }

    public static void     setNimImToken(String nimImToken) {
        MMKVUtil.getMMKV().putString(AppConstants.KEY_NIM_IM_TOKEN,nimImToken);
    }

    public static void     setMobileLoginType(boolean isLoginType){
        MMKVUtil.getMMKV().putBoolean(AppConstants.KEY_IS_MOBILE_LOGIN_TYPE,isLoginType);
    }

    public static void     setSessionToken(String token) {
        MMKVUtil.getMMKV().putString(AppConstants.KEY_SESSION_TOKEN,token);
    }

    public static void     setLoggedIn(boolean flag) {
        MMKVUtil.getMMKV().putBoolean(AppConstants.KEY_STATUS_LOGIN,flag);
    }

    public static void setYouthModelEnabled(boolean flag) {
        // The entry is written under whichever uid UserManager reports at call time, so it lands
        // on that account.
        MMKVUtil.getMMKV().putBoolean(AppConstants.KEY_IS_USER_ENABLE_YOUTH_MODEL + UserManager.getUid(), flag);
    }

    public static void setYouthModelTipDate(String date) {
        MMKVUtil.getMMKV().putString(AppConstants.KEY_USER_ENABLE_YOUTH_MODEL_TIP_DATE + UserManager.getUid(), date);
    }

    public static void setUid(long uid) {
        MMKVUtil.getMMKV().putLong(AppConstants.KEY_UID,uid);
    }

    public static void setUserInfo(UserInfo userInfo) {
        // userInfo must be non-null, because its toString is called for the error-level log before
        // it is serialized.
        LogUtils.e("dev打印下详情" + userInfo.toString());
        MMKVUtil.getMMKV().putString(AppConstants.KEY_UINFO, gson.toJson(userInfo));
    }

    public static void clearUserInfo(){
        MMKVUtil.getMMKV().remove(AppConstants.KEY_UINFO);
    }

    public static void     setUserMobile(String mobile) {
        // Null and empty both store the empty text, so the stored mobile is never null.
        if(TextUtils.isEmpty(mobile)){
            MMKVUtil.getMMKV().putString(AppConstants.KEY_USER_MOBILE,AppConstants.EMPTY_TEXT);
        }else {
            MMKVUtil.getMMKV().putString(AppConstants.KEY_USER_MOBILE,mobile);
        }
    }

    public static void     setUsername(String nickname) {
        MMKVUtil.getMMKV().putString(AppConstants.KEY_USERNAME,nickname);
    }

    public static void     setXsrfToken(String xsrfToken) {
        MMKVUtil.getMMKV().putString(AppConstants.KEY_XSRF_TOKEN, xsrfToken);
    }

}
