/*
 * Opens a youth-mode screen chosen by the device's local hour; the class holds only static code,
 * and its constructor throws.
 */
package com.ralmero.live.helper;

import android.content.Context;
import android.content.Intent;

import com.ralmero.live.activity.YouthDescriptionActivity;
import com.ralmero.live.activity.YouthMainActivity;

import java.util.Calendar;

@SuppressWarnings("all")
public final class YouthHelper {

    public YouthHelper() {
        throw new UnsupportedOperationException("u can't init me....");
    }

    /**
     * 启动青少年模式
     *
     * @param context 上下文
     */
    public static void launch(final Context context) {

        final int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Hours 6 through 21 count as allowed. At 21:59 the hour is 21 and the main screen opens;
        // at 22:00 or 05:30 the description screen opens instead, flagged as a time block.
        if (hourOfDay >= 6 && hourOfDay < 22) {
            context.startActivity(new Intent(context, YouthMainActivity.class));
        } else {
            final Intent intent = new Intent(context, YouthDescriptionActivity.class);
            intent.putExtra(IntentExtra.EXTRA_ENABLE_YOUTH_MODEL, false);
            intent.putExtra(IntentExtra.EXTRA_DISABLE_TIME, true);
            context.startActivity(intent);
        }

    }
}
