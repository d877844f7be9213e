/*
 * Fetches shop data through StoreService: one shop's details with findStore, and paged shop lists
 * with findStoreListPage. findShopInfo and getAroundShopList build the request map from their
 * arguments and AppApplication state, wrap it with MJBJsonUtils.createRequestJson and post it,
 * while getShopEventList posts a fixed JSON body. Responses are passed with a Gson TypeToken type
 * to the inherited parse, and failures show a network toast.
 */
package com.talnoza.mjbmallclient.web;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.talnoza.mjbmallclient.Entity.ShopForDetails;
import com.talnoza.mjbmallclient.Entity.ShopItem;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.utils.MJBJsonUtils;
import com.talnoza.mjbmallclient.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ShopWeb extends BaseWeb {
	public ShopWeb(Context context) {
		super(context);
	}

	/**
	 * ShopDetail获得店铺信息
	 */
	public void findShopInfo(
			String userId,
			String shop_id,
			final DataListener<ShopForDetails> dataListener) {
		
		RequestParams params = new RequestParams();
		HashMap hashmap = new HashMap();
		hashmap.put("id", shop_id);
		// Coordinates come from AppApplication when the request is built, not from the arguments.
		hashmap.put("latitude", AppApplication.getApp().getLat());
		hashmap.put("longitude", AppApplication.getApp().getLng());
		
		// userId must be non-null; an empty string leaves the key out, and any other value is
		// sent.
		if (!userId.equals(""))
			hashmap.put("userId", userId);
		
		String jsonData = MJBJsonUtils.createRequestJson("mjb", "StoreService", "findStore",
				hashmap);
		params.addBodyParameter("jsonData",  jsonData);
		post(params, new IRequestListener() {
			@Override
			public void onSuccess(String json) {
				Type type = new TypeToken<ShopForDetails>(){}.getType();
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
	 * 找周边商铺
	 */
	public void getAroundShopList(
			String area_id,
			String latitude,
			String longitude,
			String flag,
			String orderb,
			String distance,
			String page_no,
			String page_size,
			final DataListener<List<ShopItem>> dataListener) {

		
		RequestParams params = new RequestParams();
		HashMap hashmap = new HashMap();
		hashmap.put("areaId",area_id); 
		hashmap.put("longitude",longitude);
		hashmap.put("latitude",latitude);
		// flag must be non-null; the value activity omits the key, and any other value is sent.
		if(!flag.equals("activity"))//获取最新的 最热 的活动
			hashmap.put("flag",flag);
		hashmap.put("orderb",orderb);
		// A distance of "0" sends no distance key at all, so the request carries no range filter
		// rather than a zero-kilometre range.
		if(!distance.equals("0"))
		hashmap.put("distance",distance);//范围km
		hashmap.put("pageNo",page_no);
		hashmap.put("pageSize",page_size);
		
		String jsonData = MJBJsonUtils.createRequestJson("mjb", "StoreService", "findStoreListPage",
				hashmap);
		params.addBodyParameter("jsonData",  jsonData);
		post(params, new IRequestListener() {
			@Override
			public void onSuccess(String json) {
				Type type = new TypeToken<List<ShopItem>>(){}.getType();
				parse(json, type, dataListener);
				}

			@Override
			public void onFailed() {
				// The listener is notified before the toast, as in findShopInfo.
				dataListener.onFailed();
				ToastUtil.showToast("请检查网络连接");
			}
		});
}


	/**
	 * 抢购界面获得商铺列表
	 */
	public void getShopEventList(String area_id,
			String longitude,
			String latitude,
			String page_no,
			String page_size,
			String status,
			final DataListener<List<ShopItem>> dataListener) {
		RequestParams params = new RequestParams();
		// 请求报文为固定内容，不使用传入的参数
		String jsonData="{\n" +
				"    \"body\": {\n" +
				"        \"data\": {\n" +
				"            \"areaId\": \"16bb69c49451460a9c0a98d74cbdecce\",\n" +
				"            \"latitude\": \"39.856343\",\n" +
				"            \"longitude\": \"116.315634\",\n" +
				"            \"pageNo\": \"1\",\n" +
				"            \"pageSize\": \"10\",\n" +
				"            \"status\": \"30\"\n" +
				"        }\n" +
				"    },\n" +
				"    \"header\": {\n" +
				"        \"action\": \"StoreService\",\n" +
				"        \"apiToken\": \"YOUR_API_TOKEN\",\n" +
				"        \"deviceId\": \"5d317e1717934e9926882f79fb19f6\",\n" +
				"        \"deviceType\": \"1\",\n" +
				"        \"method\": \"findStoreListPage\",\n" +
				"        \"module\": \"mjb\"\n" +
				"    }\n" +
				"}";
		
		// The deviceId in this body is a literal, whereas createOrder reads it from
		// CommonUtil.getDeviceId.
		params.addBodyParameter("jsonData",  jsonData);
		
		post(params, new IRequestListener() {
			@Override
			public void onSuccess(String json) {
				Type type =new TypeToken<List<ShopItem>>() {}.getType();
				parse(json, type, dataListener);
			}

			@Override
			public void onFailed() {
				// Only the toast runs here; dataListener.onFailed is not called.
				ToastUtil.showToast("请检查网络连接");
			}
		});

		}
}
