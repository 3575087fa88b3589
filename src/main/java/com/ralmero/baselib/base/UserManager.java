/*
 * Keeps the user's session and profile values as static getters and setters over persistent
 * key-value storage, mostly MMKV through MMKVUtil, with SPUtils used for the consulting id and the
 * device id. No session value is held in memory except cachedString; each getter reads the store
 * and falls back to a default when the key is absent. Login state is derived from four stored
 * values together, and logout resets only two of them. Status, sex and VIP checks turn stored
 * numbers into booleans.
 */
package com.ralmero.baselib.base;

import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ralmero.baselib.storage.MMKVUtil;
import com.ralmero.baselib.utils.LogUtils;

import java.util.UUID;

public final class UserManager {
    /**
     * Storage keys: changing a string makes values saved under the old key unreachable.
     */
    private static final String KEY_UID = "key_uid";
    private static final String key_audio_price = "key_audio_price";
    private static final String key_video_price = "key_video_price";
    private static final String key_channel = "key_channel";
    private static final String key_token = "key_token";
    private static final String key_sex = "key_sex";
    private static final String key_im_token = "key_im_token";
    private static final String KEY_USER_MOBILE = "key_user_mobile";
    private static final String KEY_DEVICE_ID = "key_device_id";
    private static final String KEY_KF_ID = "KEY_KF_ID";
    private static final String key_location_status = "key_location_status";
    private static final String key_is_agree_protocol = "key_is_agree_protocol";
    /**
     * These keys are public, so code outside this class can read or write the same entries
     * directly.
     */
    public static final String key_chat_coin = "key_chat_coin";
    public static final String key_diamond = "key_diamond";
    public static final String key_chated_diamond = "key_chated_diamond";
    public static final String key_user_level = "key_user_level";
    public static final String key_imid = "key_imid";
    public static final String key_identity_auth_status = "key_identity_auth_status";
    public static final String KEY_VIDEO_AUTH_STATUS = "KEY_VIDEO_AUTH_STATUS";
    /**
     * The stored key is "key_avatar", not the constant's name.
     */
    public static final String key_user_avatar = "key_avatar";
    public static final String key_user_name = "key_user_name";
    public static final String key_longitude = "key_longitude";
    public static final String key_latitude = "key_latitude";
    public static final String key_province = "key_province";
    public static final String key_city = "key_city";
    /**
     * The two VIP keys are read only by isVip in this class.
     */
    private static final String key_vip_time_left = "key_vip_time_left";
    private static final String key_end_vip_time_mills = "key_end_vip_time_mills";

    public static boolean isAgreeProtocol() {
        // False until setAgreeProtocol(true) has been stored.
        return MMKVUtil.getMmkv().decodeBool(key_is_agree_protocol, false);
    }

    public static void setAgreeProtocol(boolean flag) {
        MMKVUtil.getMmkv().encode(key_is_agree_protocol, flag);
    }

    public static long getUid() {
        // 0 means no user; clearUserData writes 0 back.
        return MMKVUtil.getMmkv().decodeLong(KEY_UID, 0);
    }

    public static void setUid(long uId) {
        MMKVUtil.getMmkv().encode(KEY_UID,uId);
    }

    public static String getChannel() {
        // No default is passed here, unlike the string getters below that default to an empty
        // string.
        return MMKVUtil.getMmkv().decodeString(key_channel);
    }

    public static void setChannel(String ch) {
        MMKVUtil.getMmkv().encode(key_channel, ch);
    }

    public static String getToken() {
        // The empty-string default lets isLoggedIn call equals without a null check.
        return MMKVUtil.getMmkv().decodeString(key_token, "");
    }

    public static void setToken(String token) {
        MMKVUtil.getMmkv().encode(key_token, token);
    }

    public static int getSex() {
        return MMKVUtil.getMmkv().decodeInt(key_sex, 1);
    }

    public static boolean isMale() {
        // Only the stored value 1 counts as male; 0, 2 or any other number returns false. With
        // nothing stored, the default 1 makes this true.
        return getSex() == 1;
    }

    public static void setSex(int sex) {
        MMKVUtil.getMmkv().encode(key_sex, sex);
    }

    public static String getImToken() {
        return MMKVUtil.getMmkv().decodeString(key_im_token, "");
    }

    public static void setImToken(String imToken) {
        MMKVUtil.getMmkv().encode(key_im_token, imToken);
    }

    //在线咨询id
    public static long getKfId() {
        // Kept in SPUtils rather than MMKV, a separate store, so removing MMKV keys leaves it in
        // place.
        return SPUtils.getInstance().getLong(KEY_KF_ID);
    }

