/*
 * Sends form POSTs to one shared endpoint through xUtils, carries a session cookie from one
 * request to the next, and turns the server's two-level JSON envelope into calls on a
 * DataListener. A subclass calls post with its RequestParams and an IRequestListener, then passes
 * the raw string from onSuccess to one of the parse variants, usually with a Gson Type. Every
 * parse variant reads a transport code at the top level, and all but parsenull check a
 * bussinessCode inside body.result before decoding body.data. The session id is static, so all
 * instances share it and successful posts refresh it. Progress dialogs belong to each instance and
 * need a non-null context.
 */
package com.talnoza.mjbmallclient.web;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.talnoza.mjbmallclient.Entity.TradeToItem;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.MyURL;
import com.talnoza.mjbmallclient.utils.LogUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;

import dmax.dialog.SpotsDialog;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

/**
 * @desc 网络请求的基类，所有的网络请求类要基础此类
 */
public class BaseWeb<T> {
    /**
     * Static, so every subclass and instance posts to this single URL; request kinds are told
     * apart only by the params.
     */
    protected static String BaseUrl = MyURL.NEWURL_1;

    private static String TAG = "BaseWeb";

    /**
     * Used only to build dialogs; requests themselves do not need it.
     */
    private Context mContext;
    /**
     * 网络请求时的加载对话框
     */
    private SweetAlertDialog pDialog;
    /**
     * Holds the last dialog from the two-argument showProgressDialog so that it can be dismissed
     * before a new one replaces it.
     */
    private SpotsDialog pd;
    /**
     * session的请求ID
     */
    static private String JSESSIONID = AppApplication.getApp().readSession();

    /**
     * 网络请求的辅助类
     */
    private HttpUtils mHttpUtil = null;

    /**
     * The context is kept for dialogs only, and post works without it.
     */
    public BaseWeb(Context context) {
        this.mContext = context;

    }

    /**
     * Created lazily and then reused, so the cookie store configured in post stays attached to the
     * client for later requests of this instance.
     */
    public HttpUtils getHttpUtil() {
        if (mHttpUtil == null) {
            mHttpUtil = new HttpUtils();
            // 10 * 1000 is 10000 milliseconds, so a cached GET response is reused for ten seconds.
            mHttpUtil.configCurrentHttpCacheExpiry(10 * 1000);
        }
        return mHttpUtil;
    }

    /**
     * 网络请求的回调接口
     */
    protected interface IRequestListener {
        /**
         * Receives the raw response text on HTTP success, before any envelope code is checked.
         */
        public abstract void onSuccess(String json);

        public abstract void onFailed();
    }

