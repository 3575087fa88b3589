package com.ralmero.baselib.utils;

import com.ralmero.baselib.base.AppCache;
import com.ralmero.baselib.entity.ZhiLiaoGiftBean;

import java.util.List;

/**
 * Looks gifts up in the gift list cached in AppCache.
 */
public class GiftUtils {

    /**
     * The cached gift with this id, or null when it is not cached.
     */
    @SuppressWarnings("unchecked")
    public static ZhiLiaoGiftBean getGiftById(String id) {
        try {
            List<ZhiLiaoGiftBean> gifts = (List<ZhiLiaoGiftBean>) ConvertUtils.stringToObject(AppCache.getGiftsList());
            if (gifts != null) {
                for (ZhiLiaoGiftBean gift : gifts) {
                    if (gift.getId() != null && gift.getId().equals(id)) {
                        return gift;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
