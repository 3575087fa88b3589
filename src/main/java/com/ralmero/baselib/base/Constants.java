/*
 * Process-wide configuration: three server addresses chosen by setEnvironment and held in mutable
 * statics, plus fixed key strings, channel names, user-facing call-failure messages and small
 * named numbers. Each key is only an identifier; this class stores nothing under any of them. Call
 * setEnvironment before the getters, since until then apiUrl, ossUrl and imUrl are null.
 */
package com.ralmero.baselib.base;

public final class Constants {

    /**
     * Holds the flag last passed to setEnvironment; false until that call.
     */
    public static boolean testEnvironment;

    public static String apiUrl;
    public static String ossUrl;

    /**
     * Unlike the three URLs, setEnvironment never assigns this, so it stays null unless other code
     * sets it.
     */
    public static String wechatAppId;
    public static String imUrl;

    /**
     * APP 渠道 id
     */
    public static final String APP_CHANNEL_ID = "10101";

    /**
     * 头像
     */
    public static final String AVATAR_KEY = "key_avatar";
    /**
     * 会员剩余时间
     */
    public static final String VIP_TIME_LEFT_KEY = "key_vip_time_left";
    public static final String END_VIP_TIME_MILLS_KEY = "key_end_vip_time_mills";
    /**
     * IM id
     */
    public static final String IMID_KEY = "key_imid";
    /**
     * 用户名称
     */
    public static final String USER_NAME_KEY = "key_user_name";
    /**
     * 用户信息
     */
    public static final String USER_INFO_KEY = "key_uinfo";

    /**
     * 网易云信token
     */
    public static final String YX_TOKEN_KEY = "key_yx_token";

    /**
     * Opaque literal; no method in this class reads or transforms it.
     */
    public static final String ENCODED_TEXT = "MTZjMTA1MTdkOWE5ODg3NDFhNzZmYzMzNTgyMTIzYzU=";
    /**
     * 用户 uid
     */
    public static final String UID_KEY = "key_uid";
    /**
     * 用户 省
     */
    public static final String PROVINCE_KEY = "key_province";
    /**
     * 定位状态
     */
    public static final String LOCATION_STATUS_KEY = "key_location_status";
    /**
     * token
     */
    public static final String TOKEN_KEY = "key_token";
    /**
     * 手机号
     */
    public static final String USER_MOBILE_KEY = "key_user_mobile";
    /**
     * 钻石数
     */
    public static final String DIAMOND_KEY = "key_diamond";
    /**
     * 是否第一次打开app
     */
    public static final String IF_FIRST_OPEN_APP_KEY = "key_if_first_open_app";
    /**
     * app 是否安装
     */
    public static final String IF_APP_INSTALL_KEY = "key_if_app_install";

    public static final String CHATED_DIAMOND_KEY = "key_chated_diamond";

    public static final String CHAT_COIN_KEY = "key_chat_coin";
    /**
     * 设备 id
     */
    public static final String DEVICE_ID_KEY = "key_device_id";

    public static final String FID_KEY = "key_fid";
    /**
     * 礼物列表
     */
    public static final String GIFTS_LIST_KEY = "key_gifts_list";

    public static final String GIFTS_DIAMOND_KEY = "key_gifts_diamond";
    /**
     * 当前选择的相机
     */
    public static final String XUAN_LIAO_CAMERA_KEY = "key_xuan_liao_camear";
    /**
     * 上次选择的相机
     */
    public static final String LAST_XUAN_LIAO_CAMERA_KEY = "key_last_xuan_liao_camear";
    /**
     * 用户选择的经度
     */
    public static final String LONGITUDE_KEY = "key_longitude";
    /**
     * 用户选择的纬度
     */
    public static final String LATITUDE_KEY = "key_latitude";
    /**
     * 用户选择的城市
     */
    public static final String CITY_KEY = "key_city";
    /**
     * 用户选择的性别
     */
    public static final String SEX_KEY = "key_sex";

    public static final String DATE_UNREAD_COUNT_KEY = "key_date_unread_count";
    /**
     * 客服未读消息数量
     */
    public static final String KF_UNREAD_COUNT_KEY = "key_kf_unread_count";
    /**
     * 动态未读评论数量
     */
    public static final String DYNAMIC_UNREAD_COUNT_KEY = "key_dynamic_unread_count";
    /**
     * 系统消息未读数量
     */
    public static final String SYSTEM_MSG_UNREAD_COUNT_KEY = "key_system_msg_unread_count";
    /**
     * 充值消息未读数量
     */
    public static final String RECHARGE_MSG_UNREAD_COUNT_KEY = "key_recharge_msg_unread_count";
    /**
     * 是否首次进入消息页
     */
    public static final String IS_FIRST_ENTER_MSG_PAGE_KEY = "key_is_first_enter_msg_page";
    /**
     * 是否显示过礼物引导
     */
    public static final String HAS_SHOW_GIFT_GUIDE_KEY = "key_has_show_gift_guide";
    /**
     * 是否是 tracking
     */
    public static final String TRACKING_KEY = "tracking";
    /**
     * openState
     */
    public static final String OPEN_STATE_KEY = "openState";
    /**
     * channel
     */
    public static final String CHANNEL_KEY = "key_channel";

