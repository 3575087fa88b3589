/* Stand-in for the Shanyan one-key login SDK's sign-in page settings */
/* (com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig), a sign-in service that is not rebuilt: the builder */
/* takes each setting and builds an empty config, as no sign-in page is ever shown; sign-in goes by SMS. */
/* The builder's member names are the shrunk ones the app's calls use (the SDK is not served to check */
/* them against); I1's last parameter, a listener upstream, is only ever given null. */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ShanYanUIConfig {
    private ShanYanUIConfig() {
    }

    public static class Builder {
        public Builder x2(int a) {
            return this;
        }

        public Builder F2(String a) {
            return this;
        }

        public Builder C2(int a) {
            return this;
        }

        public Builder y2(int a) {
            return this;
        }

        public Builder Q1(Drawable a) {
            return this;
        }

        public Builder r2(boolean a) {
            return this;
        }

        public Builder b2(float a) {
            return this;
        }

        public Builder e2(boolean a) {
            return this;
        }

        public Builder P2(int a) {
            return this;
        }

        public Builder M2(int a) {
            return this;
        }

        public Builder Q2(int a) {
            return this;
        }

        public Builder J2(int a) {
            return this;
        }

        public Builder L2(int a) {
            return this;
        }

        public Builder l2(String a) {
            return this;
        }

        public Builder n2(int a) {
            return this;
        }

        public Builder h2(Drawable a) {
            return this;
        }

        public Builder o2(int a) {
            return this;
        }

        public Builder g2(int a) {
            return this;
        }

        public Builder k2(int a) {
            return this;
        }

        public Builder m2(boolean a) {
            return this;
        }

        public Builder p2(int a) {
            return this;
        }

        public Builder N1(String a, String b) {
            return this;
        }

        public Builder P1(String a, String b) {
            return this;
        }

        public Builder M1(int a, int b) {
            return this;
        }

        public Builder s3(String a, String b, String c, String d, String e) {
            return this;
        }

        public Builder k3(int a) {
            return this;
        }

        public Builder p3(boolean a) {
            return this;
        }

        public Builder R3(Drawable a) {
            return this;
        }

        public Builder a2(Drawable a) {
            return this;
        }

        public Builder Z1(int a, int b) {
            return this;
        }

        public Builder U2(String a) {
            return this;
        }

        public Builder l3(boolean a) {
            return this;
        }

        public Builder Y2(boolean a) {
            return this;
        }

        public Builder R2(boolean a) {
            return this;
        }

        public Builder T3(int a, int b) {
            return this;
        }

        public Builder X1(int a, int b, int c, int d) {
            return this;
        }

        public Builder v3(int a) {
            return this;
        }

        public Builder m3(int a) {
            return this;
        }

        public Builder H3(boolean a) {
            return this;
        }

        public Builder N3(int a) {
            return this;
        }

        public Builder M3(int a) {
            return this;
        }

        public Builder I3(int a) {
            return this;
        }

        public Builder A3(boolean a) {
            return this;
        }

        public Builder I1(View a, boolean b, boolean c, Object d) {
            return this;
        }

        public Builder W1(boolean a) {
            return this;
        }

        public ShanYanUIConfig K1() {
            return new ShanYanUIConfig();
        }
    }
}
