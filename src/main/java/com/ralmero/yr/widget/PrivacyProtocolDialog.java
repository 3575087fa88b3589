/*
 * Builds a privacy-summary dialog that the user cannot cancel, whose body text links to the
 * privacy-policy and user-agreement screens. Callers create a Builder with a Context, may set
 * cancel and confirm listeners, then call create(). create() inflates the layout, fills the views
 * through initViews, and sizes the window. Each button dismisses the dialog and then calls its
 * listener if one is set. The listener fields are read at click time, so they may also be set
 * after create().
 */
package com.ralmero.yr.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmero.yr.R;
import com.ralmero.yr.activity.PrivacyAgreementAct;
import com.ralmero.yr.activity.UserAgreementAct;

/**
 * 隐私政策弹窗
 */
public class PrivacyProtocolDialog extends Dialog {

    public PrivacyProtocolDialog(@NonNull Context context) {
        super(context);
    }

    public PrivacyProtocolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyProtocolDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface CommonCancelClickListener {
        void onCancelClick();
    }

    public interface CommonConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * Holds the dialog and its views. Each create() call replaces dialog and the view fields, and
     * the button handlers dismiss whatever dialog the field holds when they are clicked.
     */
    public static class Builder {

        public Context context;
        public PrivacyProtocolDialog dialog;
        public View rootView;
        public TextView subtitleView;
        public TextView confirmView, cancelView;
        public TextView contentView;
        public PrivacyProtocolDialog.CommonCancelClickListener cancelListener;
        public PrivacyProtocolDialog.CommonConfirmClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelListener(PrivacyProtocolDialog.CommonCancelClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmListener(PrivacyProtocolDialog.CommonConfirmClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public PrivacyProtocolDialog create() {
            dialog = new PrivacyProtocolDialog(context, R.style.CustomDialog);
            //解析布局
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_protocol, null, false);
            // initViews only looks views up inside rootView, so it can run before setContentView
            // attaches that view to the dialog.
            initViews(rootView);
            dialog.setContentView(rootView);
            // Back-press cancel and outside-touch cancel are both off, so the two buttons' dismiss
            // calls are the user's only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            // 设置宽度
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 74% of the screen's pixel width, truncated. For example, 1080 px gives 799
            // px.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.74);
            window.setAttributes(params);
            return dialog;
        }

        public final void initViews(View view) {
            subtitleView = view.findViewById(R.id.tv_subtitle);
            contentView = view.findViewById(R.id.tv_content);
            cancelView = view.findViewById(R.id.tv_cancel);
            confirmView = view.findViewById(R.id.tv_confirm);
            // The app name is inserted into the body text, so the span offsets below start from
            // beforeProtocol's runtime length instead of a fixed number.
            String appName = context.getResources().getString(R.string.app_name);
            subtitleView.setText(appName + "隐私权政策概要");

            /*
             * 以下Span是: 协议内容、隐私政策的Span
             */
            String beforeProtocol = "亲爱的" + appName + "用户：\n感谢您使用“" + appName + "”，我们非常重视您的个人信息和隐私安全。为了更好地保障您的个人权益，请您充分阅读并理解";
            String afterProtocol = "1、为了更好的提供注册登录、浏览关注、评论、消费支付等服务，我们会根据您使用服务的具体功能需要收集必要的用户信息（可能涉及手机号、实名认证、设备、交易、日志等相关信息）；\n" +
                    "2、在您使用" + appName + "的头像上传/更改服务时，我们需要获取您的设备摄像头、相册等信息；\n" +
                    "3、在您使用" + appName + "的语音和视频服务时，我们需要获取您的麦克风和摄像头权限；\n" +
                    "4、在您使用" + appName + "的附近交友服务时，我们需要获取您的位置权限；\n" +
                    "5、前述敏感权限均不会默认开启，只有经过明示授权才会为实现功能或服务时使用；\n" +
                    "6、您可以在相关页面访问、修改、删除您的个人信息或管理你的授权，我们也将提供注销、投诉方式。\n" +
                    "我们会采用行业内先进的安全技术来保护您的个人信息安全，感谢您的信任。";
            SpannableString spannableString = new SpannableString(beforeProtocol + "《隐私权政策》和《用户协议》" + afterProtocol);
            //为协议加点颜色吧。
            ForegroundColorSpan privacySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorTheme));
            ForegroundColorSpan protocolSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorTheme));
            //《隐私权政策》和《用户协议》在文本中的位置
            int pStart = beforeProtocol.length();
            int pEnd = beforeProtocol.length() + 7;
            int uStart = pEnd + 1;
            int uEnd = uStart + 6;
            spannableString.setSpan(privacySpan, pStart, pEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(protocolSpan, uStart, uEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Both clickable spans override updateDrawState without calling super. That skips the
            // default link colour, so the ForegroundColorSpan on the same range sets the colour,
            // and only the underline is turned off.
            ClickableSpan myProtocol = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, UserAgreementAct.class);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); // 去掉下划线
                }
            };
            ClickableSpan privacySpen = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, PrivacyAgreementAct.class);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); // 去掉下划线
                }
            };
            // Each clickable span covers exactly the range of its colour span, so the coloured
            // text is exactly the tappable text.
            spannableString.setSpan(privacySpen, pStart, pEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(myProtocol, uStart, uEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod passes touches on the TextView to the ClickableSpan.onClick
            // methods. The transparent highlight keeps a tapped link from getting a background.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());//一定要设置这个方法，不然没效果
            contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));//设置Tv高亮时的背景颜色
            contentView.setText(spannableString);

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the callback. With a null listener the button only
                    // closes the dialog.
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancelClick();
                    }
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirmClick();
                    }
                }
            });
        }
    }
}
