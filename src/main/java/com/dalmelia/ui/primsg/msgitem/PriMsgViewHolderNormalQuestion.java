/*
 * Shows a question-list prompt: JSON content is parsed into a NormalQuestionAttachment, whose text
 * and question list fill a TextView and a RecyclerView. Tapping a question first inserts a local
 * outgoing text message with the question title into the same session. It then asks
 * SendNormalQuestionPresenterImpl to send the question id. The holder itself is the presenter's
 * view, attached in inflateContentView. A successful response carrying text is inserted as another
 * chat message, and failures are dropped.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.example.imuikit.R;
import com.dalmelia.msg.chat.ChatHelper;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.adapter.NormalQuestionAdapter;
import com.dalmelia.ui.primsg.attachment.NormalQuestionAttachment;
import com.ralmero.baselib.common.CommonContact;
import com.ralmero.baselib.common.SendNormalQuestionPresenterImpl;
import com.ralmero.baselib.entity.NormalQuestionBean;
import com.ralmero.baselib.entity.NormalQuestionResponseBean;
import com.ralmero.baselib.utils.CheckClickUtils;

public class PriMsgViewHolderNormalQuestion extends PriMsgViewHolderBase implements CommonContact.SendNormalQuestionView {

    private TextView tvContent;
    private RecyclerView rvQuestion;
    private NormalQuestionAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created and attached once per holder; its results come back through
     * onSendNormalQuestionSuccess and onSendNormalQuestionFailure below.
     */
    private SendNormalQuestionPresenterImpl sendNormalQuestionPresenter;

    public PriMsgViewHolderNormalQuestion(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.pri_msg_item_normal_question;
    }

    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }

    @Override
    public void inflateContentView() {
        tvContent = view.findViewById(R.id.tv_content);
        rvQuestion = view.findViewById(R.id.rv_question);
        // The adapter and layout manager are created once per holder and reused on every bind.
        mAdapter = new NormalQuestionAdapter();

        linearLayoutManager = new LinearLayoutManager(context);

        sendNormalQuestionPresenter = new SendNormalQuestionPresenterImpl();
        sendNormalQuestionPresenter.attachView(this);
    }

    @Override
    public void bindContentView() {
        String json = message.getContent();
        NormalQuestionAttachment attachment = new NormalQuestionAttachment(json);
        // Empty attachment text falls back to a fixed customer-service greeting that asks the user
        // to pick one of the questions below.
        if (TextUtils.isEmpty(attachment.getContent())) {
            tvContent.setText("您好，我是平台客服，请问有什么想要咨询的呢？请点击以下问题：");
        } else {
            tvContent.setText(attachment.getContent());
        }

        // setNewData replaces the whole list on each bind; the layout manager, adapter and click
        // listener are also set again each time.
        mAdapter.setNewData(attachment.getQuestions());
        rvQuestion.setLayoutManager(linearLayoutManager);
        rvQuestion.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Rapid repeat taps are dropped, so a double tap sends one question instead of
                // two.
                if (CheckClickUtils.isFastClick()) {
                    return;
                }
                sendQuestion(position);
            }
        });
    }


    /**
     * position indexes the adapter's current data. The local echo is inserted before the network
     * request, so the question appears in the chat whatever the request's outcome.
     */
    private void sendQuestion(int position) {
        NormalQuestionBean bean = mAdapter.getData().get(position);
        ChatHelper.insertMessage(ChatHelper.createSendTextMessage(bean.getTitle(), message.getSessionId()));
        sendNormalQuestionPresenter.sendNormalQuestion(message.getSessionId(), bean.getQuestionId());
    }

    @Override
    public void onSendNormalQuestionSuccess(NormalQuestionResponseBean normalQuestionResponseBean) {
        // An empty reply inserts nothing.
        if (TextUtils.isEmpty(normalQuestionResponseBean.getMsg())) {
            return;
        }

        // The session id is read from the message bound when the callback runs; the reply's state
        // is set to 3 before insertion.
        ImChatBean imChatBean = ChatHelper.createTextMessage(normalQuestionResponseBean.getMsg(), message.getSessionId(), false);
        imChatBean.setMsgState(3);
        ChatHelper.insertMessage(imChatBean);

    }

    /**
     * Failures are ignored: nothing is inserted and nothing is shown.
     */
    @Override
    public void onSendNormalQuestionFailure(int errorCode, String msg) {

    }
}
