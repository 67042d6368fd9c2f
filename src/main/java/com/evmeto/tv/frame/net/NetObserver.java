/*
 * Turns a failed RxJava request into a single NetError callback. onError classifies the Throwable
 * with toNetError, and the registered NetConfig sees the error first. When no config is
 * registered, the error goes straight to onFail. onSubscribe and onComplete are empty, so a
 * subclass gets results only through onNext and failures only through onFail.
 */
package com.evmeto.tv.frame.net;

import com.google.gson.JsonParseException;

import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of an API request: every failure is turned into a NetError, offered to the registered
 * NetConfig's handleError first, and given to onFail when that does not take it.
 */
public abstract class NetObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        NetError error = toNetError(e);
        NetConfig provider = NetManager.getProvider();
        if (provider != null && provider.handleError(error)) {
            return;
        }
        onFail(error);
    }

    protected abstract void onFail(NetError error);

    /**
     * The checks run in order and the first match wins. A NetError passes through unchanged, which
     * keeps server codes such as those from unwrapModelTransformer. EOFException and
     * MalformedJsonException are IOExceptions, so they must be tested before the IOException
     * branch to come out as PARSE_ERROR rather than NO_CONNECT_ERROR.
     */
    static NetError toNetError(Throwable e) {
        if (e instanceof NetError) {
            return (NetError) e;
        }
        if (e instanceof HttpException) {
            return new NetError(e, NetError.HTTP_ERROR);
        }
        if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof MalformedJsonException || e instanceof EOFException) {
            return new NetError(e, NetError.PARSE_ERROR);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof SocketTimeoutException || e instanceof IOException) {
            return new NetError(e, NetError.NO_CONNECT_ERROR);
        }
        return new NetError(e, NetError.OTHER_ERROR);
    }
}
