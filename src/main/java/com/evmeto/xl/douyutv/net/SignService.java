package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.FishBallModel;
import com.evmeto.xl.douyutv.bean.SignStateModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 签到服务
 */
public interface SignService {

    /**
     * 签到接口
     */
    @GET("/user/sign/index")
    Observable<BaseModel<List<String>>> sign(@Query("token") String token);

    /**
     * 获取签到状态
     */
    @GET("/user/sign/status")
    Observable<BaseModel<SignStateModel>> getSignState(@Query("token") String token);

    /**
     * 获取用户当前鱼丸数量
     */
    @GET("/livenc/member/getmygolds")
    Observable<BaseModel<FishBallModel>> getFishBallNum(@Query("token") String token);
}
