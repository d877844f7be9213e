/*
 * Builds and posts product and shop lookup requests: activity listings, comment lists, shop
 * search, product search, product details and a shop's product list. Five of the six methods send
 * a single jsonData field whose envelope comes from MJBJsonUtils.createRequestJson with the mjb
 * module and a service and method pair, then call the inherited post. Each IRequestListener
 * callback either forwards a failure to the caller's DataListener or hands the raw JSON, a Gson
 * TypeToken type and that listener to the inherited parse. The methods keep no state between
 * calls, so they can be called in any order.
 */
package com.talnoza.mjbmallclient.web;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.talnoza.mjbmallclient.Entity.CommentItem;
import com.talnoza.mjbmallclient.Entity.GoodsForDetails;
import com.talnoza.mjbmallclient.Entity.GoodsItem;
import com.talnoza.mjbmallclient.Entity.SearchGoods;
import com.talnoza.mjbmallclient.Entity.ShopItem;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.LogUtil;
import com.talnoza.mjbmallclient.utils.MJBJsonUtils;
import com.talnoza.mjbmallclient.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 提供商品相关的API
 */
public class GoodsWeb extends BaseWeb {
    public GoodsWeb(Context context) {
        super(context);
    }

    /**
     * 根据活动找商品
     */
    public void findGoodsEventInfo(String area_id,
                                   String event_type,
                                   String event_where,
                                   String order,
                                   String page,
                                   final DataListener<List<GoodsItem>> dataListener) {
        // Unlike the other lookups, this request sends plain form fields (cmdno, appid, sign and
        // the filters) instead of a jsonData envelope.
        RequestParams params = new RequestParams();
        params.addBodyParameter("cmdno", "5");
        params.addBodyParameter("appid", "YOUR_APP_ID");
        // The signed string is fixed and covers only cmdno and appid, so the filter fields added
        // below never change the sign; its bytes go through CommonUtil.getMD5String and the result
        // is what gets sent as sign.
        String sign = "cmdno=5&appid=YOUR_APP_ID&sign=YOUR_SIGN_KEY";
        sign = CommonUtil.getMD5String(sign.getBytes());
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("activity", event_type);
        params.addBodyParameter("state", event_where);
        params.addBodyParameter("order", order);
        params.addBodyParameter("page", page);
        post(params, new IRequestListener() {
            @Override
            public void onFailed() {
                dataListener.onFailed();
            }

            @Override
            public void onSuccess(String json) {
                // The anonymous TypeToken subclass keeps the generic List<GoodsItem> type at
                // runtime, which List.class alone cannot carry; parse receives it together with
                // the JSON and the listener.
                Type type = new TypeToken<List<GoodsItem>>() {
                }.getType();
                parse(json, type, dataListener);
            }
        });
    }

