package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.ADsModel;

import io.reactivex.m;

import java.util.List;

import retrofit2.p.b;
import retrofit2.p.d_2;
import retrofit2.p.n;
import retrofit2.p.s;

/**
 * ApiFactory.getAdService builds this service on HOST_URL_AD.
 */
public interface AdService {

    @d_2
    @n("/japi/sign/app/getinfo")
    m<BaseModel<List<ADsModel>>> getAd(@s("mdid") String mdid,
                                       @b("posid") String posid,
                                       @b("chanid") String chanid,
                                       @b("app") String app,
                                       @b("device") String device);

    /**
     * mdid=tv and client_sys=android are fixed in the path string, so callers never pass them.
     * data, bc, imei and token are supplied per call.
     */
    @d_2
    @n("/lapi/sign/app/rtpv?mdid=tv&client_sys=android")
    m<BaseModel<String>> addPoint(@b("data") String data,
                                  @b("bc") String bc,
                                  @b("imei") String imei,
                                  @s("token") String token);

}
