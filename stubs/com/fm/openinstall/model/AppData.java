/* Stand-in for the OpenInstall SDK's install/wake-up data (com.fm.openinstall.model.AppData): the */
/* SDK and its service are not rebuilt, so no install data ever comes and every AppData is empty. */
package com.fm.openinstall.model;

public class AppData {
    public AppData() {
    }

    /**
     * Whether this holds no data; nothing fills it here.
     */
    public boolean c() {
        return true;
    }
}
