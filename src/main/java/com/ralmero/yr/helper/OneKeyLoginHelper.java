/*
 * Builds the ShanYanUIConfig for the one-key login page in one pass. It loads drawables, inflates
 * two custom RelativeLayout blocks and gives each explicit RelativeLayout.LayoutParams. It then
 * passes colors, sizes, text, the drawables, two labelled entries whose values come from AppCache,
 * and finally both custom layouts into one ShanYanUIConfig.Builder chain, returning the result of
 * its last call. Each call inflates new views and reads the screen size at that moment.
 */
package com.ralmero.yr.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.ralmero.baselib.base.AppCache;
import com.ralmero.yr.R;

public class OneKeyLoginHelper {
    /**
     * 构建一键登录授权页配置
     */
    public static ShanYanUIConfig buildUiConfig(Context context) {
        // drawable is later passed to h2 and backgroundDrawable to Q1; if the resources lack
        // either id, getDrawable throws Resources.NotFoundException.
        Drawable drawable = context.getResources().getDrawable(R.drawable.shape_theme_gradient_corner_22);
        Drawable backgroundDrawable = context.getResources().getDrawable(R.mipmap.shan_yan_bg);
        context.getResources().getDrawable(R.mipmap.nav_back_dark);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with a null parent drops the root layout attributes in the XML. That is why
        // position is set here: full width, top-aligned, margins 74/278/74/0 passed through
        // SizeUtils.dp2px.
        RelativeLayout phoneLayout = (RelativeLayout) inflater.inflate(R.layout.layout_shanyan_phone_background, null);
        RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // dp2px scales by screen density, so at density 3.0 these margins become 222, 834, 222 and
        // 0 px.
        phoneParams.setMargins(SizeUtils.dp2px(74), SizeUtils.dp2px(278), SizeUtils.dp2px(74), 0);
        phoneParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        phoneLayout.setLayoutParams(phoneParams);

        // With a null root, inflate returns the root view of the XML, so both layout files need a
        // RelativeLayout root or these casts throw ClassCastException.
        RelativeLayout userHintLayout = (RelativeLayout) inflater.inflate(
                R.layout.layout_shanyan_user_hint, null);

        // Same reason for the hint block: top margin 406 through SizeUtils.dp2px and no side margins.
        RelativeLayout.LayoutParams userhintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // At density 3.0 the 406 dp top margin becomes 1218 px.
        userhintParams.setMargins(0, SizeUtils.dp2px(406), 0, 0);
        userhintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        userhintParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        userHintLayout.setLayoutParams(userhintParams);

        // The value given to p2 is the screen width in dp minus 148, which is twice phoneLayout's
        // 74 dp side margin. Example: 1080 px at density 3.0 gives 360 − 148 = 212; at density
        // 2.75 the division gives 392.7, truncated to 392, which yields 244. The two I1 calls pass
        // phoneLayout and then userHintLayout.
        return new ShanYanUIConfig.Builder()
                .x2(Color.parseColor("#FFFFFF"))
                .F2("")
                .C2(0)
                .y2(0)
                .Q1(backgroundDrawable)
                .r2(true)
                .b2(0.0F)
                .e2(true)
                .x2(-16777216)
                .P2(Color.parseColor("#FFFFFF"))
                .M2(278)
                .Q2(16)
                .J2(44)
                .L2(182)

                .l2("本机号码一键注册")
                .n2(Color.parseColor("#FFFFFF"))
                .h2(drawable)
                .o2(16)
                .g2(44)
                .k2(334)

                .m2(true)
                .p2((int) (ScreenUtils.getScreenWidth() / ScreenUtils.getScreenDensity()) - 148)

                //协议 文字 URL
                .N1("用户协议",AppCache.getEncodedAppName(context))
                .P1("隐私协议",AppCache.getEncodedAppNameAndCompany(context))

                .M1(Color.parseColor("#AFAFAF"), Color.parseColor("#CCC4A1"))
                .s3("我已阅读并同意","和","、","、","并授权获得获得本机号码")
                .k3(85)
                .p3(false)

                .R3(context.getResources().getDrawable(R.mipmap.agreement_unchecked))
                .a2(context.getResources().getDrawable(R.mipmap.agreement_checked))
                .Z1(16, 16)
                .U2("同意用户协议和隐私协议方可注册")
                .l3(true)
                .Y2(true)
                .R2(true)

                .T3(0, 0)

                .X1(12, 12, 12, 12)

                .v3(12)
                .m3(30)
                .H3(false)
                .N3(12)
                .M3(Color.parseColor("#AFAFAF"))
                .I3(40)
                .A3(true)
                .I1(phoneLayout, false, false, null)
                .I1(userHintLayout, false, false, null)

                .W1(false).K1();
    }


}
