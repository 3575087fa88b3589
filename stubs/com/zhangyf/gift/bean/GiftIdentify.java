/*
 * Stand-in for the gift RewardLayout library's gift item contract (the library is not served):
 * what RewardLayout reads and writes on a gift it shows.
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
