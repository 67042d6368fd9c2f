/*
 * Turns Retrofit's two callbacks into onSuccess and onFail. onFail receives a user-facing message
 * string rather than the exception or the server's own message. A cancelled call fires neither. A
 * response counts as success only when its body is present and its error code is 0; all other
 * outcomes collapse into one of three fixed messages.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomCallback<T extends BaseModel> implements Callback<T> {
    public abstract void onSuccess(T t);

    public abstract void onFail(String msg);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Dropping cancelled calls means that screens cancelling requests on exit get no late
        // callback.
        if(call.isCanceled()){
            return;
        }
        // Only these four types give the network-error text. Every other failure gets the generic
        // one.
        if (t instanceof UnknownHostException ||
                t instanceof SocketTimeoutException ||
                t instanceof TimeoutException ||
                t instanceof JSONException) {
            onFail("网络错误");
            return;
        }
        onFail("出错了");
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if(call.isCanceled()){
            return;
        }
        T t = response.body();
        if (t != null) {
            // Any non-zero error code gets the same generic message, and the server's detail is
            // discarded.
            if (t.getError() == 0) {
                onSuccess(t);
            } else {
                onFail("出错了");
            }
        } else {
            // Retrofit leaves body null for non-2xx statuses, so HTTP errors also land here.
            onFail("未获取到数据");
        }
    }
}
