/*
 * Stand-in for the maker's network component (not served): an RxJava subscriber that hands a
 * reply to onSuccess, and any failure, as a JDException, to onFailure. A refused request arrives
 * as an HTTP error whose JSON body holds "code" and "message".
 */
package com.jd.network.component;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

public abstract class ResultCallback<T> extends Subscriber<T> {

    public static final int NETWORK_ERROR = -1;
    public static final int UNKNOWN_ERROR = -2;

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(JDException e);

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(toException(e));
    }

    static JDException toException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            try {
                JsonObject body = new JsonParser().parse(http.response().errorBody().string()).getAsJsonObject();
                return new JDException(body.get("code").getAsInt(), body.get("message").getAsString());
            } catch (Exception unreadable) {
                return new JDException(http.code(), http.message());
            }
        }
        if (e instanceof IOException) {
            return new JDException(NETWORK_ERROR, "网络连接失败，请检查网络");
        }
        return new JDException(UNKNOWN_ERROR, String.valueOf(e.getMessage()));
    }
}
