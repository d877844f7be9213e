/*
 * Sends order requests to MjbOrderService and MjbRebateService: create, list, delete, cancel,
 * confirm receipt, and a balance deduction through userdkq. Most methods put the request data into
 * a map and let MJBJsonUtils.createRequestJson wrap it; createOrder instead serializes its request
 * object with Gson and builds the header and body envelope by hand. Every response goes to an
 * inherited parser: parse with a Type for the list query, parse without one for createOrder,
 * deleteOrder, cancelOrder and okOrder, and parsenull for userdkq. okOrder reads the current user
 * from AppApplication, so a user must be stored before it is called.
 */
package com.talnoza.mjbmallclient.web;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.talnoza.mjbmallclient.Entity.CreateOrderRequest;
import com.talnoza.mjbmallclient.Entity.OrderItem;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.MJBJsonUtils;
import com.talnoza.mjbmallclient.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

public class OrderWeb extends BaseWeb {
    public OrderWeb(Context context) {
        super(context);
    }

    /**
     * 创建订单
     */
    public void createOrder(CreateOrderRequest createOrderRequest, final DataListener dataListener) {
        Gson gson = new Gson();
        // The whole CreateOrderRequest is serialized by Gson, and that text is inserted unchanged
        // as the value of body.data.
        String data = gson.toJson(createOrderRequest);
        // The envelope is assembled by string concatenation, so data must already be valid JSON;
        // the header carries module, service, method, a fixed apiToken, deviceType 1 and the
        // device id read through the application context.
        String jsonData = "{" +
                "    \"header\": {" +
                "        \"module\": \"mjb\"," +
                "        \"action\":\"MjbOrderService\"," +
                "        \"method\": \"makeOrdersNew\"," +
                "        \"apiToken\": \"YOUR_API_TOKEN\",\n" +
                "        \"deviceId\": \"" + CommonUtil.getDeviceId(AppApplication.getApp().getApplicationContext()) + "\"," +
                "        \"deviceType\": \"1\"" +
                "    }," +
                "    \"body\": {" +
                "        \"data\":" + data +
                "    }" +
                "}";
        System.out.println("创建订单入参报文：" + jsonData);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData", jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onFailed() {
                dataListener.onFailed();
                ToastUtil.showToast("请检查网络连接");
            }

            @Override
            public void onSuccess(String json) {
                System.out.println("返回参数报文：" + json);
                // The two-argument parse is used with no Type, matching the untyped listener.
                parse(json, dataListener);
            }
        });
    }

    /**
     * 查询订单列表
     */
    public void queryOrderList(String userId, String pageNo, final DataListener<OrderItem> listener) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("userId", userId);
        requestMap.put("pageNo", pageNo);
        // pageSize is fixed at 30; callers choose only the page number.
        requestMap.put("pageSize", "30");

        String jsonData = MJBJsonUtils.createRequestJson("mjb", "MjbOrderService", "listOrders", requestMap);

        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData", jsonData);

        post(params, new IRequestListener() {
            @Override
            public void onFailed() {
                // Only a toast is shown here; listener.onFailed is not called, unlike in the other
                // order methods.
                ToastUtil.showToast("请检查网络连接");
            }

            @Override
            public void onSuccess(String json) {
                System.out.println("订单列表接口列表：" + json);
                // The response is parsed into one OrderItem, not a list.
                Type type = new TypeToken<OrderItem>() {
                }.getType();
                parse(json, type, listener);
            }
        });
    }

    public void deleteOrder(String id, final DataListener listener) {
        RequestParams params = new RequestParams();
        HashMap hashmap = new HashMap();
        hashmap.put("id", id);
        String jsonData = MJBJsonUtils.createRequestJson("mjb", "MjbOrderService", "delOrders", hashmap);
        params.addBodyParameter("jsonData", jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                parse(json, listener);
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        });
    }

    public void cancelOrder(String id, final DataListener listener) {
        RequestParams params = new RequestParams();
        HashMap hashmap = new HashMap();

        hashmap.put("id", id); //订单ID
        // The reason is a fixed string, so every cancellation sends the same reason regardless of
        // the caller.
        hashmap.put("reason", "东西不好要退货"); //退货原因

        String jsonData = MJBJsonUtils.createRequestJson("mjb", "MjbOrderService", "cancelOrders", hashmap);
        params.addBodyParameter("jsonData", jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("取消订单删除请求成功：" + json);
                parse(json, listener);
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        });
    }

    public void userdkq(String id, String balance, final DataListener listener) {
        RequestParams params = new RequestParams();
        HashMap<String, String> hashmap = new HashMap<>();

        hashmap.put("id", id); //订单ID
        hashmap.put("balance", balance); //使用余额抵扣

        String jsonData = MJBJsonUtils.createRequestJson("mjb", "MjbRebateService", "payDebateCash", hashmap);
        params.addBodyParameter("jsonData", jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("消费抵扣券请求成功：" + json);
                // Unlike the other order methods, the response goes to parsenull rather than
                // parse.
                parsenull(json, listener);
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        });
    }

    public void okOrder(String id, final DataListener listener) {
        RequestParams params = new RequestParams();
        HashMap hashmap = new HashMap();
        // readUser is used without a null check, so a user must be stored first; its id is sent as
        // userId alongside the order id.
        String userid = AppApplication.getApp().readUser().getId();
        hashmap.put("id", id);
        hashmap.put("userId", userid);
        String jsonData = MJBJsonUtils.createRequestJson("mjb", "MjbOrderService", "goodsReceipt", hashmap);
        params.addBodyParameter("jsonData", jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("签收请求成功：" + json);
                parse(json, listener);
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        });
    }
}
