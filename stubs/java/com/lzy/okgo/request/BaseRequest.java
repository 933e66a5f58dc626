// Stand-in for OkGo 2.x (com.lzy.okgo, not served by the registry): the common part of a request, sent with the real OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.utils.OkLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Collects url, tag, params and headers; execute(callback) sends the request asynchronously and
 * reports to the callback, delivering results on the main thread.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected String url;
    protected String baseUrl;
    protected String method;
    protected Object tag;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    private AbsCallback callback;

    /**
     * Unlike OkGo 2.x, whose request constructor adds the common headers and params set on OkGo
     * plus Accept-Language and User-Agent headers, this stub starts every request with empty
     * headers and params.
     */
    public BaseRequest(String url) {
        this.url = url;
        this.baseUrl = url;
    }

    public R url(String url) {
        this.url = url;
        this.baseUrl = url;
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getMethod() {
        return method;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public AbsCallback getCallback() {
        return callback;
    }

    /** The body to send, or null for a request without one. */
    public abstract RequestBody generateRequestBody();

    /** The OkHttp request for the given body. */
    public abstract Request generateRequest(RequestBody requestBody);

    public Call generateCall(Request request) {
        return OkGo.getInstance().getOkHttpClient().newCall(request);
    }

    /** Sends the request and waits for the answer on the calling thread. */
    public Response execute() throws IOException {
        return generateCall(generateRequest(generateRequestBody())).execute();
    }

    /** Sends the request in the background and reports to callback. */
    public <T> void execute(final AbsCallback<T> callback) {
        this.callback = callback;
        if (callback != null) callback.onBefore(this);
        final Call call;
        try {
            call = generateCall(generateRequest(generateRequestBody()));
        } catch (final Exception e) {
            OkLogger.e(e);
            sendFailResult(callback, null, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFailResult(callback, c, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    sendFailResult(callback, c, response, new IOException("服务器数据异常! HTTP " + code));
                    return;
                }
                try {
                    T data = callback != null ? callback.convertSuccess(response) : null;
                    sendSuccessResult(callback, data, c, response);
                } catch (Exception e) {
                    sendFailResult(callback, c, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void sendFailResult(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        if (callback == null) return;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    private <T> void sendSuccessResult(final AbsCallback<T> callback, final T data, final Call call, final Response response) {
        if (callback == null) return;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, call, response);
                callback.onAfter(data, null);
            }
        });
    }
}
