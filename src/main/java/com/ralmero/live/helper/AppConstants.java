/*
 * Collects the fixed values that the login and user storage code share: fallback defaults returned
 * when nothing is stored, and the key strings under which YzUserManager and YqAppCache persist
 * session, profile and youth-mode data through MMKVUtil.
 */
package com.ralmero.live.helper;

/**
 * The two youth-mode keys are prefixes only, because YzUserManager appends the current uid so each
 * account gets its own entry. DEFAULT_AUTHENTICATION_STATE of -1 doubles as the not-loaded marker
 * in YqAppCache, and clearLoginState writes it back on logout. EMPTY_TOKEN and EMPTY_TEXT hold the
 * same value and are used interchangeably.
 */
@SuppressWarnings("all")
public final class AppConstants {

    // ***************************** 默认数据 *****************************

    /**默认的令牌*/
    public static final String DEFAULT_ACCESS_TOKEN = "123456";

    /** 默认的空字符 */
    public static final String EMPTY_TOKEN = "";

    /** 默认的空字符 */
    public static final String EMPTY_TEXT = "";

    /**默认的用户Uid*/
    public static final long DEFAULT_UID = 0L;

    /**默认的用户昵称*/
    public static final String DEFAULT_NICKNAME = "椰粉";

    /**默认的渠道*/
    public static final String DEFAULT_CHANNEL = "gw";
    /**默认的认证状态*/
    public static final int DEFAULT_AUTHENTICATION_STATE = -1;


    // ************************* USER_CACHE_KEY ****************************

    /**保存的登录状态*/
    public static final String KEY_STATUS_LOGIN = "key_yq_status_login";

    /** 访问令牌 */
    public static final String KEY_ACCESS_TOKEN = "key_yq_access_token";

    /** 会话令牌 */
    public static final String KEY_SESSION_TOKEN = "key_yq_session_token";

    /** 安全凭证 */
    public static final String KEY_XSRF_TOKEN = "key_yq_xsrf_token";

    /** 保存的用户ID */
    public static final String KEY_UID = "key_yq_uid";

    /**保存的用户昵称*/
    public static final String KEY_USERNAME = "key_yq_username";

    /**用户信息*/
    public static final String KEY_UINFO = "key_yq_uinfo";
    /**用户登录手机号*/
    public static final String KEY_USER_MOBILE = "key_yq_user_mobile";

    /** 认证状态*/
    public static final String KEY_AUTHENTICATION_STATE = "key_yq_authentication_state";

    /**保存登录类型*/
    public static final String KEY_IS_MOBILE_LOGIN_TYPE = "key_yq_is_mobile_login_type";

    /**保存云信聊天账号*/
    public static final String KEY_NIM_IM_ACCOUNT = "key_yq_nim_im_account";

    /**保存云信聊天Token*/
    public static final String KEY_NIM_IM_TOKEN = "key_yq_nim_im_token";

    /**保存渠道*/
    public static final String KEY_CHANNEL = "key_yq_channel";

    /**是否开启青少年模式*/
    public static final String KEY_IS_USER_ENABLE_YOUTH_MODEL = "key_yq_is_user_enable_youth_model";

    /**青少年模式提醒日期*/
    public static final String KEY_USER_ENABLE_YOUTH_MODEL_TIP_DATE = "key_yq_user_enable_youth_model_tip_date";
}