    public static void setKfId(long id) {
        SPUtils.getInstance().put(KEY_KF_ID, id);
    }

    public static boolean isLoggedIn() {
        LogUtils.logError("dev0805", "uid = " + getUid() + ", imId = " + getImId());
        // Logs only whether the two tokens are empty, never the tokens themselves.
        LogUtils.logError("dev0805", "token empty = " + TextUtils.isEmpty(getToken())
                + ", imToken empty = " + TextUtils.isEmpty(getImToken()));
        // All four values must be set: for example uid 1001 with a token but imId 0 returns false.
        return getUid() != 0 && !getToken().equals("")
                && getImId() != 0 && !getImToken().equals("");
    }

    //退出登录
    public static void logout() {
        // Resets uid and token only; imId and imToken stay stored, yet isLoggedIn turns false
        // because uid is 0.
        clearUserData(true);
    }

    /**
     * With false only the uid is reset and the token kept; either way isLoggedIn returns false
     * afterwards.
     */
    public static void clearUserData(boolean result) {
        UserManager.setUid(0L);
        if (result) {
            UserManager.setToken("");
        }
    }

    public static void setUserMobile(boolean userMobile) {
        MMKVUtil.getMmkv().encode(KEY_USER_MOBILE, userMobile);
    }

    public static boolean isUserMobile() {
        return MMKVUtil.getMmkv().decodeBool(KEY_USER_MOBILE, false);
    }

    public static void setDeviceId(String id) {
        // Written to both stores, although getDeviceId reads only the SPUtils copy.
        MMKVUtil.getMmkv().encode(KEY_DEVICE_ID, id);
        SPUtils.getInstance().put(KEY_DEVICE_ID, id);
    }

