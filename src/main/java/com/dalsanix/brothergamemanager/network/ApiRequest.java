/*
 * A Volley GET string request that decodes the body as UTF-8 whatever charset the headers name,
 * and passes the parsed cache headers on so Volley's caching still applies.
 */
package com.dalsanix.brothergamemanager.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/**
 * 接口的GET请求，返回内容按UTF-8读取
 */
public class ApiRequest extends StringRequest {

    public ApiRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, Charset.forName("UTF-8")),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
