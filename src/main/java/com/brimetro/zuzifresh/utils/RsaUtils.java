/*
 * Builds an OkHttp interceptor that adds an RSA signature of a JSON payload as a "signature"
 * header. Each thread gets its own instance, so toJson and encrypt must run on the same thread and
 * in that order: toJson stores the Gson JSON, and encrypt signs it with SHA1withRSA using a Base64
 * PKCS#8 private key. The signature is computed once when the interceptor is built, so every
 * request through it carries the same header.
 */
package com.brimetro.zuzifresh.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RsaUtils {

    public static final String SIGN_ALGORITHMS = "SHA1withRSA";

    private static final ThreadLocal<RsaUtils> rsaUtils = new ThreadLocal<RsaUtils>() {
        @Override
        protected RsaUtils initialValue() {
            return new RsaUtils();
        }
    };

    public static RsaUtils getInstance() {
        return rsaUtils.get();
    }

    private RsaUtils() {

    }

    private String jsonStr = "";

    public RsaUtils toJson(Object object) {
        jsonStr = new Gson().toJson(object);
        // Returns this thread's instance, which is the object just updated, allowing
        // getInstance().toJson(body).encrypt(key).
        return getInstance();
    }


    public RSAPrivateKey getPrivateKey(String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
        // NO_WRAP decoding expects the key as one unbroken Base64 line; the KeyFactory comes from
        // the "BC" provider, and without it NoSuchProviderException is thrown.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey.getBytes(), Base64.NO_WRAP));
        RSAPrivateKey key = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);
        return key;
    }

    public String sign(String content, String privateKey) {
        String result;
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(getPrivateKey(privateKey));
            signature.update(content.getBytes("UTF-8"));
            result = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public Interceptor encrypt(String privateKey) {
        if(TextUtils.isEmpty(jsonStr)){
            throw new RuntimeException("first must be call invoke toJson()");
        }
        final String signature = sign(jsonStr, privateKey);
        Logger.e(signature + "--signature");
        // A failed signature gives null instead of an interceptor, so callers must check before
        // adding it to a client.
        return TextUtils.isEmpty(signature) ? null : new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                Request authorised = originalRequest.newBuilder()
                        .header("signature", signature)
                        .build();
                return chain.proceed(authorised);
            }
        };
    }

}
