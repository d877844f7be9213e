// Stand-in for the xUtils 2 HTTP client, which no registry serves: the answer of one request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /** 响应体 */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
