/*
 * OkHttp interceptor that signs requests the same way FaceInteceptor does, but first turns a
 * form-encoded body into a JSON object. intercept gets the JSON from readBody and picks the
 * signing token from the URL with getTokenForUrl. It signs the JSON with that token and posts
 * fields "l" and "sign" in place of the original body, always as a POST.
 */
package com.jd.mooqi.config.interceptor;

import com.jd.common.util.LogUtil;
import com.jd.common.util.Md5Encrypt;
import com.jd.mooqi.user.UserSession;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class NetworkInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String json = readBody(request.body());

        LogUtil.d("OkHttp", "intercept: okhttppost url=" + request.url());
        LogUtil.d("OkHttp", "intercept: okhttppost json=" + json);
        String token = getTokenForUrl(request.url().toString());
        String sign = Md5Encrypt.getInstance().sign(json, token);
        LogUtil.d("OkHttp", "intercept: okhttp sign= " + sign);
        RequestBody signedBody =  new FormBody.Builder()
                .add("l", json)
                .add("sign", sign)
                .build();

        Request signedRequest = builder
                .post(signedBody)
                .build();

        return chain.proceed(signedRequest);
    }

    /**
     * Picks the signing token by plain substring match on the full URL string, query included.
     */
    public static String getTokenForUrl(String url) {
        String token;

        // Password-change requests are signed with the reset-password token instead of the session
        // token.
        if (url.contains("modifyPassword.ajax")) {
            token = UserSession.getResetPswToken("");
        } else {
            token = UserSession.getToken("SECRET_KEY_PLACEHOLDER");
        }

        return token;
    }


    /**
     * Returns the body's form fields as a JSON object whose values are all strings. A null body
     * returns an empty string, and so does an IOException while reading; neither case reaches the
     * parser. A non-null empty body splits into one empty pair, which is dropped, giving "{}". For
     * example "a=1&b=x%20y" gives {"a":"1","b":"x y"}, with key order not fixed because of the
     * HashMap.
     */
    public static String readBody(RequestBody body) throws IOException {
        String bodyText = "";
        try {
            //保存请求参数到buffer
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                bodyText = buffer.readUtf8();
            } else {
                return ""; //请求参数为空
            }
        }catch (IOException e){
            return bodyText;
        }

        LogUtil.i("OkHttp", "bodyText: " + bodyText);
        Map<String, String> params = new HashMap<>();
        String[] pairs = bodyText.split("&");
        for (String pair: pairs) {
            // Only pairs with exactly one "=" are kept. For "a=1&b=&c=x=y", a and b survive. For a
            // duplicate key, the later value wins. Each name and value is decoded from the form
            // here, before it goes into the JSON, and "+" becomes a space.
            String[] nameValue = pair.split("=", -1);
            if (nameValue.length == 2) {
                // URLDecoder.decode with a charset name can throw UnsupportedEncodingException, an
                // IOException, which this method passes on to its caller.
                params.put(URLDecoder.decode(nameValue[0], "utf-8"), URLDecoder.decode(nameValue[1], "utf-8"));
            }
            LogUtil.i("OkHttp", "bodyToString: " + pair);
        }

        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString();
    }
}
