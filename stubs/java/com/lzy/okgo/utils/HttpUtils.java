// Stand-in for OkGo 2.x (com.lzy.okgo, not served by the registry): builds OkHttp requests from the params and headers.
package com.lzy.okgo.utils;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {

    /** Appends the params to the url's query, keeping what the url already carries. */
    public static String createUrlFromParams(String url, Map<String, List<String>> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || params == null || params.isEmpty()) return url;
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build().toString();
    }

    /** A Request.Builder carrying the given headers. */
    public static Request.Builder appendHeaders(HttpHeaders headers) {
        Request.Builder builder = new Request.Builder();
        if (headers == null || headers.headersMap.isEmpty()) return builder;
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    /** The params as an url-encoded form body. */
    public static RequestBody generateMultipartRequestBody(HttpParams params, boolean isMultipart) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    builder.add(entry.getKey(), value);
                }
            }
        }
        return builder.build();
    }
}
