package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.QrCodeBean;
import com.evmeto.xl.douyutv.bean.SsoTokenBean;
import com.evmeto.xl.douyutv.bean.UserBean;
import com.evmeto.xl.douyutv.danmu.VideoDanmuListBean;

import io.reactivex.m;

import java.util.Map;

import retrofit2.p.c;
import retrofit2.p.d_2;
import retrofit2.p.e_2;
import retrofit2.p.i_2;
import retrofit2.p.n;
import retrofit2.p.s;
import retrofit2.p.w;

/**
 * Apart from getLiveLoopBarrage, no method has a fixed path. Each takes its address as the url
 * argument.
 */
public interface CustomService {

    @e_2
    m<BaseModel<Long>> getDataJson(@w String url);

    @d_2
    @n
    m<BaseModel<QrCodeBean>> scanCode(@w String url, @c Map<String, String> body);

    @d_2
    @n
    m<BaseModel<SsoTokenBean>> scanAuth(@w String url, @c Map<String, String> body);

    @d_2
    @n
    m<BaseModel<UserBean>> getUserInfo(@w String url, @c Map<String, String> body);

    @d_2
    @n
    m<BaseModel<SsoTokenBean>> getShortToken(@w String url, @c Map<String, String> body);

    @d_2
    @n
    m<BaseModel<SsoTokenBean>> appLogin(@w String url, @c Map<String, String> body);

    /**
     * appLogout is the only method that takes a header map in addition to the body map.
     */
    @d_2
    @n
    m<BaseModel<Object>> appLogout(@w String url, @i_2 Map<String, String> header, @c Map<String, String> body);

    //弹幕历史列表接口
    @e_2("/mgapi/vod/front/barrage/getLiveLoopBarrage")
    m<BaseModel<VideoDanmuListBean>> getLiveLoopBarrage(@s("rid") String rid, @s("start_time") String start_time);

}
