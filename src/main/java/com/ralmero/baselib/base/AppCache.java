/*
 * Static holder for app-wide state of two kinds: settings persisted in the MMKV key-value store
 * (one flag in SPUtils shared preferences), and plain static fields for runtime state such as
 * login, online, calling and network, which reset at each process start. A map of decoded SVGA
 * animations sits beside them. Each persistent getter supplies its own default when the key was
 * never written. The URL getters fall back to built-in addresses when the stored value is empty or
 * malformed. setVipTimeLeft posts an EventBus event when VIP status flips. Nothing is
 * synchronized, and most fields are public and writable directly.
 */
package com.ralmero.baselib.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralmero.baselib.R;
import com.ralmero.baselib.event.VipStatusChangeEvent;
import com.ralmero.baselib.storage.MMKVUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AppCache {
    /**
     * Starts as an empty string, not null, so getCurrentTag can be compared without a null check.
     */
    public static String currentTag = "";

    /**
     * Plain HashMap, emptied only by release. clearGameAvatarCountdown clears an entity's content but
     * leaves it in the map.
     */
    public static Map<String,SVGAVideoEntity> svgaEntities=new HashMap<>();

    /**
     * The five update fields below share keys with setNewVersionInfo and clearNewVersionInfo;
     * renaming a key here orphans values already on the device.
     */
    public static String getNewVersionName() {
        return MMKVUtil.getMMKV().decodeString("NewVersionName", "");
    }

    public static void setNewVersionName(String newVersionName) {
        MMKVUtil.getMMKV().encode("NewVersionName", newVersionName);
    }

    /**
     * Defaults to 0, the same value clearNewVersionInfo writes, so a cleared record and one never
     * set read alike.
     */
    public static int getNewVersionUpdateType() {
        return MMKVUtil.getMMKV().decodeInt("NewVersionUpdateType", 0);
    }

    public static void setNewVersionUpdateType(int newVersionUpdateType) {
        MMKVUtil.getMMKV().encode("NewVersionUpdateType", newVersionUpdateType);
    }

    public static String getNewVersionContentList() {
        return MMKVUtil.getMMKV().decodeString("NewVersionContentList", "");
    }

    public static void setNewVersionContentList(String newVersionContentList) {
        MMKVUtil.getMMKV().encode("NewVersionContentList", newVersionContentList);
    }

    public static String getDownloadUrl() {
        return MMKVUtil.getMMKV().decodeString("DownloadUrl", "");
    }

    public static void setDownloadUrl(String downloadUrl) {
        MMKVUtil.getMMKV().encode("DownloadUrl", downloadUrl);
    }

    public static int getNewVersionCode() {
        return MMKVUtil.getMMKV().decodeInt("NewVersionCode", 0);
    }

    public static void setNewVersionCode(int newVersionCode) {
        MMKVUtil.getMMKV().encode("NewVersionCode", newVersionCode);
    }

    /**
     * The key is spelled "suerLatitude" in both setter and getter; both must keep the same
     * spelling or earlier stored values are no longer found.
     */
    public static void setUserLatitude(String suerLatitude) {
        MMKVUtil.getMMKV().encode("suerLatitude", suerLatitude);
    }

    public static void setUserLongitude(String userLongitude) {
        MMKVUtil.getMMKV().encode("userLongitude", userLongitude);
    }

    public static String getUserLatitude() {
        return MMKVUtil.getMMKV().decodeString("suerLatitude", "");
    }

    public static String getUserLongitude() {
        return MMKVUtil.getMMKV().decodeString("userLongitude", "");
    }

    public static void setUserCity(String userCity) {
        MMKVUtil.getMMKV().encode("userCity", userCity);
    }

    public static String getUserCity() {
        return MMKVUtil.getMMKV().decodeString("userCity", "");
    }

    public static void setZlVersionInfo(String vesion, String info) {
        setZlVersionName(vesion);
    }

    public static void setZlVersionName(String versionName) {
        MMKVUtil.getMMKV().encode("key_zl_version_name", versionName);
    }

    public static String getZlVersionName() {
        return MMKVUtil.getMMKV().decodeString("key_zl_version_name", "");
    }

    /**
     * Writes the five update fields as separate MMKV entries in this order; clearNewVersionInfo
     * resets the same five to the values their getters return by default.
     */
    public static void setNewVersionInfo(String newVersionName,
                                         int newVersionCode, String newContentList, String downloadUrl, int newVersionUpdateType) {
        AppCache.setNewVersionName(newVersionName);
        setNewVersionCode(newVersionCode);
        setNewVersionContentList(newContentList);
        setDownloadUrl(downloadUrl);
        setNewVersionUpdateType(newVersionUpdateType);
    }

    public static void clearNewVersionInfo() {
        setNewVersionName("");
        setNewVersionCode(0);
        setNewVersionContentList("");
        setDownloadUrl("");
        setNewVersionUpdateType(0);
    }

    public static void clearZlVersionName() {
        setZlVersionName("");
    }

    /**
     * Defaults to true, so before any write the first entry is reported; the caller records false
     * afterwards.
     */
    public static boolean isFirstEnterMsgPage() {
        return MMKVUtil.getMMKV().decodeBool("key_is_first_enter_msg_page", true);
    }

    public static void setFirstEnterMsgPage(boolean firstEnterMsgPage) {
        MMKVUtil.getMMKV().encode("key_is_first_enter_msg_page", firstEnterMsgPage);
    }

    /**
     * Both camera flags default to true when never written.
     */
    public static boolean isXuanLiaoCamera() {
        return MMKVUtil.getMMKV().decodeBool("key_xuan_liao_camear", true);
    }

    public static void setXuanLiaoCamera(boolean xuanLiaoCamera) {
        MMKVUtil.getMMKV().encode("key_xuan_liao_camear", xuanLiaoCamera);
    }

    public static boolean isLastXuanLiaoCamera() {
        return MMKVUtil.getMMKV().decodeBool("key_last_xuan_liao_camear", true);
    }

    public static void setLastXuanLiaoCamera(boolean lastXuanLiaoCamera) {
        MMKVUtil.getMMKV().encode("key_last_xuan_liao_camear", lastXuanLiaoCamera);
    }

    public static boolean isHasShowGiftGuide() {
        return MMKVUtil.getMMKV().decodeBool("key_has_show_gift_guide", false);
    }

    public static void setHasShowGiftGuide(boolean isShow) {
        MMKVUtil.getMMKV().encode("key_has_show_gift_guide", isShow);
    }

    public static long getCountTime() {
        return MMKVUtil.getMMKV().decodeLong("key_count_time", 0);
    }

    public static void setCountTime(long value) {
        MMKVUtil.getMMKV().encode("key_count_time", value);
    }

    public static void setIfFirstOpenApp(int value) {
        MMKVUtil.getMMKV().encode("key_if_first_open_app", value);
    }

    /**
     * Unlike most int getters here the default is 1, not 0, so a fresh install reads 1 until
     * something is stored.
     */
    public static int getIfFirstOpenApp() {
        return MMKVUtil.getMMKV().decodeInt("key_if_first_open_app", 1);
    }

    /**
     * Negative values are clamped before storing, e.g. -5 is saved as 0; setDiamond below stores
     * its argument unclamped.
     */
    public static void setGiftsDiamond(int diamond) {

        if (diamond < 0) {
            diamond = 0;
        }
        MMKVUtil.getMMKV().encode("key_gifts_diamond", diamond);

    }

    public static int getGiftsDiamond() {
        return MMKVUtil.getMMKV().decodeInt("key_gifts_diamond", 0);
    }

    public static void setDiamond(int diamond) {
        MMKVUtil.getMMKV().encode("key_diamond", diamond);
    }

    public static int getDiamond() {
        return MMKVUtil.getMMKV().decodeInt("key_diamond", 0);
    }

    public static void setGiftsList(String gifts) {
        MMKVUtil.getMMKV().encode("key_gifts_list", gifts);
    }

    public static String getGiftsList() {
        return MMKVUtil.getMMKV().decodeString("key_gifts_list", "");
    }

    public static void setDateUnreadCount(int unreadCount) {
        MMKVUtil.getMMKV().encode("key_date_unread_count", unreadCount);
    }

    public static int getDateUnreadCount() {
        return MMKVUtil.getMMKV().decodeInt("key_date_unread_count", 0);
    }

    public static void setDynamicUnreadCount(int unreadCount) {
        MMKVUtil.getMMKV().encode("key_dynamic_unread_count", unreadCount);
    }

    public static int getDynamicUnreadCount() {
        return MMKVUtil.getMMKV().decodeInt("key_dynamic_unread_count", 0);
    }

    public static void setRechargeMsgUnreadCount(int unreadCount) {
        MMKVUtil.getMMKV().encode("key_recharge_msg_unread_count", unreadCount);
    }

    public static int getRechargeMsgUnreadCount() {
        return MMKVUtil.getMMKV().decodeInt("key_recharge_msg_unread_count", 0);
    }

    public static void setSystemMsgUnreadCount(int systemUnreadCount) {
        MMKVUtil.getMMKV().encode("key_system_msg_unread_count", systemUnreadCount);
    }

    public static int getSystemMsgUnreadCount() {
        return MMKVUtil.getMMKV().decodeInt("key_system_msg_unread_count", 0);
    }

    /**
     * This flag goes to SPUtils shared preferences rather than MMKV, so it lives in a separate
     * store from every other persisted value here.
     */
    public static void setAppInstalled(boolean isInstalled) {
        SPUtils.getInstance().put("key_if_app_install", isInstalled);
    }

    public static boolean isAppInstalled() {
        return SPUtils.getInstance().getBoolean("key_if_app_install", false);
    }

    /**
     * Stored and read as long, unlike the other unread counters, which are int; the encode and
     * decode types have to match.
     */
    public static void setKfUnreadCount(long kfUnreadCount) {
        MMKVUtil.getMMKV().encode("key_kf_unread_count", kfUnreadCount);
    }

    public static long getKfUnreadCount() {
        return MMKVUtil.getMMKV().decodeLong("key_kf_unread_count", 0);
    }

    /**
     * The following flags live only in memory: false at each process start and never persisted.
     */
    public static boolean ready=false;

    public static boolean online=false;
    public static boolean muted=false;

    public static boolean apkDownloading=false;

    public static boolean gameShowing=false;

    public static boolean isOnline() {
        return online;
    }

    public static void setOnline(boolean online) {
        AppCache.online = online;
    }

    //是否为VIP
    public static boolean isVip() {
        // Needs both a positive stored seconds count and an end time still in the future. Example:
        // setVipTimeLeft(3600) at time T stores an end of T + 3,600,000 ms; one hour later this
        // returns false, although the stored count is still 3600.
        if (MMKVUtil.getMMKV().decodeLong("key_vip_time_left",0) <= 0) {
            return false;
        }
        long endTime = MMKVUtil.getMMKV().decodeLong("key_end_vip_time_mills",0);
        long timeLeft = endTime - System.currentTimeMillis();
        return timeLeft > 0;
    }

    //VIP期限
    public static void setVipTimeLeft(long timeLeft) {
        boolean vipState=false;
        // The old value is read before the encode below; moving the writes above this check would
        // make the comparison see the new value.
        if (MMKVUtil.getMMKV().decodeLong("key_vip_time_left", 0) <= 0 && timeLeft > 0) {
            vipState = true;
        } else if (MMKVUtil.getMMKV().decodeLong("key_vip_time_left", 0) > 0 && timeLeft <= 0) {
            vipState = true;
        }
        MMKVUtil.getMMKV().encode("key_vip_time_left", timeLeft);
        // Converts seconds to milliseconds and anchors them to now; a zero or negative timeLeft
        // gives an end time not in the future, so isVip returns false.
        MMKVUtil.getMMKV().encode("key_end_vip_time_mills", timeLeft * 1000L + System.currentTimeMillis());
        if (vipState) {
            EventBus.getDefault().post(new VipStatusChangeEvent());
        }

    }

    public static boolean isMuted() {
        return muted;
    }

    public static void setMuted(boolean muted) {
        AppCache.muted = muted;
    }

    public static boolean isApkDownloading() {
        return apkDownloading;
    }

    public static void setApkDownloading(boolean apkDownloading) {
        AppCache.apkDownloading = apkDownloading;
    }

    public static boolean isGameShowing() {
        return gameShowing;
    }

    public static void setGameShowing(boolean gameShowing) {
        // Logs every change of the flag before storing it.
        Log.d("游戏显示状态",gameShowing+"");
        AppCache.gameShowing = gameShowing;
    }

    public static boolean isCalling() {
        return calling;
    }

    public static void setCalling(boolean calling) {
        AppCache.calling = calling;
    }

    public static boolean calling=false;



    public static boolean login=false;



    public static long timestamp=0;

    public static String getCurrentTag() {
        return currentTag;
    }

    public static void setCurrentTag(String currentTag) {
        AppCache.currentTag = currentTag;
    }

    public static boolean isLogin() {
        return login;
    }

    public static void setLogin(boolean login) {
        AppCache.login = login;
    }

    public static long getTimestamp() {
        return timestamp;
    }

    public static void setTimestamp(long timestamp) {
        AppCache.timestamp = timestamp;
    }

    /** Drops the cached animations when the home screen closes. */
    public static void release() {
        svgaEntities.clear();
    }

    /**
     * Returns null when nothing is cached under the key.
     */
    public static SVGAVideoEntity getSvgaEntity(String key) {
        return svgaEntities.get(key);
    }

    public static void putSvgaEntity(String key, SVGAVideoEntity svgaEntity) {
        svgaEntities.put(key,svgaEntity);
    }

    /**
     * When no entity is cached under that key this does nothing.
     */
    public static void clearGameAvatarCountdown() {
        SVGAVideoEntity svgaEntity = getSvgaEntity("game_avatar_countdown");
        if (svgaEntity != null) {
            svgaEntity.clear();
        }
    }

    public static void setCommonUrl(String url) {
        MMKVUtil.getMMKV().encode("key_real_common_url", url);
    }

    /**
     * Falls back to the built-in common address when nothing is stored or the stored value does
     * not start with "http", e.g. "example.com" without a scheme.
     */
    public static String getCommonUrl() {
        String url = MMKVUtil.getMMKV().decodeString("key_real_common_url", "");
        if (TextUtils.isEmpty(url)) {
            url = "http://203.0.113.2:4001";
        }
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            url = "http://203.0.113.2:4001";
        }
        return url;
    }

    public static void removeCommonUrl() {
        MMKVUtil.getMMKV().remove("key_real_common_url");
    }


    /**
     * A value without an http prefix is replaced by Constants.getApiUrl() before storing; a null
     * url throws NullPointerException at startsWith.
     */
    public static void setImUrl(String url) {
        if (url.startsWith("http")) {
            MMKVUtil.getMMKV().encode("key_real_im_url", url);
        }else {
            MMKVUtil.getMMKV().encode("key_real_im_url", com.ralmero.baselib.base.Constants.getApiUrl());
        }
    }

    /**
     * Three cases fall back to Constants.getApiUrl(): nothing stored, no http prefix, or the value
     * containing the same built-in address getCommonUrl uses, so the IM URL never points at the
     * common service.
     */
    public static String getImUrl() {
        String url = MMKVUtil.getMMKV().decodeString("key_real_im_url", "");
        if (TextUtils.isEmpty(url)) {
            url = com.ralmero.baselib.base.Constants.getApiUrl();
        }
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            url = Constants.getApiUrl();
        }
        if (url.contains("http://203.0.113.2:4001")) {
            url = com.ralmero.baselib.base.Constants.getApiUrl();
        }
        return url;
    }

    public static void removeImUrl() {
        MMKVUtil.getMMKV().remove("key_real_im_url");
    }

    public static void setOpenInstallUrl(String url) {
        MMKVUtil.getMMKV().encode("key_real_openinstall_url", url);
    }

    /**
     * Only an empty value falls back here; unlike getCommonUrl there is no scheme check, so any
     * non-empty stored string is returned as is.
     */
    public static String getOpenInstallUrl() {
        String url = MMKVUtil.getMMKV().decodeString("key_real_openinstall_url", "");
        if (TextUtils.isEmpty(url)) {
            url = "http://installapi.example";
        }

        return url;
    }

    public static void removeOpenInstallUrl() {
        MMKVUtil.getMMKV().remove("key_real_openinstall_url");
    }

    public static void setStatisticsUrl(String url) {
        MMKVUtil.getMMKV().encode("key_real_statistics_url", url);
    }

    /**
     * Same rule as getOpenInstallUrl: only an empty value is replaced by the built-in address.
     */
    public static String getStatisticsUrl() {
        String url = MMKVUtil.getMMKV().decodeString("key_real_statistics_url", "");
        if (TextUtils.isEmpty(url)) {
            url = "https://sumapi.example";
        }

        return url;
    }

    public static void removeStatisticsUrl() {
        MMKVUtil.getMMKV().remove("key_real_statistics_url");
    }

    /** Host the network checks ping (NetworkUtils.isAvailableByPing); empty means the library's own. */
    public static String pingHost = "";

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static void setNetworkAvailable(boolean networkAvailable) {
        AppCache.networkAvailable = networkAvailable;
    }

    /**
     * Stays false until something calls setNetworkAvailable, so early readers see the network as
     * down.
     */
    public static boolean networkAvailable=false;

    public static String lastUrl = "";

    public static String getLastUrl() {
        return lastUrl;
    }

    public static void setLastUrl(String lastUrl) {
        AppCache.lastUrl = lastUrl;
    }

    /**
     * Shared counters held in memory only, reset to 0 with the process.
     */
    public static int retryCount = 0;

    public static int pendingCount=0;

    /**
     * Null until assigned; readers need a null check.
     */
    public static String deviceId;

    public static boolean testMode=false;

    public static String getEncodedAppNameAndCompany(Context context) {
        String appName = context.getResources().getString(R.string.app_name);
        String appCompany = "Example Corp";
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
            appCompany = URLEncoder.encode(appCompany, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            appName = URLEncoder.encode(appName);
            appCompany = URLEncoder.encode(appCompany);
        }
        return String.format("", appName, appCompany);
    }

    /**
     * Percent-encodes the app name in the form-encoding scheme: spaces become '+' and non-ASCII
     * characters become %XX escapes of their UTF-8 bytes, e.g. "My App" gives "My+App". The catch
     * branch uses the platform-default encoder.
     */
    public static String getEncodedAppName(Context context) {
        String appName = context.getResources().getString(R.string.app_name);
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            appName = URLEncoder.encode(appName);
        }
        return appName;
    }

    /**
     * The home tab last selected.
     */
    public static int currentTabIndex;

    /**
     * Set through setBottleTipShowing, but the field is public and can also be written directly.
     */
    public static boolean bottleTipShowing;

    public static void setBottleTipShowing(boolean showing) {
        bottleTipShowing = showing;
    }

    /** The full-screen video invite's flag is the one HomeActivity sets before showing it (online). */
    public static void setVideoInviteShowing(boolean showing) {
        setOnline(showing);
    }

    /**
     * Persisted, unlike the runtime flags above, so once set to true it survives restarts.
     */
    public static boolean isBindPhoneShown() {
        return MMKVUtil.getMMKV().decodeBool("key_bind_phone_shown", false);
    }

    public static void setBindPhoneShown(boolean shown) {
        MMKVUtil.getMMKV().encode("key_bind_phone_shown", shown);
    }

    /**
     * Writes any key into the same MMKV store as the accessors above; a key that matches one of
     * theirs, such as "DownloadUrl", overwrites that value.
     */
    public static void putString(String key, String value) {
        MMKVUtil.getMMKV().encode(key, value);
    }
}
