// Stand-in for the xUtils 2 HTTP client, which no registry serves: holds the request method enum
// that HttpUtils.send takes (the app only posts).
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