    /**
     * Like the keys above, this is only a name; this class keeps no value for it.
     */
    public static final String COUNT_TIME_KEY = "key_count_time";
    /**
     * openinstall 状态
     */
    public static final String HAS_GET_OPENINSTALL_KEY = "has_get_openinstall";

    /**
     * 渠道 百度
     */
    public static final String CHANNEL_BAIDU = "baidu";
    /**
     * 渠道 头条
     */
    public static final String CHANNEL_TOUTIAO = "toutiao";
    /**
     * 渠道 搜狗
     */
    public static final String CHANNEL_SOUGOU = "sougou";

    /**
     * 数字
     */
    public static final int FIRST_PAIR_ONE = 1;
    /**
     * With FIRST_PAIR_ONE above, this starts a run of named numbers whose values match the words
     * in their names. Several names share a value: FIRST_PAIR_TWO, THIRD_PAIR_TWO and
     * FIRST_QUAD_TWO are all 2. The value alone cannot tell them apart, so callers pick by name.
     */
    public static final int FIRST_PAIR_TWO = 2;
    public static final int INT_12 = 12;
    public static final int INT_180 = 180;
    public static final int INT_10 = 10;
    public static final int INT_96 = 96;
    public static final int INT_104 = 104;
    /**
     * Text counterparts of numbers: "0", "2" and the empty string, beside the long zero below.
     */
    public static final String STRING_ZERO = "0";
    public static final String STRING_TWO = "2";
    public static final String EMPTY_STRING = "";
    public static final long LONG_ZERO = 0;
    /**
     * '^[1]' fixes the first digit and '\\d{10}' requires exactly ten more before '$'. So
     * 12345678901 matches, while a ten-digit or twelve-digit string does not.
     */
    public static final String PHONE_REGEX = "^[1]\\d{10}$";

    public static final int THIRD_PAIR_ONE = 1;
    public static final int THIRD_PAIR_TWO = 2;
    public static final int FOURTH_PAIR_ONE = 1;
    public static final int FOURTH_PAIR_TWO = 2;
    public static final int ONE_THIRD = 1;
    public static final int ONE_SECOND = 1;
    public static final int ONE_FIRST = 1;
    public static final int ZERO_SECOND = 0;
    public static final int ZERO_FIRST = 0;
    public static final int SECOND_PAIR_ONE = 1;
    public static final int THIRD_TRIPLE_THREE = 3;
    public static final int THIRD_TRIPLE_TWO = 2;
    public static final int SECOND_PAIR_ZERO = 0;
    public static final int THIRD_TRIPLE_FIVE = 5;
    public static final int SECOND_TRIPLE_TWO = 2;
    public static final int SECOND_TRIPLE_ONE = 1;
    /**
     * SECOND_TRIPLE_MINUS_ONE, FIRST_TRIPLE_MINUS_ONE, MINUS_ONE and SINGLE_MINUS_ONE all equal
     * -1.
     */
    public static final int SECOND_TRIPLE_MINUS_ONE = -1;
    public static final int FIRST_TRIPLE_TWO = 2;
    public static final int FIRST_TRIPLE_ONE = 1;
    public static final int FIRST_TRIPLE_MINUS_ONE = -1;
    public static final int MINUS_FOUR = -4;
    public static final int MINUS_THREE = -3;
    public static final int MINUS_TWO = -2;
    public static final int MINUS_ONE = -1;
    public static final int FIRST_QUAD_FOUR = 4;
    public static final int FIRST_QUAD_THREE = 3;
    public static final int FIRST_QUAD_TWO = 2;
    public static final int FIRST_QUAD_ONE = 1;
    public static final int SECOND_QUAD_FOUR = 4;
    public static final int SECOND_QUAD_THREE = 3;
    public static final int SECOND_QUAD_TWO = 2;
    public static final int SECOND_QUAD_ONE = 1;
    public static final int SINGLE_MINUS_ONE = -1;
    /**
     * Declared as byte, so they fit byte parameters and arrays with no cast; the values run 15 to
     * 18.
     */
    public static final byte BYTE_15 = 15;
    public static final byte BYTE_16 = 16;
    public static final byte BYTE_17 = 17;
    public static final byte BYTE_18 = 18;
    /**
     * 文本
     */
    public static final String REAL_COMMON_URL_KEY = "key_real_common_url";
    /**
     * Only key strings; nothing in this class links them to apiUrl, imUrl or the other URL fields.
     */
    public static final String REAL_IM_URL_KEY = "key_real_im_url";
    public static final String REAL_STATISTICS_URL_KEY = "key_real_statistics_url";
    public static final String REAL_OPENINSTALL_URL_KEY = "key_real_openinstall_url";
    /**
     * Non-final and shared across the process. It starts as an empty string, and any code can
     * replace it.
     */
    public static String pendingValue = "";
    public static final String WECHAT_PAY_RESULT_KEY = "wechat_pay_result";
    /**
     * User-facing Chinese text for a failed incoming video or voice call. For each medium, one
     * message covers missing identity verification and one covers answering being turned off in
     * settings.
     */
    public static final String VIDEO_CALL_FAILED_AUTH_MSG = "对方尝试与你视频失败，身份认证后即可视频";
    public static final String VIDEO_CALL_FAILED_SETTING_MSG = "对方尝试与你视频失败，可前往设置开启视频接听";
    public static final String VOICE_CALL_FAILED_AUTH_MSG = "对方尝试与你语音失败，身份认证后即可语音";
    public static final String VOICE_CALL_FAILED_SETTING_MSG = "对方尝试与你语音失败，可前往设置开启语音接听";

