package com.brimetro.zuzifresh.net;

import android.content.Context;

import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * The network entry point: builds the Retrofit services and runs their calls. Every call runs on
 * the io scheduler and reports to its Subscriber on the main thread. The server address is the
 * resource string api_base_url.
 */
public class RxNet {

    private static final String APP_KEY = "YOUR_APP_KEY";

    private static Retrofit retrofit;

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ArgoShareApplication.getContext().getString(R.string.api_base_url))
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static <T> T registerApiService(Class<T> api) {
        return getRetrofit().create(api);
    }

    public static <T> void request(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Like request(Observable, Subscriber), with a loading dialog shown over the given context
     * until the call ends. The dialog closes when the subscription ends: after onCompleted or
     * onError, or when the subscriber's onNext throws.
     */
    public static <T> void request(Context context, Observable<T> observable, Subscriber<T> subscriber) {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setLoadingText("载入中...");
        dialog.show();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog.close();
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * For replies that are not BasePojo envelopes; runs the same way as request(Context, ...).
     */
    public static <T> void requestEntity(Context context, Observable<T> observable, Subscriber<T> subscriber) {
        request(context, observable, subscriber);
    }

    /**
     * Adds "sign" to the params and returns the same map: the MD5 of the params sorted by name
     * and joined as name=value pairs with '&', followed by "&key=" and the app key. Every field must
     * be in the map before this is called.
     */
    public static Map<String, String> getSignMap(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(APP_KEY);
        params.put("sign", MD5(sb.toString()));
        return params;
    }

    /**
     * The MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static RequestBody toRequestBodyOfText(String value) {
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), value);
    }

    public static RequestBody toRequestBodyOfImage(File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }
}
