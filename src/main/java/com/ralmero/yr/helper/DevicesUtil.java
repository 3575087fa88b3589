/*
 * Returns App's OAID when App.isLocationReady is true; otherwise it logs App.getStateString and
 * returns an empty string instead of null.
 */
package com.ralmero.yr.helper;

import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.yr.App;

public class DevicesUtil {
    /*获取oaid*/
    public static String getOaid(){
        String oaid=null;
        if (App.isLocationReady()){
            oaid = App.getOaid();
        }else {
            LogUtils.logError("oaid","获取失败，ErrorCode: "+App.getStateString());
            oaid="";
        }
        return oaid;
    }
}