    /**
     * 视频认证状态
     */
    public static final String VIDEO_AUTH_STATUS_KEY = "KEY_VIDEO_AUTH_STATUS";
    /**
     * 身份认证状态
     */
    public static final String IDENTITY_AUTH_STATUS_KEY = "key_identity_auth_status";
    /**
     * 接通时的音频聊天钻石数
     */
    public static final String AUDIO_PRICE_KEY = "key_audio_price";
    /**
     * 接通时的视频聊天钻石数
     */
    public static final String VIDEO_PRICE_KEY = "key_video_price";
    // 客服id
    public static final String KF_ID_KEY = "KEY_KF_ID";
    // 是否同意协议
    public static final String IS_AGREE_PROTOCOL_KEY = "key_is_agree_protocol";
    // 用户等级
    public static final String USER_LEVEL_KEY = "key_user_level";

    /**
     * 是否显示礼物
     */
    public static final String IS_SHOW_GIFT_KEY = "IS_SHOW_GIFT";

    /**
     * These values are PascalCase words without the key_ prefix that most keys above use, so a
     * search for key_ will not find them.
     */
    public static final String NEW_VERSION_NEED_TO_BIND_PHONE_KEY = "NewVersionNeedToBindPhone";
    public static final String NEW_VERSION_NAME_KEY = "NewVersionName";
    public static final String NEW_VERSION_CODE_KEY = "NewVersionCode";
    public static final String DOWNLOAD_URL_KEY = "DownloadUrl";
    public static final String NEW_VERSION_CONTENT_LIST_KEY = "NewVersionContentList";
    public static final String NEW_VERSION_UPDATE_TYPE_KEY = "NewVersionUpdateType";

    public static final String GAME_AVATAR_COUNTDOWN_KEY = "game_avatar_countdown";
    public static final String GAME_HOST_KEY = "gameHost";

    /**
     * Ends with a slash, so a file name can be appended directly: FOLDER_NAME + "a.jpg" is the
     * folder name followed by a.jpg.
     */
    public static final String FOLDER_NAME = "zlbj/";

    /**
     * im token
     */
    public static final String IM_TOKEN_KEY = "key_im_token";

    /**
     * This getter and the two below return null until setEnvironment has run.
     */
    public static String getApiUrl() {
        return apiUrl;
    }

    public static String getOssUrl() {
        return ossUrl;
    }

    public static String getImUrl() {
        return imUrl;
    }

    /**
     * apiUrl and ossUrl get the same values whichever flag is passed; only imUrl differs between
     * sandbox and non-sandbox. Calling it again overwrites all four fields. For example,
     * setEnvironment(true) then setEnvironment(false) leaves testEnvironment false and imUrl at
     * the non-sandbox address.
     */
    public static void setEnvironment(boolean isSandBox) {
        testEnvironment = isSandBox;
        apiUrl = "http://203.0.113.10:11000";
        ossUrl = "https://test-oss.example";
        if (isSandBox) {
            imUrl = "http://203.0.113.12:11000";
        } else {
            imUrl = "http://203.0.113.11:11000";
        }
    }
}
