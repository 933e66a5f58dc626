// Stand-in for OkGo 2.x (com.lzy.okgo, not served by the registry): a request with a body (a JSON or text string, else the params as a form).
package com.lzy.okgo.request;

import com.lzy.okgo.utils.HttpUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {
    public static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    protected MediaType mediaType;
    protected String content;
    protected RequestBody requestBody;
    protected boolean isMultipart = false;

    public BaseBodyRequest(String url) {
        super(url);
    }

    /** Sends the string as an application/json body. */
    public R upJson(String json) {
        this.content = json;
        this.mediaType = MEDIA_TYPE_JSON;
        return (R) this;
    }

    /** Sends the string as a text/plain body. */
    public R upString(String string) {
        this.content = string;
        this.mediaType = MEDIA_TYPE_PLAIN;
        return (R) this;
    }

    public R requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    @Override
    public RequestBody generateRequestBody() {
        if (requestBody != null) return requestBody;
        if (content != null && mediaType != null) return RequestBody.create(mediaType, content);
        return HttpUtils.generateMultipartRequestBody(params, isMultipart);
    }
}
