/*
 * Base for background tasks. compute runs off the main thread, and any exception it throws is
 * caught and kept. onPostExecute then calls onSuccess with the result or onError with the
 * exception, and onComplete runs in either case. Subclasses implement compute and override only
 * the hooks they need.
 */
package com.jd.ai.fashion.socialsdk.task;

import android.os.AsyncTask;

/**
 * 异步任务的抽象
 */

public abstract class AbstractAsyncTask<T> extends AsyncTask<Void, Integer, T> {

    private T result = null;

    private Exception exception = null;

    @Override
    protected T doInBackground(Void... params) {
        return runTask(params);
    }

    protected T runTask(Void... params) {
        try {
            result = compute();
            exception = null;
        } catch (Exception e) {
            result = null;
            exception = e;
        }
        return getResult();
    }

    public T getResult() {
        return result;
    }

    @Override
    protected void onPostExecute(T result) {
        try {

            if (exception == null) {
                onSuccess(result);
            } else {
                onError(exception);
            }
        } catch (Exception e) {
            // An exception thrown by onSuccess or onError is printed and swallowed, and onComplete
            // still runs.
            e.printStackTrace();
        } finally {
            onComplete();
        }
    }

    public void onSuccess(T result) {

    }

    public void onComplete() {

    }

    public void onError(Exception e) {

    }

    protected abstract T compute() throws Exception;

}
