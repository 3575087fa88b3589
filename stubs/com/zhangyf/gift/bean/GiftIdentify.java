/*
 * Stand-in for RewardLayout's GiftIdentify (the gift library is not served): what RewardLayout
 * reads and writes on a gift bean, which it orders by its latest refresh time.
 */
package com.zhangyf.gift.bean;

public interface GiftIdentify extends Comparable<GiftIdentify> {

    int getTheGiftId();

    void setTheGiftId(int giftId);

    int getTheUserId();

    void setTheUserId(int userId);

    int getTheGiftCount();

    void setTheGiftCount(int count);

    int getTheSendGiftSize();

    void setTheSendGiftSize(int size);

    long getTheGiftStay();

    void setTheGiftStay(long stay);

    long getTheLatestRefreshTime();

    void setTheLatestRefreshTime(long time);

    int getTheCurrentIndex();

    void setTheCurrentIndex(int index);
}
