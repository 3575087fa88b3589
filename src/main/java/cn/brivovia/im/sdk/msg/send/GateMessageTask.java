/*
 * Builds the login request for the long link. It marks the client as certifying, picks a token,
 * and fills the outgoing envelope with a LoginReq that carries the token, its type and device
 * details from ClientInfoProviderBean. A stored temporary IM token takes priority over the account
 * token and is wiped as soon as it is read. MessageHandler stores a fresh temporary token on each
 * successful LoginRsp. refresh replaces the user id and client info that later encodes use.
 */
package cn.brivovia.im.sdk.msg.send;

import android.text.TextUtils;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.login.ClientInfoProviderBean;
import cn.brivovia.im.sdk.storage.IMKVUtil;
import cn.brivovia.im.sdk.util.Lg;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.mars.xlog.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pb_msg_gate.Gate;

import pb_pub.Comm;

public class GateMessageTask extends LongLinkTask {

  private static final String TAG = GateMessageTask.class.getSimpleName() ;
  private long mLoginUserId = 0 ;
  private ClientInfoProviderBean mClientInfoProviderBean;

  public GateMessageTask(long loginUserId, ClientInfoProviderBean clientInfoProviderBean) {
    mLoginUserId = loginUserId ;
    mClientInfoProviderBean = clientInfoProviderBean ;
  }

  public void refresh(long loginUserId, ClientInfoProviderBean clientInfoProviderBean) {
    mLoginUserId = loginUserId ;
    mClientInfoProviderBean = clientInfoProviderBean ;
  }

  @Override
  public void onPreEncode(Comm.PBMessage.Builder builder) {
    // 认证过程中
    IMClient.getInstance().setStatusState("STATE_CERTIFYING");
    //登录token
    String token = "";
    // The account token is URL-encoded before the temp-token check, but it is only sent when no
    // temp token is stored. If encoding throws, token stays empty and the empty check below ends
    // the attempt.
    try {
      token = URLEncoder.encode(IMKVUtil.getInstance().getToken(),"UTF-8");
    } catch (UnsupportedEncodingException e) {

    }
    String tempToken = IMKVUtil.getInstance().getIMTempToken();
    Lg.d(TAG,"onPreEncode | "+mLoginUserId);

    Gate.LOGIN_TOCKEN_TYPE type ;
    if (!TextUtils.isEmpty(tempToken)){
      //优先使用("临时令牌")
      IMKVUtil.getInstance().saveImTempToken("");
      token = tempToken ;
      type = Gate.LOGIN_TOCKEN_TYPE.LOGIN_TOCKEN_TYPE_IM ;
    }else {
      if (TextUtils.isEmpty(token)){
        Lg.d(TAG,"token 为空");
        // With no token of either kind the builder is left empty and the status stays
        // STATE_CERTIFYING.
        return ;
      }
      type = Gate.LOGIN_TOCKEN_TYPE.LOGIN_TOCKEN_TYPE_UNI_USER ;
    }
    // No sequence number is set on login. Instead, the response's sn seeds MsgHelper's counter.
    Comm.PBCommData pbCommData = Comm.PBCommData.newBuilder()
            .setNeedReadReceipt(false)
            .setAppId(Long.parseLong("10101"))
            .setSrcId(mLoginUserId)
            .build();
    Gate.ClientInfo clientInfo = Gate.ClientInfo.newBuilder()
            .setModelTypeValue(mClientInfoProviderBean.modelType)
            .setPackageName(parseNull(mClientInfoProviderBean.packageName))
            .setSystemVersion(String.valueOf(mClientInfoProviderBean.systemVersion))
            .setPhoneModels(parseNull(mClientInfoProviderBean.phoneModel))
            .setAppVersion(String.valueOf(mClientInfoProviderBean.appVersion))
            .setSystemName(parseNull(mClientInfoProviderBean.systemName))
            .setIdentifier(parseNull(mClientInfoProviderBean.identifier))
            .setXChannel(parseNull(mClientInfoProviderBean.channel))
            .build();
    Gate.LoginReq loginRq = Gate.LoginReq.newBuilder()
            .setToken(token)
            .setTokenType(type)
            .setClientInfo(clientInfo)
            .build();
    // The token is cleared from the logged copy only.
    Log.d("认证消息","发送认证消息"+ GsonUtils.toJson(loginRq.toBuilder().clearToken().build()));
    builder.setPbCommData(pbCommData)
            .setPbName(loginRq.getDescriptorForType().getFullName())
            .setPbData(loginRq.toByteString());
  }

  /**
   * Generated protobuf string setters throw on null, so missing device fields are sent as empty
   * strings.
   */
  private String parseNull(String content) {

    if (content == null) {
      return "";
    } else {
      return content;
    }
  }
}
