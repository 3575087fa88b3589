/*
 * Stand-in for Tencent Mars's Xlog (native; cannot load on the JVM): appends plain-text lines to
 * <logDir>/<prefix>_<yyyyMMdd>.xlog, up to the set maximum file size, and echoes them to
 * android.util.Log while the console log is open.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Unlike Mars's Xlog, appenderOpen ignores the level, mode, cache directory and cache days, so
 * nothing is filtered by level.
 */
public class Xlog implements Log.LogImp {

    private static final String LEVELS = "??VDIWEA";

    private File file;
    private Writer writer;
    private boolean console = true;
    private long maxFileSize = Long.MAX_VALUE;

    public synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays) {
        appenderClose();
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        file = new File(dir, nameprefix + "_" + day + ".xlog");
        try {
            writer = new FileWriter(file, true);
        } catch (IOException e) {
            writer = null;
        }
    }

    public void setConsoleLogOpen(long logInstancePtr, boolean isOpen) {
        console = isOpen;
    }

    public void setMaxFileSize(long logInstancePtr, long maxByteSize) {
        maxFileSize = maxByteSize;
    }

    @Override
    public synchronized void log(int priority, String tag, String msg) {
        if (console) {
            android.util.Log.println(priority, tag, String.valueOf(msg));
        }
        // Lines past the maximum size are dropped, where Mars's Xlog starts a new file.
        if (writer == null || file.length() >= maxFileSize) {
            return;
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write("[" + LEVELS.charAt(Math.min(priority, 7)) + "][" + time + "][" + tag + "] " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized void appenderFlush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public synchronized void appenderClose() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
