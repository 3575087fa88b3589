/* Stand-in for the MSA OAID SDK's native loader (com.bun.miitmdid.core.JLibrary): there is no native */
/* library to load, so it does nothing. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
