/*
 * An OkGo body request that sends its body with the HTTP PATCH method; HttpHelper.patch works with
 * this type.
 */
package com.easy.course.net.base;

import com.lzy.okgo.request.BaseBodyRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.OkLogger;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PatchRequest extends BaseBodyRequest<PatchRequest> {

    public PatchRequest(String url) {
        super(url);
        method = "PATCH";
    }

    @Override
    public Request generateRequest(RequestBody requestBody) {
        try {
            // Content-Length is set from the body. If reading its length throws, the error is
            // logged and the request is built without that header.
            headers.put("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            OkLogger.e(e);
        }
        return HttpUtils.appendHeaders(headers).method("PATCH", requestBody).url(url).tag(tag).build();
    }

}
