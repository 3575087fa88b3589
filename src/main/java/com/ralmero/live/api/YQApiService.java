/*
 * Declares the Retrofit endpoints for login, member lookup, and the youth-mode password and video
 * list. Each returns an RxJava Observable whose value is wrapped in BaseResponse, and each path
 * resolves against the Retrofit base URL.
 */
package com.ralmero.live.api;

import com.ralmero.live.bean.BaseData;
import com.ralmero.live.bean.LoginRequestBean;
import com.ralmero.live.bean.LoginResponseBean;
import com.ralmero.live.bean.NoDataResponse;
import com.ralmero.live.bean.UserInfo;
import com.ralmero.live.bean.YouthVideoBean;
import com.ralmero.live.net.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface YQApiService {

    //统一认证登录
    @POST("auth/login")
    Observable<BaseResponse<LoginResponseBean>> doLogin(@Body LoginRequestBean requestBean);

    /**
     * The first path segment is filled from userID and the second from myId, so the argument order
     * decides which id goes where.
     */
    @GET("membercenter/api/members-detail/{id}/{myId}")
    Observable<BaseResponse<UserInfo>> getUserInfo(@Path("id") long userID, @Path("myId") long myId);

    //校验青少年模式密码
    @GET("liveshowcenter/api/youth/check-youth-password")
    Observable<BaseResponse<NoDataResponse>> checkYouthPassword(@Query("password") String password);
    
    //设置青少年模式密码
    @GET("liveshowcenter/api/youth/set-youth-password")
    Observable<BaseResponse<NoDataResponse>> setYouthPassword(@Query("password") String password);
    
    //青少年模式视频列表
    @GET("liveshowcenter/api/youth/youth-video-list")
    Observable<BaseResponse<BaseData<List<YouthVideoBean>>>> getVideoList();
}
