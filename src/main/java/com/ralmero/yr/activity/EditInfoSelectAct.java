/*
 * Shows a fixed set of hobby tags in a flow layout and preselects those named in the incoming
 * comma-separated text. It returns the chosen tags as comma-separated text through the activity
 * result. startForResult passes the type and current text, initData reads them, and initView
 * builds the tags and the selection. The title bar's save button calls saveAndFinish, which joins
 * the selected labels. initTags computes tag sizes from the screen width once, and buildTagView
 * reads them for every tag the adapter creates.
 */
package com.ralmero.yr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.yr.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EditInfoSelectAct extends BaseActivity {
    /**
     * The only type code here; it sets the title and is echoed back in the result.
     */
    public static final int TYPE_HOBBY = 1;
    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.tag_info)
    public TagFlowLayout tagInfo;
    public int selectType;
    public String content;
    public int tagWidth;
    public int tagHeight;
    public int tagMargin;
    public List<String> options;
    public TagAdapter<String> tagAdapter;

    /**
     * There is no empty check, so with nothing selected the result carries an empty string.
     */
    public final void saveAndFinish() {
        String s = getSelectedText(tagInfo);
        Intent intent = new Intent();
        intent.putExtra("key_select_type", selectType);
        intent.putExtra("key_content", s);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The context must be an Activity for the cast; the extra keys match those read in initData
     * and written in saveAndFinish.
     */
    public static void startForResult(Context context, int selectType, String content, int requestCode) {
        Intent intent = new Intent(context, EditInfoSelectAct.class);
        intent.putExtra("key_select_type", selectType);
        intent.putExtra("key_content", content);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public String getTitleText() {
        if (selectType == TYPE_HOBBY) {
            return "兴趣爱好";
        }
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
        return R.layout.act_edit_info_select;
    }

    @Override
    public void initListener() {
        super.initListener();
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
        // A missing type falls back to hobby; content may be null.
        selectType = intent.getIntExtra("key_select_type", TYPE_HOBBY);
        content = intent.getStringExtra("key_content");
    }

    @Override
    public void initView() {
        initTags();
    }

    /**
     * Splits on commas with no trimming, so "a, b" yields "a" and " b", and the second will not
     * match an option. Null or empty content gives an empty list.
     */
    public final List<String> parseContent() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            String[] split = content.split(",");
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
            }
        }
        return list;
    }

    public final void initTags() {
        // Tag size and spacing scale with the screen size
        tagWidth = (int) (ScreenUtils.getScreenWidth() * 0.248f);
        // Example for a 1080-pixel-wide screen: width is (int)267.84 = 267, height is (int)(267 ×
        // 0.47311828) = 126, and margin is (int)31.68 = 31; every cast truncates toward zero.
        tagHeight = (int) (tagWidth * 0.47311828f);
        tagMargin = (int) (ScreenUtils.getScreenWidth() * 0.029333333f);
        options = new ArrayList<>();
        options.add("电影");
        options.add("美食");
        options.add("旅游");
        options.add("阅读");
        options.add("运动");
        options.add("探险");
        options.add("网游");
        options.add("无");
        // The adapter builds each tag through buildTagView, which reads tagWidth, tagHeight and
        // tagMargin, so those must be set before this point.
        tagAdapter = new TagAdapter<String>(options) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return buildTagView(s, tagInfo);
            }
        };
        tagInfo.setAdapter(tagAdapter);
        List<String> selectList = parseContent();
        Set<Integer> set = new HashSet<>();
        for (String str : selectList) {
            // Labels not in options are skipped, and the HashSet collapses duplicates, so "a,a"
            // selects one tag.
            int indexOf = options.indexOf(str);
            if (indexOf != -1) {
                set.add(indexOf);
            }
        }
        // Nothing matched: preselect the last option
        if (set.size() == 0) {
            set.add(options.size() - 1);
        }
        if (tagAdapter != null) {
            tagAdapter.setSelectedList(set);
        }
    }

    /**
     * Inflating with the parent but without attaching gives the item layout params from that
     * parent that can be sized here. The cast below requires those params to be
     * MarginLayoutParams.
     */
    public final View buildTagView(String msg, ViewGroup parent) {
        TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_hobby_item, parent, false);
        tagView.setText(msg);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
        layoutParams.width = tagWidth;
        layoutParams.height = tagHeight;
        layoutParams.leftMargin = layoutParams.rightMargin = tagMargin;
        return tagView;
    }

    /**
     * Joins the labels of the selected positions with commas and deletes the final comma; for
     * example, positions 0 and 2 give two labels joined as "x,y". Labels come in the set's
     * iteration order, which need not follow position order. A null layout or an empty selection
     * returns "".
     */
    public final String getSelectedText(TagFlowLayout tagFlowLayout) {
        String tag = "";
        if (tagFlowLayout != null) {
            Set<Integer> set = tagFlowLayout.getSelectedList();
            if (set != null && set.size() > 0) {
                Iterator<Integer> it = set.iterator();
                StringBuilder sb = new StringBuilder();
                while (it.hasNext()) {
                    int pos = it.next();
                    String str = (String) tagFlowLayout.getAdapter().getItem(pos);
                    sb.append(str).append(",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                tag = sb.toString();
            }
        }
        // Logs the joined result at error level under a fixed tag each time it is built.
        LogUtils.logError("ccc0707", "tag = " + tag);
        return tag;
    }
}
