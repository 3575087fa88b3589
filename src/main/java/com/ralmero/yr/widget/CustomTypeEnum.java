/*
 * Groups two enums that pair named states with integer codes: authentication status with codes 0
 * and 1, and online or call status with codes 1 to 4. Each constant carries its code in a public,
 * mutable field.
 */
package com.ralmero.yr.widget;

public class CustomTypeEnum {
    /**
     * 实名认证返回码
     */
    public enum AuthTypeEnum {
        /**
         * 已实名认证
         */
        AUTH_TYPE_HAS_AUTH(0),
        /**
         * 未实名认证
         */
        AUTH_TYPE_NO_AUTH(1);
        public int value;

        AuthTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Enum constants are single shared instances, so this changes the code for every user of
         * the constant for the rest of the process.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * 用户通话状态
     */
    public enum OnlineTypeEnum {
        /**
         * 空闲中
         */
        ONLINE_TYPE_ONLINE(1),
        /**
         * 忙碌中
         */
        ONLINE_TYPE_BUSY(2),
        /**
         * 离线
         */
        ONLINE_TYPE_OFFLINE(3),
        /**
         * 直播中
         */
        ONLINE_TYPE_LIVE(4);
        public int value;

        OnlineTypeEnum(int value) {
            this.value = value;
        }

        /**
         * Returns the current field, which setValue or a direct write to value may have changed
         * from the declared code.
         */
        public int getValue() {
            return this.value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

}
