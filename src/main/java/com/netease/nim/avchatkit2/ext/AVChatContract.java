/*
 * Pairs each view with its presenter for the two network flows of the call screens: chat
 * consumption and anchor matching. A presenter takes the request arguments. Its view then receives
 * either a success callback with the response bean or a failure callback with an error code and
 * message.
 */
package com.netease.nim.avchatkit2.ext;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.netease.nim.avchatkit2.model.bean.MatchingResponseBean;
import com.ralmero.baselib.base.BaseView;
import com.ralmero.baselib.base.IPresenter;
import com.ralmero.baselib.entity.ChatConsumeResponse;

import java.util.List;

public interface AVChatContract {


    interface ChatView extends BaseView {
        //聊天消耗钻石成功
        void onChatSuccess(ChatConsumeResponse chatConsumeResponse, ImChatBean imChatBean);

        void onChatFailed(int code, String error);
    }

    interface ChatPresenter extends IPresenter<ChatView> {
        /**
         * imChatBean is not sent to the server; the implementation hands it back to onChatSuccess
         * along with the response.
         */
        void chatConsume(long chatUid, String keys, String chatId, ImChatBean imChatBean);
    }


    interface MatchingView extends BaseView {
        //获取匹配数据成功
        void onGetMatchingDataSuccess(MatchingResponseBean matchingResponseBean);

        //获取匹配数据失败
        void onGetMatchingDataFailure(int code, String error);
    }

    interface MatchingPresenter extends IPresenter<MatchingView> {
        void getMatchingData(List<Long> uids);
    }
}
