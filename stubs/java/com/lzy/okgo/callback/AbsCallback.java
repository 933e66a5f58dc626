// Stand-in for OkGo 2.x (com.lzy.okgo, not served by the registry): the request callback; all but convertSuccess run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Order of calls: onBefore (on the caller's thread, before sending), convertSuccess (on the
 * network thread, turns the response into T), then on the main thread either onSuccess or
 * onError, and always onAfter last.
 */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /** Turns the response into the result; runs on the network thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no answer came back (no connection, timeout, cancel). */
    public void onError(Call call, Response response, Exception e) {
    }

    /** t is null and e set after an error; t set and e null after a success. */
    public void onAfter(T t, Exception e) {
    }
}
