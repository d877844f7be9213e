// Stand-in for the xUtils 2 HTTP client, which no registry serves: the error handed to
// RequestCallBack.onFailure when a request cannot be sent or the server answers an error status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
