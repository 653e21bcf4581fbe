package com.lanmerix.soft.route_new.net;

import com.lanmerix.soft.common.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its reply. The reply is read through peekBody, so the caller still gets
 * the whole body.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "retrofit";
    /**
     * At most this many bytes of a reply are logged.
     */
    private static final long MAX_LOG_BYTES = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.i(TAG, "--> " + request.method() + " " + request.url() + " " + requestText(request.body()));
        long start = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtil.e(TAG, "<-- " + request.url() + " failed: " + e.getMessage());
            throw e;
        }
        long took = System.currentTimeMillis() - start;
        ResponseBody peeked = response.peekBody(MAX_LOG_BYTES);
        LogUtil.i(TAG, "<-- " + response.code() + " " + request.url() + " (" + took + "ms) " + peeked.string());
        return response;
    }

    /**
     * The body as text; a multipart body (a picture upload) only by its size.
     */
    private String requestText(RequestBody body) throws IOException {
        if (body == null) {
            return "";
        }
        MediaType contentType = body.contentType();
        if (contentType != null && "multipart".equals(contentType.type())) {
            return "(" + body.contentLength() + " bytes)";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }
}
