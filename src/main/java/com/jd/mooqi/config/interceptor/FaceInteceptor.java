/*
 * OkHttp interceptor that swaps each request body for a signed form. intercept reads the original
 * body as UTF-8 text through readBody, signs that text with the current session token through
 * Md5Encrypt, and sends the request on as a POST carrying the text and the signature.
 */
package com.jd.mooqi.config.interceptor;

import com.jd.common.util.LogUtil;
import com.jd.common.util.Md5Encrypt;
import com.jd.mooqi.user.UserSession;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class FaceInteceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        RequestBody body = request.body();

        String json = readBody(body);

        LogUtil.d("OkHttp", "intercept: okhttppost url=" + request.url());
        LogUtil.d("OkHttp", "intercept: okhttppost json=" + json);
        // The token is read from UserSession on each intercepted call, so a new token applies from
        // the next request onward.
        String token = UserSession.getToken("SECRET_KEY_PLACEHOLDER");
        // The original body is re-posted as form field "l" together with its signature
        RequestBody signedBody =  new FormBody.Builder()
                .add("l", json)
                .add("sign", Md5Encrypt.getInstance().sign(json, token))
                .build();

        // The method is set to POST whatever the original method was; the URL and headers come
        // from newBuilder.
        Request signedRequest = builder
                .post(signedBody)
                .build();

        return chain.proceed(signedRequest);
    }

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8. A null body gives an empty
     * string. If writeTo throws an IOException, bodyText has not been set yet, so the empty string
     * is returned.
     */
    public static String readBody(RequestBody body) {

        String bodyText = "";

        try {
            //保存请求参数到buffer
            Buffer buffer = new Buffer();
            if (body != null ) {
                body.writeTo(buffer);
                bodyText = buffer.readUtf8();
            }else{
                return ""; //请求参数为空
            }
            return bodyText;
        } catch (IOException e) {
        }
        return bodyText;
    }
}