    public static String getDeviceId() {
        // When nothing is stored in SPUtils, this falls back to DeviceUtils.getUniqueDeviceId().
        String id = SPUtils.getInstance().getString(KEY_DEVICE_ID, DeviceUtils.getUniqueDeviceId());
        // If the stored or fallback id is empty, a random UUID is returned without being saved, so
        // two such calls give different ids.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }

    public static boolean isLocationEnabled() {
        // Defaults to true, so location counts as enabled until it is turned off.
        return MMKVUtil.getMmkv().decodeBool(key_location_status, true);
    }

    public static void setLocationStatus(boolean status) {
        MMKVUtil.getMmkv().encode(key_location_status, status);
    }

    //语音聊天价格
    public static int getAudioPrice() {
        // A price of 0 is returned when none has been stored.
        return MMKVUtil.getMmkv().decodeInt(key_audio_price, 0);
    }

    public static void setAudioPrice(int price) {
        MMKVUtil.getMmkv().encode(key_audio_price, price);
    }

    //视频聊天价格
    public static int getVideoPrice() {
        return MMKVUtil.getMmkv().decodeInt(key_video_price, 0);
    }

    public static void setVideoPrice(int videoPrice) {
        MMKVUtil.getMmkv().encode(key_video_price, videoPrice);
    }

    public static long getChatCoin() {
        return MMKVUtil.getMmkv().decodeLong(key_chat_coin, 0);
    }

    public static void setChatCoin(long chatCoin) {
        MMKVUtil.getMmkv().encode(key_chat_coin, chatCoin);
    }

    public static long getDiamond() {
        return MMKVUtil.getMmkv().decodeLong(key_diamond, 0);
    }

    public static void setDiamond(long diamond) {
        MMKVUtil.getMmkv().encode(key_diamond, diamond);
    }

    public static int getChatedDiamond() {
        // Stored as an int, while getDiamond and getChatCoin use long values.
        return MMKVUtil.getMmkv().decodeInt(key_chated_diamond, 0);
    }

    public static void setChatedDiamond(int chatedDiamond) {
        MMKVUtil.getMmkv().encode(key_chated_diamond, chatedDiamond);
    }

    public static int getUserLevel() {
        // Level defaults to 1 when nothing is stored.
        return MMKVUtil.getMmkv().decodeInt(key_user_level, 1);
    }

    public static void setUserLevel(int userLevel) {
        MMKVUtil.getMmkv().encode(key_user_level, userLevel);
    }

    public static long getImId() {
        return MMKVUtil.getMmkv().decodeLong(key_imid, 0);
    }

    public static void setImId(long imId) {
        // Logs the new id before it is stored.
        LogUtils.logError("dev0805", "imId = " + imId);
        MMKVUtil.getMmkv().encode(key_imid, imId);
    }

    public static int getVideoAuthStatus() {
        return MMKVUtil.getMmkv().decodeInt(KEY_VIDEO_AUTH_STATUS, 0);
    }

    public static boolean isVideoAuthed() {
        // Only status 2 counts as authenticated; the default 0 and any other value give false.
        return getVideoAuthStatus() == 2;
    }

    public static void setVideoAuthStatus(int videoAuthStatus) {
        MMKVUtil.getMmkv().encode(KEY_VIDEO_AUTH_STATUS, videoAuthStatus);
    }

    public static int getIdentityAuthStatus() {
        return MMKVUtil.getMmkv().decodeInt(key_identity_auth_status, 0);
    }

    public static boolean isIdentityVerified() {
        // As with video auth, only status 2 counts as verified.
        return getIdentityAuthStatus() == 2;
    }

    public static void setIdentityAuthStatus(int status) {
        MMKVUtil.getMmkv().encode(key_identity_auth_status, status);
    }

    public static boolean setNoBother(boolean isNoBother) {
        // The key "nobe" is a literal rather than one of the constants above; the returned flag is
        // MMKV's result for the write.
        return MMKVUtil.getMmkv().encode("nobe", isNoBother);
    }

    public static boolean isNoBother() {
        // Without a stored value this returns false.
        return MMKVUtil.getMmkv().decodeBool("nobe");
    }

    /**
     * 用户名
     */
    public static String getUserName() {
        return MMKVUtil.getMmkv().decodeString(key_user_name, "");
    }

    public static void setUserName(String userName) {
        MMKVUtil.getMmkv().encode(key_user_name, userName);
    }


    /**
     * 经度
     */
    public static String getLongitude() {
        return MMKVUtil.getMmkv().decodeString(key_longitude, "");
    }

    public static void setLongitude(String longitude) {
        MMKVUtil.getMmkv().encode(key_longitude, longitude);
    }

    /**
     * 清除经度
     */
    public static void clearLongitude() {
        // Removing the key makes getLongitude return its empty-string default again; the other
        // clear methods below behave the same for their keys.
        MMKVUtil.getMmkv().remove(key_longitude);
    }

    /**
     * 纬度
     */
    public static String getLatitude() {
        return MMKVUtil.getMmkv().decodeString(key_latitude, "");
    }

    public static void setLatitude(String latitude) {
        MMKVUtil.getMmkv().encode(key_latitude, latitude);
    }

    /**
     * 清除纬度
     */
    public static void clearLatitude() {
        MMKVUtil.getMmkv().remove(key_latitude);
    }


    /**
     * 省
     */
    public static String getProvince() {
        return MMKVUtil.getMmkv().decodeString(key_province, "");
    }

    /**
     * Stores the given value under key_province.
     */
    public static void setProvince(String longitude) {
        MMKVUtil.getMmkv().encode(key_province, longitude);
    }

    /**
     * 清除省
     */
    public static void clearProvince() {
        MMKVUtil.getMmkv().remove(key_province);
    }


    /**
     * 市
     */
    public static String getCity() {
        return MMKVUtil.getMmkv().decodeString(key_city, "");
    }

    public static void setCity(String city) {
        if (TextUtils.isEmpty(getCity())) {
            TextUtils.isEmpty(city);
        }
        // The value is written whatever getCity held before.
        MMKVUtil.getMmkv().encode(key_city, city);
    }

    /**
     * 清除市
     */
    public static void clearCity() {
        MMKVUtil.getMmkv().remove(key_city);
    }




    /**
     * 用户头像
     */
    public static String getAvatar() {
        return MMKVUtil.getMmkv().decodeString(key_user_avatar, "");
    }


    public static void setAvatar(String avatar) {
        MMKVUtil.getMmkv().encode(key_user_avatar, avatar);
    }

    /**
     * Held only in memory and never written to the store, so it is null after process start until
     * some code assigns it.
     */
    public static String cachedString;

    /** The district (and street) App's location callback keeps in cachedString. */
    public static String getDistrict() {
        return cachedString;
    }

    public static boolean isVip() {
        long vipTime = MMKVUtil.getMmkv().decodeLong(key_vip_time_left, 0);
        long vipEnd = MMKVUtil.getMmkv().decodeLong(key_end_vip_time_mills, 0);
        // Both stored values must be positive: time left 30 with an end time one day ahead (now
        // plus 86400000 ms) gives true, while an end time in the past or the default 0 gives
        // false.
        return vipTime > 0 && (vipEnd - System.currentTimeMillis()) > 0;
    }

}
