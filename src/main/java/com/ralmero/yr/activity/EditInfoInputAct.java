/*
 * Lets the user edit one text profile value, chosen by an integer type, and hands it back to the
 * caller through the activity result. A caller uses startForResult with a type and the current
 * text, and initData reads them. initView cuts the text to the type's length limit and fills the
 * field, or shows a type-specific hint when there is no text. The title bar's save button calls
 * saveAndFinish, which returns the trimmed text under the same extra keys.
 */
package com.ralmero.yr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.yr.R;

public class EditInfoInputAct extends BaseActivity {
    /**
     * Type codes shared with callers; they select the title, hint and length limit, and come back
     * unchanged in the result.
     */
    public static final int TYPE_NICKNAME = 1;
    public static final int TYPE_JOB = 2;
    public static final int TYPE_SIGNATURE = 3;
    public static final int TYPE_WECHAT = 4;
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.tv_hint)
    public TextView tvHint;
    public int editType;
    public String content;

    /**
     * Whitespace is trimmed before the empty check, so input of only spaces shows a toast and the
     * screen stays open with no result set.
     */
    public final void saveAndFinish() {
        String s = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showShort("不能为空");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("key_edit_type", editType);
        intent.putExtra("key_edit_content", s);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The context must be an Activity, otherwise the cast throws; the result arrives in that
     * activity's onActivityResult with the given request code.
     */
    public static void startForResult(Context context, int editType, String content, int requestCode) {
        Intent intent = new Intent(context, EditInfoInputAct.class);
        intent.putExtra("key_edit_type", editType);
        intent.putExtra("key_edit_content", content);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public String getTitleText() {
        if (editType == TYPE_NICKNAME) {
            return "昵称";
        } else if (editType == TYPE_JOB) {
            return "职业";
        } else if (editType == TYPE_SIGNATURE) {
            return "个性签名";
        } else if (editType == TYPE_WECHAT) {
            return "微信号";
        }
        // Unknown type codes get an empty title.
        return "";
    }

    @Override
    public String getRightText() {
        return "保存";
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this).statusBarView(viewStatus).statusBarDarkFont(true, 0.2f).init();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_edit_info_input;
    }

    @Override
    public void initListener() {
        super.initListener();
        // rightButton comes from BaseActivity and shows the text from getRightText.
        // CheckClickUtils ignores fast repeated taps, so saveAndFinish is not run twice in a row.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckClickUtils.isFastClick()) return;
                saveAndFinish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing type falls back to nickname; content may be null.
        editType = intent.getIntExtra("key_edit_type", TYPE_NICKNAME);
        content = intent.getStringExtra("key_edit_content");
    }

    @Override
    public void initView() {
        // Nickname and job are single-line with an 8-character limit. TYPE_SIGNATURE and
        // TYPE_WECHAT allow 30 characters and are not set single-line. Any other type keeps the
        // default of 8.
        int maxCount = 8;
        if (editType == TYPE_NICKNAME || editType == TYPE_JOB) {
            etContent.setSingleLine(true);
            maxCount = 8;
        } else if (editType == TYPE_SIGNATURE || editType == TYPE_WECHAT) {
            maxCount = 30;
        }
        if (!TextUtils.isEmpty(content)) {
            // Existing text is cut to the limit before display, because the length filter below
            // only limits typing; for example, a 40-character signature keeps its first 30.
            if (content.length() > maxCount) {
                content = content.substring(0, maxCount);
            }
        }
        tvHint.setText(String.format("最多%d个字", maxCount));
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            // Puts the cursor at the end of the prefilled text.
            etContent.setSelection(content.length());
        } else {
            if (editType == TYPE_NICKNAME) {
                etContent.setHint("请输入昵称");
            } else if (editType == TYPE_JOB) {
                etContent.setHint("请输入职业");
            } else if (editType == TYPE_SIGNATURE) {
                etContent.setHint("请输入个性签名");
            } else if (editType == TYPE_WECHAT) {
                etContent.setHint("请输入微信");
            }
        }
    }
}
