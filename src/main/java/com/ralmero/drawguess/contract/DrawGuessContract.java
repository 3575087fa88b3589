/*
 * MVP contracts that pair each presenter with the view it reports to: a keyword request ends in
 * onGetWordsSuccess or onGetWordsFailed, and a chat charge ends in onChatSuccess or onChatFailed.
 */
package com.ralmero.drawguess.contract;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.ralmero.baselib.base.BaseView;
import com.ralmero.baselib.base.IPresenter;
import com.ralmero.baselib.entity.ChatConsumeResponse;
import com.ralmero.drawguess.bean.KeyWordResponse;

import java.util.List;

public interface DrawGuessContract {

    interface GuessKeyWordsPresenter extends IPresenter<GuessKeyWordsView> {
        void getGuessKeyWords(List<String> names);
    }

    interface GuessKeyWordsView extends BaseView {
        void onGetWordsSuccess(KeyWordResponse response);

        /**
         * A failure carries a numeric code and a message taken from the network error.
         */
        void onGetWordsFailed(int code, String message);
    }

    /**
     * The ImChatBean given to chatConsume is not a network argument; the implementation hands it
     * back to onChatSuccess, so the view gets back the message it started with.
     */
    interface ChatPresenter extends IPresenter<ChatView>{
        /**
         * 聊天界面-发送消息扣除金币
         * @param targetUid 对方的uid
         * @param keys 关键字段
         * @param imChatId 聊天id
         * @param callback 回调中返回消息
         */
        void chatConsume(long targetUid, String keys,
                                String imChatId, ImChatBean callback);
    }
    interface ChatView extends BaseView {
        void onChatSuccess(ChatConsumeResponse chatConsumeResponse, ImChatBean mChatMsg);

        void onChatFailed(int code, String message);
    }

}
