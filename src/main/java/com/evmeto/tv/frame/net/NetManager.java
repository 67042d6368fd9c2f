package com.evmeto.tv.frame.net;

import android.content.Context;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.tv.frame.net.progress.ProgressManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds and keeps one Retrofit (Gson, RxJava2) per base URL, on an OkHttp client set up by the
 * registered NetConfig, and gives the Rx transformers that the API calls compose.
 */
public class NetManager {
    /** How long the first page of a list waits, so that its screen is laid out first. */
    private static final long FIRST_PAGE_DELAY_MILLS = 300;

    private static NetManager instance;
    private static NetConfig provider;
    private static Context context;

    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    public static void registerContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void registerProvider(NetConfig netProvider) {
        provider = netProvider;
    }

    public static NetConfig getProvider() {
        return provider;
    }

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    /**
     * The Retrofit of this base URL with the registered NetConfig, made once.
     */
    public synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = createRetrofit(baseUrl, null);
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * A new Retrofit of this base URL; a null config takes the registered one.
     */
    public Retrofit createRetrofit(String baseUrl, NetConfig config) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createClient(config != null ? config : provider))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private OkHttpClient createClient(final NetConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (config == null) {
            return builder.build();
        }
        if (config.configConnectTimeoutMills() > 0) {
            builder.connectTimeout(config.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (config.configReadTimeoutMills() > 0) {
            builder.readTimeout(config.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (config.configWriteTimeoutMills() > 0) {
            builder.writeTimeout(config.configWriteTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (config.configCookie() != null) {
            builder.cookieJar(config.configCookie());
        }
        config.configHttps(builder);
        final RequestHandler handler = config.configHandler();
        if (handler != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws java.io.IOException {
                    Request request = handler.onBeforeRequest(chain.request(), chain);
                    Response response = chain.proceed(request != null ? request : chain.request());
                    Response after = handler.onAfterRequest(response, chain);
                    return after != null ? after : response;
                }
            });
        }
        Interceptor[] interceptors = config.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        if (config.dispatchProgressEnable()) {
            builder.addInterceptor(ProgressManager.getInstance().getInterceptor());
        }
        return builder.build();
    }

    /**
     * Requests on the io scheduler, answers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> ioMainTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The data of a successful answer; a server error code becomes a NetError with its message,
     * and a success without data a NetError NO_DATA_ERROR.
     */
    public static <T> ObservableTransformer<BaseModel<? extends T>, T> unwrapModelTransformer() {
        return upstream -> upstream.flatMap(model -> {
            if (model.getError() != 0) {
                return Observable.error(new NetError(model.getMsg(), model.getError()));
            }
            if (model.getData() == null) {
                return Observable.error(new NetError(model.getMsg(), NetError.NO_DATA_ERROR));
            }
            return Observable.<T>just(model.getData());
        });
    }

    /**
     * Holds the answer back a moment when delay is true (a list's first page).
     */
    public static <T> ObservableTransformer<BaseModel<T>, BaseModel<T>> delayTransformer(boolean delay) {
        return upstream -> delay ? upstream.delay(FIRST_PAGE_DELAY_MILLS, TimeUnit.MILLISECONDS) : upstream;
    }
}