    /**
     * 解析
     * http返回的json数据
     *
     * @param json 需要解析的 json 数据
     */
    protected void parse( String json,Type type,DataListener<T> listener) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            if ("200".equals(code)) {
                LogUtil.i(TAG, "code是200" + "请求成功");
                // body is read with getString and parsed again; org.json returns a nested object
                // as its JSON text, so this works whether body is a nested object or a string
                // holding JSON.
                String bussinessCode = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("bussinessCode");
                if ("200".equals(bussinessCode)) {
                    Gson gson = new Gson();
                    LogUtil.i(TAG, "成功第一步");

                    // isNull is true both when data is absent and when it is JSON null, and either
                    // case gives onSuccess(null), so listeners must accept null.
                    if (!new JSONObject(jsonObject.getString("body")).isNull("data")) {
                        String data = new JSONObject(jsonObject.getString("body")).getString("data");

                        // The caller's Type decides the shape, e.g. a TypeToken of a List for an
                        // array in data.
                        T obg = gson.fromJson(data, type);
                        listener.onSuccess(obg);
                    } else {
                        LogUtil.i(TAG, "失败第一步");
                        LogUtil.i(TAG, "data 是空");
                        listener.onSuccess(null);
                    }
                } else {
                    // A business code other than 200 only shows the server message, and no
                    // listener method is called.
                    String msg = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg");
                    ToastUtil.showToast("" + msg);
                }
            } else if ("500".equals(code)) {
                LogUtil.e(TAG, "code是 500 " + "json parse failed : code = " + jsonObject.getString("code") + ":" + new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg"));
                String bussinessCode = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("bussinessCode");

                String msg = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg");
                ToastUtil.showToast(msg);
                LogUtil.e(TAG, bussinessCode);
                // Only business code "1103" reaches onFailed(String); any other code in a 500
                // reply only shows a toast and logs.
                if(bussinessCode.equals("1103")){
                    listener.onFailed(bussinessCode);
                }
            }
        } catch (Exception e) {
            // Catches malformed JSON, missing keys and Gson mismatches, and also exceptions thrown
            // from inside the listener's onSuccess, so all of them end in onFailed().
            listener.onFailed();
            LogUtil.e(TAG, "json parse failed : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 解析
     * http返回的json数据
     *
     * @param json 需要解析的 json 数据
     */
    protected void parserequsetpay(String json, Type type, DataListener<T> listener) {
        // Same flow as parse with a Type, except that a 500 reply always ends in the no-argument
        // onFailed.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            if ("200".equals(code)) {
                LogUtil.i(TAG, "code是200" + "请求成功");
                String bussinessCode = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("bussinessCode");
                if ("200".equals(bussinessCode)) {
                    Gson gson = new Gson();

                    if (!new JSONObject(jsonObject.getString("body")).isNull("data")) {
                        String data = new JSONObject(jsonObject.getString("body")).getString("data");

                        T obg = gson.fromJson(data, type);
                        listener.onSuccess(obg);
                    } else {
                        LogUtil.i(TAG, "data 是空");
                        listener.onSuccess(null);
                    }
                } else {
                    String msg = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg");
                    ToastUtil.showToast("" + msg);
                }
            } else if ("500".equals(code)) {
                LogUtil.e(TAG, "code是 500 " + "json parse failed : code = " + jsonObject.getString("code") + ":" + new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg"));
                String msg = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg");
                ToastUtil.showToast(msg);
                listener.onFailed();
            }
        } catch (Exception e) {
            listener.onFailed();
            LogUtil.e(TAG, "json parse failed : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 解析
     * http返回的json数据，取 data 中的 childList
     *
     * @param json 需要解析的 json 数据
     */
    protected void parseCity(String json, Type type, DataListener<T> listener) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            if ("200".equals(code)) {
                LogUtil.i(TAG, "code是200" + "请求成功");
                String bussinessCode = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("bussinessCode");
                if ("200".equals(bussinessCode)) {
                    Gson gson = new Gson();
                    // Requires data to be an object holding childList; only childList is decoded,
                    // and a missing data or childList throws and ends in onFailed().
                    String data = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("data")).getString("childList");

                    T obg = gson.fromJson(data, type);
                    listener.onSuccess(obg);
                } else {
                    String msg = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg");
                    ToastUtil.showToast("" + msg);
                }
            } else if ("500".equals(code)) {
                LogUtil.e(TAG, "code是 500 " + "json parse failed : code = " + jsonObject.getString("code") + ":" + new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg"));
                String msg = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg");
                // In this variant a 500 reply shows the message but calls no listener method.
                ToastUtil.showToast(msg);
            }
        } catch (Exception e) {
            listener.onFailed();
            LogUtil.e(TAG, "json parse failed : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 原型是 TradeToItem
     * 解析
     * http返回的json数据
     *
     * @param json 需要解析的 json 数据
     */
    protected void parse(String json, DataListener<T> listener) {
        // The type is fixed to TradeToItem whatever T is; under erasure Gson's TradeToItem is
        // handed over as T unchecked.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            if ("200".equals(code)) {
                LogUtil.i(TAG, "code是200" + "请求成功");
                String bussinessCode = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("bussinessCode");
                if ("200".equals(bussinessCode)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<TradeToItem>() {
                    }.getType();

                    T obg = gson.fromJson(new JSONObject(jsonObject.getString("body")).getString("data"), type);
                    listener.onSuccess(obg);
                    // Both success callbacks fire, the typed one first and then the one with no
                    // arguments.
                    listener.onSuccess();
                } else {
                    String msg = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg");
                    ToastUtil.showToast("" + msg);
                }
            } else if ("500".equals(code)) {
                // Logs the whole parsed body rather than only the result message.
                LogUtil.e(TAG, "code是 500 " + "json parse failed : code = " + jsonObject.getString("code") + ":" + new JSONObject(jsonObject.getString("body").toString()));
                String msg = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("msg");
                ToastUtil.showToast(msg);
                listener.onFailed();
            } else {
                // For codes other than 200 and 500 the message is read from the top-level msg key,
                // not from body.result.
                ToastUtil.showToast(""+jsonObject.getString("msg"));
                listener.onFailed();
            }

        } catch (Exception e) {
            listener.onFailed();
            e.printStackTrace();
        }
    }

    /**
     * 原型是 String 状态码
     * 解析
     * http返回的json数据
     *
     * @param json 需要解析的 json 数据
     */
    protected void parsenull(String json, DataListener<T> listener) {
        // Returns the business code itself and never reads data; a 200 transport code reaches
        // onSuccess whatever the business code is.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            if ("200".equals(code)) {
                LogUtil.i(TAG, "code是200" + "请求成功");
                String bussinessCode = new JSONObject(new JSONObject(jsonObject.getString("body")).getString("result")).getString("bussinessCode");
                LogUtil.i(TAG, "执行了这里");
                // The cast is unchecked under erasure, so a String is delivered even to a listener
                // typed with another T.
                listener.onSuccess((T) bussinessCode);
            } else {
                // Any transport code other than 200, including 500, ends in onFailed() with no
                // toast.
                listener.onFailed();
            }
        } catch (Exception e) {
            listener.onFailed();
            e.printStackTrace();
        }
    }

    /**
     * post 方式请求网络
     *
     * @param params   请求参数
     * @param listener 结果监听
     */
    protected void post(RequestParams params,
                        final IRequestListener listener) {
        if (mContext != null) {
        }

        //设置session
        if (JSESSIONID != null) {
            // Rebuilds the session cookie from the stored id; HttpClient sends it only to requests
            // whose host matches this domain and whose path starts with "/".
            BasicClientCookie c = new BasicClientCookie("JSESSIONID", JSESSIONID);
            c.setVersion(0);
            c.setPath("/");
            c.setDomain("203.0.113.10");
            // Assumes xUtils' client is a DefaultHttpClient, since only that class exposes the
            // cookie store used here.
            DefaultHttpClient dh = (DefaultHttpClient) getHttpUtil().getHttpClient();
            CookieStore cookieStore = dh.getCookieStore();
            cookieStore.addCookie(c);
            // The store already held the client's cookies and now holds the session cookie as
            // well, and it is set back so xUtils uses it for this send.
            getHttpUtil().configCookieStore(cookieStore);
        }

        getHttpUtil().send(HttpRequest.HttpMethod.POST, BaseUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DefaultHttpClient dh = (DefaultHttpClient) getHttpUtil().getHttpClient();

                CookieStore cs = dh.getCookieStore();

                List<Cookie> cookies = cs.getCookies();

                // Takes the first JSESSIONID cookie, updates the shared static and persists it for
                // later app starts; if none is found the earlier id stays.
                for (int i = 0; i < cookies.size(); i++) {
                    if ("JSESSIONID".equals(cookies.get(i).getName())) {
                        JSESSIONID = cookies.get(i).getValue();
                        AppApplication.getApp().saveSession(JSESSIONID);
                        break;
                    }
                }

                // The raw result is passed on for every HTTP success, and the envelope codes are
                // checked later in the parse methods.
                listener.onSuccess(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("post", e.toString());
                // Transport errors such as a timeout or no network show a generic toast and then
                // call onFailed().
                ToastUtil.showToast("网络请求出错，请稍后再试");
                listener.onFailed();
            }
        });
    }

    /**
     * @note 关闭对话框
     */
    protected void closeProgressDialog(boolean isSuccess) {
        // The spots dialog of showProgressDialog(msg, description) closes as well.
        if (pd != null) {
            // The title is changed just before dismissal, so the new title is not seen in
            // practice.
            pd.dismiss();
        }
        if (isSuccess) {
            if (pDialog != null) {
                pDialog.setTitle("请求成功");
                pDialog.dismiss();
            }
        } else {
            if (pDialog != null) {
                pDialog.setTitle("请求失败");
                pDialog.dismiss();
            }
        }
    }

    // 对话框！
    protected void showProgressDialog() {
        // The progress dialog is built once and reused by later calls; the colour and title are
        // set again on each show.
        if (pDialog == null && mContext != null)
            pDialog = new SweetAlertDialog(mContext,
                    SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(
                Color.parseColor("#A5DC86"));
        pDialog.setTitleText("加载数据");
        pDialog.show();
    }

    protected void showProgressDialog(String msg,
                                      String description) {
        // Dismissing first keeps at most one spots dialog on screen, because the field is then
        // overwritten.
        if (pd != null) {
            pd.dismiss();
        }
        pd = new SpotsDialog(mContext, msg);
        pd.show();// 显示
    }
}
