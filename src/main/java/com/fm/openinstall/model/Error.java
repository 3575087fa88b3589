/*
 * Mutable holder for an int code in field a and a message in b, read through a() and b() and set
 * through c and d; toString labels them errorCode and errorMsg. The no-arg constructor leaves a at
 * 0 and b null, which matches the @Nullable on b(). AppInstallRetryAdapter compares a() with the
 * constant e.
 */
package com.fm.openinstall.model;

import androidx.annotation.Nullable;

public final class Error {
    public static final int c = -1;

    public static final int d = -2;

    public static final int e = -4;

    public static final int h = -7;

    public static final int i = -8;

    @Deprecated
    public static final int f = -10;

    public static final int g = -12;

    public int a;
    public String b;

    public Error() {
    }

    public Error(int a, String b) {
        this.a = a;
        this.b = b;
    }

    public int a() {
        return a;
    }

    @Nullable
    public String b() {
        return b;
    }

    public void c(int a) {
        this.a = a;
    }

    public void d(String b) {
        this.b = b;
    }

    @Override
    public String toString() {
        return "Error{" +
                "errorCode=" + a +
                ", errorMsg='" + b + '\'' +
                '}';
    }
}
