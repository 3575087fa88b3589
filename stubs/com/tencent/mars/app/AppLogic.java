/*
 * Stand-in for Tencent Mars's AppLogic (native; cannot load on the JVM): the account the long link
 * runs for.
 */
package com.tencent.mars.app;

public class AppLogic {

    public static class AccountInfo {
        public long uin;
        public String userName;

        public AccountInfo(long uin, String userName) {
            this.uin = uin;
            this.userName = userName;
        }
    }
}
