/*
 * Shows the rating screen after a voice or video call. It reads the call type, peer uid, chat id,
 * duration and consumption from the launch intent and displays them. It loads tag words through
 * GetEvaluationWordPresenterImpl into a TagFlowLayout. The user picks one to five stars and at
 * least one tag, then the rating is sent as a SaveEvaluationReqBean through
 * SaveEvaluationPresenterImpl. On a successful save the screen closes. A report shortcut passes
 * the peer uid to ReportAct.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.ToastUtils;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.entity.ChatFinishedBean;
import com.ralmero.yr.R;
import com.ralmero.yr.bean.EvaluationWordBean;
import com.ralmero.yr.bean.SaveEvaluationReqBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.presenter.GetEvaluationWordPresenterImpl;
import com.ralmero.yr.presenter.SaveEvaluationPresenterImpl;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChatFinishedActivity extends BaseActivity implements AppContract.GetEvaluationWordView,
        AppContract.SaveEvaluationView {

    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_chat_time)
    public TextView tvChatTime;
    @BindView(R.id.tv_consume_total)
    public TextView tvConsumeTotal;
    @BindView(R.id.iv_star_1)
    public ImageView iv_star_1;
    @BindView(R.id.iv_star_2)
    public ImageView iv_star_2;
    @BindView(R.id.iv_star_3)
    public ImageView iv_star_3;
    @BindView(R.id.iv_star_4)
    public ImageView iv_star_4;
    @BindView(R.id.iv_star_5)
    public ImageView iv_star_5;
    @BindView(R.id.tv_ok)
    public TextView tv_ok;
    @BindView(R.id.tv_num)
    public TextView tv_num;
    @BindView(R.id.flowlayout)
    public TagFlowLayout flowLayout;
    @BindView(R.id.et_description)
    public EditText etDescription;

    /**
     * Intent keys shared by launch() and initParams(). Both sides must use the same names.
     */
    public static final String EXTRA_AV_CHAT_TYPE = "avChatType";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_CHAT_ID = "chatId";
    public static final String EXTRA_CALL_DURATION = "callDuration";
    public static final String EXTRA_CALL_CONSUMPTION = "callConsumption";

    public int chatType;
    public String uid;
    public String chatId;
    public long callDuration;
    public long callConsumption;

    /**
     * Zero means no star picked yet; clickTvOk refuses to submit until one of the star handlers
     * sets it to 1–5.
     */
    public int starNum = 0;     //0,1,2,3,4,5
    /**
     * Filled in server order by onGetEvaluationWordSuccess; tag positions in the flow layout index
     * into this same list.
     */
    public List<String> evaluationWords = new ArrayList<>();
    /**
     * Snapshot of the flow layout's selected positions, taken in clickTvOk and read by
     * submitEvaluation.
     */
    public Set<Integer> selectedTagIndexes;

    public GetEvaluationWordPresenterImpl evaluationWordPresenter;
    public SaveEvaluationPresenterImpl saveEvaluationPresenter;

    /**
     * Copies the bean's fields into extras under the EXTRA_ keys; the bean itself is not passed.
     */
    public static void launch(Context context, ChatFinishedBean bean) {
        Intent intent = new Intent(context, ChatFinishedActivity.class);
        intent.putExtra(EXTRA_AV_CHAT_TYPE, bean.getAvChatType());
        intent.putExtra(EXTRA_UID, bean.getUid());
        intent.putExtra(EXTRA_CHAT_ID, bean.getChatId());
        intent.putExtra(EXTRA_CALL_DURATION, bean.getCallDuration());
        intent.putExtra(EXTRA_CALL_CONSUMPTION, bean.getCallConsumption());
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_finished;
    }

    @Override
    public void initParams() {
        // With no extra, the type defaults to -1, which initView shows under the generic title,
        // and duration and consumption default to 0.
        chatType = getIntent().getIntExtra(EXTRA_AV_CHAT_TYPE, -1);
        uid = getIntent().getStringExtra(EXTRA_UID);
        chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        callDuration = getIntent().getLongExtra(EXTRA_CALL_DURATION, 0);
        callConsumption = getIntent().getLongExtra(EXTRA_CALL_CONSUMPTION, 0);

        // The presenters are created here because initData uses evaluationWordPresenter.
        initPresenter();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        // The chat type is sent as the word request parameter, so the tags can differ for voice
        // and video calls.
        evaluationWordPresenter.getEvaluationWord(chatType);
    }

    @Override
    public void initView() {
        String evType = "评价";
        // Type 1 gives the voice title, type 2 the video title, and any other value, including -1,
        // keeps the generic one.
        if (chatType == 1) {
            evType = "语音评价";
        } else if (chatType == 2) {
            evType = "视频评价";
        }
        tvTitle.setText(evType);
        // A zero duration is shown as 1 minute; any other value is shown as is, for example 7
        // gives 7 minutes.
        tvChatTime.setText(String.format("通话时长：%d分钟", callDuration == 0 ? 1 : callDuration));
        tvConsumeTotal.setText(String.format("通话消费：%d钻", callConsumption));
    }

    public final void initPresenter() {
        evaluationWordPresenter = new GetEvaluationWordPresenterImpl();
        evaluationWordPresenter.attachView(this);

        saveEvaluationPresenter = new SaveEvaluationPresenterImpl();
        saveEvaluationPresenter.attachView(this);
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.et_description)
    public void onMobileTextWatcher(Editable s) {
        // Shows the current length against 50, e.g. 12 characters gives "12/50"; the limit itself
        // is not enforced here.
        tv_num.setText(s.length() + "/50");
    }

    @OnClick(R.id.iv_close)
    public void clickIvClose() {
        finish();
    }

    @OnClick(R.id.iv_star_1)
    public void clickIvStar1() {
        // Each star handler sets starNum to its position and fills that many stars from the left,
        // e.g. star 3 fills stars 1–3 and clears 4 and 5.
        starNum = 1;
        iv_star_1.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_2.setImageResource(R.mipmap.icon_tip_star_unselected);
        iv_star_3.setImageResource(R.mipmap.icon_tip_star_unselected);
        iv_star_4.setImageResource(R.mipmap.icon_tip_star_unselected);
        iv_star_5.setImageResource(R.mipmap.icon_tip_star_unselected);
    }

    @OnClick(R.id.iv_star_2)
    public void clickIvStar2() {
        starNum = 2;
        iv_star_1.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_2.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_3.setImageResource(R.mipmap.icon_tip_star_unselected);
        iv_star_4.setImageResource(R.mipmap.icon_tip_star_unselected);
        iv_star_5.setImageResource(R.mipmap.icon_tip_star_unselected);
    }

    @OnClick(R.id.iv_star_3)
    public void clickIvStar3() {
        starNum = 3;
        iv_star_1.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_2.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_3.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_4.setImageResource(R.mipmap.icon_tip_star_unselected);
        iv_star_5.setImageResource(R.mipmap.icon_tip_star_unselected);
    }

    @OnClick(R.id.iv_star_4)
    public void clickIvStar4() {
        starNum = 4;
        iv_star_1.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_2.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_3.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_4.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_5.setImageResource(R.mipmap.icon_tip_star_unselected);
    }

    @OnClick(R.id.iv_star_5)
    public void clickIvStar5() {
        starNum = 5;
        iv_star_1.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_2.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_3.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_4.setImageResource(R.mipmap.icon_tip_star_selected);
        iv_star_5.setImageResource(R.mipmap.icon_tip_star_selected);
    }

    @OnClick(R.id.tv_ok)
    public void clickTvOk() {
        selectedTagIndexes = flowLayout.getSelectedList();
        // Needs at least one star and one selected tag; the description may be empty.
        if (starNum <= 0 || selectedTagIndexes.size() <= 0) {
            ToastUtils.showShort("请选择完善评价信息");
            return;
        }
        submitEvaluation();
    }

    @OnClick(R.id.tv_report)
    public void clickTvReport() {
        // The uid string must parse as a long here.
        ReportAct.startReport(this, Long.valueOf(uid));
    }

    public final void submitEvaluation() {
        SaveEvaluationReqBean saveEvaluationReqBean = new SaveEvaluationReqBean();
        saveEvaluationReqBean.setWomanUid(Long.valueOf(uid));
        saveEvaluationReqBean.setStarNum(starNum);

        List<String> ws = new ArrayList<>();
        for (Integer index : selectedTagIndexes) {
            // Turns each selected position back into its word through evaluationWords.
            ws.add(evaluationWords.get(index));
        }
        // selected words joined with "|"
        StringBuilder wordBuffer = new StringBuilder();
        for (int i = 0; i < ws.size(); i++) {
            // A separator follows every word except the last, e.g. ["kind", "funny"] becomes
            // "kind|funny" and a single word gets no separator.
            String end = i < ws.size() - 1 ? "|" : "";
            wordBuffer.append(ws.get(i)).append(end);
        }
        saveEvaluationReqBean.setEvaluationWord(wordBuffer.toString());
        saveEvaluationReqBean.setDescription(etDescription.getText().toString());
        saveEvaluationReqBean.setCallDuration(callDuration);
        saveEvaluationReqBean.setCallConsumption(callConsumption);
        // The call type is sent as text, e.g. 2 becomes "2".
        saveEvaluationReqBean.setType("" + chatType);
        saveEvaluationReqBean.setChatId(chatId);

        saveEvaluationPresenter.saveEvaluation(saveEvaluationReqBean);
    }

    @Override
    public void onGetEvaluationWordSuccess(List<EvaluationWordBean> evaluationWordBeans) {
        // Ignores late results once the screen is closing, so no tags are added to a layout that
        // is going away.
        if (isFinishing()) {
            return;
        }
        if (evaluationWordBeans == null) {
            return;
        }
        // Words are appended, so each successful load adds to the list instead of replacing it.
        for (EvaluationWordBean bean : evaluationWordBeans) {
            evaluationWords.add(bean.getEvaluationWord());
        }
        showEvaluationTags(evaluationWords);
    }

    @Override
    public void onGetEvaluationWordFailure(int code, String message) {

    }

    @Override
    public void onSaveEvaluationSuccess() {
        ToastUtils.showShort("评价成功");
        // The screen closes only after a successful save.
        finish();
    }

    @Override
    public void onSaveEvaluationFailure(int code, String message) {

    }

    public final void showEvaluationTags(List<String> evaluationWords) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The adapter is built from evaluationWords, so position i in the layout matches index i
        // in that list.
        flowLayout.setAdapter(new TagAdapter<String>(evaluationWords) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Each tag is inflated without attaching it to the layout, and the adapter places
                // the returned view.
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_tv_layout, flowLayout, false);
                tv.setText(o);
                return tv;
            }
        });
    }

}