    /**
     * 获得商品的评价列表
     */
    public void loadCommentsList(String productid, final DataListener<List<CommentItem>> dataListener) {
        RequestParams params = new RequestParams();
        HashMap map = new HashMap();
        map.put("productId", productid);
        String jsonData = MJBJsonUtils.createRequestJson("mjb", "MjbCommentService", "listComments", map);
        params.addBodyParameter("jsonData", jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onFailed() {
                dataListener.onFailed();
                // The listener is notified first, then a toast asks the user to check the network
                // connection.
                ToastUtil.showToast("请检查网络连接");
            }

            @Override
            public void onSuccess(String json) {
                Type type = new TypeToken<List<CommentItem>>() {
                }.getType();
                parse(json, type, dataListener);
            }
        });
    }

    /**
     * 根据搜索词找店铺
     */
    public void findShopBySearch(String area_id,
                                 String search_name,
                                 String flag,
                                 String orderb,
                                 String distance,
                                 String latitude,
                                 String longitude,
                                 String page_no,
                                 String page_size,
                                 final DataListener<List<ShopItem>> dataListener) {
        RequestParams params = new RequestParams();
        HashMap hashmap = new HashMap();
        hashmap.put("areaId", area_id);
        hashmap.put("distance", distance);
        hashmap.put("pageNo", page_no);
        hashmap.put("pageSize", page_size);
        hashmap.put("keywords", search_name);
        // flag must be non-null because equals is called on it; the value activity leaves the key
        // out, any other value is sent, e.g. flag hot gives flag=hot while activity gives no flag
        // key.
        if (!flag.equals("activity"))//获取最新的 最热 的活动
            hashmap.put("flag", flag);
        hashmap.put("orderb", orderb);
        hashmap.put("latitude", latitude);
        hashmap.put("longitude", longitude);
        // This is the same StoreService findStoreListPage call as ShopWeb.getAroundShopList, but
        // this one also sends keywords and sends distance even when it is "0".
        String jsonData = MJBJsonUtils.createRequestJson("mjb", "StoreService", "findStoreListPage", hashmap);
        params.addBodyParameter("jsonData", jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("searchShop", json);
                Type type = new TypeToken<List<ShopItem>>() {
                }.getType();
                parse(json, type, dataListener);
            }

            @Override
            public void onFailed() {
                dataListener.onFailed();
                ToastUtil.showToast("请检查网络连接");
            }
        });

    }

    /**
     * 根据搜索词找商品
     */
    public void getGoodsBySearch(
            String searchName,  //搜索关键字
            String area_id,     //所在地市
            String flag,        //最新/最热
            String order,       //排序
            String category,    //分类
            String lat,         //纬度
            String lng,         //经度
            String distance,    //距离km
            String page_no,     //页数
            String page_size,   //单页数量
            final DataListener<SearchGoods> dataListener) {

        RequestParams params = new RequestParams();
        HashMap goodsDetail = new HashMap();
        // userId is added only when a user is stored; readUser is called twice, once to test for
        // null and once to read the id.
        if (AppApplication.getApp().readUser() != null) {
            goodsDetail.put("userId", AppApplication.getApp().readUser().getId());
        }
        // Location filters go into a nested store map that is put into goodsDetail under the key
        // store, so the request data carries a store object inside it.
        HashMap store = new HashMap();
        goodsDetail.put("name", searchName);
        goodsDetail.put("order", order);
        goodsDetail.put("pageNo", page_no);
        goodsDetail.put("pageSize", page_size);
        store.put("areaId", area_id);
        // distance chooses between two modes: any value other than "0" sends store.km and ignores
        // flag, while "0" sets orderBy from flag unless flag is activity. E.g. distance "5" with
        // flag hot gives km=5 and no orderBy; "0" with hot gives orderBy=hot; "0" with activity
        // gives neither. distance must be non-null; flag is only read when distance is "0".
        if (!distance.equals("0")) {
            store.put("km", distance);
        } else {
            if (!flag.equals("activity"))//获取最新的 最热 的活动商品
                goodsDetail.put("orderBy", flag);
        }
        store.put("latitude", lat);
        store.put("longitude", lng);
        goodsDetail.put("store", store);
        // listgoods is also used by getGoodsAtShop; here the store map holds the area and
        // coordinates rather than a shop id.
        String jsonData = MJBJsonUtils.createRequestJson("mjb", "MjbProductService", "listgoods", goodsDetail);
        params.addBodyParameter("jsonData", jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                // The response is parsed into a single SearchGoods object, not a list.
                Type type = new TypeToken<SearchGoods>() {
                }.getType();
                parse(json, type, dataListener);
            }

            @Override
            public void onFailed() {
                dataListener.onFailed();
                ToastUtil.showToast("请检查网络连接");
            }
        });

    }

    /**
     * 获得商品详情
     */

    public void getGoodsForDetails(String userId, String goods_id, final DataListener<GoodsForDetails> dataListener) {
        RequestParams params = new RequestParams();
        HashMap hashmap = new HashMap();
        hashmap.put("id", goods_id);
        // userId must be non-null; an empty string leaves the key out so details are requested
        // without a user, and any other value is sent as userId.
        if (!userId.equals(""))
            hashmap.put("userId", userId);
        String jsonData = MJBJsonUtils.createRequestJson("mjb", "MjbProductService", "getDetailById", hashmap);
        params.addBodyParameter("jsonData", jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                Log.i("购物车订单获得的JSON:", json);
                Type type = new TypeToken<GoodsForDetails>() {
                }.getType();
                parse(json, type, dataListener);
            }

            @Override
            public void onFailed() {
                dataListener.onFailed();
                ToastUtil.showToast("请检查网络连接");
            }
        });
    }

    /**
     * 根据商铺找商品，进入商铺详情
     */
    public void getGoodsAtShop(String shop_id,
                               String isNew,
                               String order,
                               String page_no,
                               String page_size,
                               final DataListener<SearchGoods> dataListener) {
        RequestParams params = new RequestParams();
        HashMap goods_detail = new HashMap();
        HashMap store = new HashMap();

        // The shop is selected through the nested store map's id, and that map is then put into
        // goods_detail under store.
        store.put("id", shop_id);
        // Only the exact value "1" adds isNew; any other value, such as "0", leaves the key out
        // instead of sending it. isNew must be non-null.
        if (isNew.equals("1"))
            goods_detail.put("isNew", isNew);
        goods_detail.put("order", order);
        goods_detail.put("pageNo", page_no);
        goods_detail.put("pageSize", page_size);
        goods_detail.put("store", store);
        String jsonData = MJBJsonUtils.createRequestJson("mjb", "MjbProductService", "listgoods", goods_detail);
        params.addBodyParameter("jsonData", jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("json", json);
                Type type = new TypeToken<SearchGoods>() {
                }.getType();
                parse(json, type, dataListener);
            }

            @Override
            public void onFailed() {
                dataListener.onFailed();
                ToastUtil.showToast("请检查网络连接");
            }
        });
    }

}
