// Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), which no registry serves. The work is
// done by Apache httpclient 4.5: send() posts on a worker thread with one DefaultHttpClient per
// HttpUtils (it keeps the cookies), reads the body as UTF-8 text and calls the callback on the
// main looper. Transport errors and error statuses (>= 300) reach onFailure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Unlike xUtils 2, this stub's send returns no handler and ignores the method argument. It hands
 * back the UTF-8 body cast to T, and calls only onSuccess or onFailure, never any start or
 * progress callback.
 */
public class HttpUtils {
    private static final int TIMEOUT = 15 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    // 连接池：同一 HttpUtils 可同时发多个请求
    private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
    /** 缓存时间；xUtils 2 只缓存 GET 的应答，这里只发 POST，故只记下不用 */
    private long currentRequestExpiry = 60 * 1000;

    public HttpUtils() {
        httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
        httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT);
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentRequestExpiry = currRequestExpiry;
        return this;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    /**
     * params must not be null here, because its entity is read for every request.
     */
    public <T> void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpPost post = new HttpPost(url);
                    post.setEntity(params.getEntity());
                    HttpResponse response = httpClient.execute(post);
                    StatusLine status = response.getStatusLine();
                    final String body = response.getEntity() == null ? ""
                            : EntityUtils.toString(response.getEntity(), "UTF-8");
                    if (status.getStatusCode() >= 300) {
                        fail(callBack, new HttpException(status.getStatusCode() + " " + status.getReasonPhrase(), null));
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, new HttpException(String.valueOf(e), e));
                }
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
