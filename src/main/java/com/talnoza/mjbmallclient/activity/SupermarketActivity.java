/*
 * Shows two lists, event shops and event goods, whose adapters belong to a ShopModel created in
 * onCreate. Both lists start empty and are filled by two independent network requests. These use
 * the area id from config (falling back to Constant.DEFAULT_AREAID) and the app's current
 * longitude and latitude, and each success replaces that adapter's contents. Tapping a shop opens
 * ShopDetailActivity with the shop id as "bussId", while a tap on a goods row is handed to
 * ShopModel.selectGoods.
 */
package com.talnoza.mjbmallclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.GoodsItem;
import com.talnoza.mjbmallclient.Entity.ShopItem;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.app.Constant;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.model.ShopModel;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.GoodsWeb;
import com.talnoza.mjbmallclient.web.ShopWeb;
import com.talnoza.mjbmallclient.widget.MyListView;

import java.util.List;

/**
 * 超级卖场：活动商铺与活动商品
 */
public class SupermarketActivity extends BaseActivity {
    /**
     * Holds both adapters, so the click handlers and request callbacks must all go through this
     * one instance created in onCreate.
     */
    private ShopModel shopModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("超级卖场");
        findViewById(R.id.iv_back).setOnClickListener(this);
        shopModel = new ShopModel(this);

        MyListView lv_shop = (MyListView) findViewById(R.id.lv_shop);
        lv_shop.setAdapter(shopModel.getmShopEventAdapter());
        lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SupermarketActivity.this, ShopDetailActivity.class);
                // The item is read from the adapter at click time, so the id matches whatever rows
                // the latest response put there.
                intent.putExtra("bussId", shopModel.getmShopEventAdapter().getItem(position).getId());
                startActivity(intent);
            }
        });
        MyListView lv_goods = (MyListView) findViewById(R.id.lv_goods);
        lv_goods.setAdapter(shopModel.getmGoodsEventAdapter());
        lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is passed; what follows is decided inside ShopModel.
                shopModel.selectGoods(position);
            }
        });

        // Falls back to Constant.DEFAULT_AREAID when no area id has been stored; both requests
        // below share this value.
        String areaId = ConfigUtils.getString(this, ConfigName.AREAID, Constant.DEFAULT_AREAID);
        // 活动商铺（ShopWeb.getShopEventList 发送的是它自己固定的区域、坐标和状态）
        new ShopWeb(this).getShopEventList(areaId, AppApplication.getApp().getLng(), AppApplication.getApp().getLat(),
                "1", "10", "30", new DataListener<List<ShopItem>>() {
                    @Override
                    public void onSuccess(List<ShopItem> data) {
                        // appendToListAndClear replaces the rows rather than adding to them, so a
                        // repeated request does not duplicate shops.
                        shopModel.getmShopEventAdapter().appendToListAndClear(data);
                    }
                });
        // 活动商品：第一页
        new GoodsWeb(this).findGoodsEventInfo(areaId, "1", "1", "1", "1", new DataListener<List<GoodsItem>>() {
            @Override
            public void onSuccess(List<GoodsItem> data) {
                // Same replace-on-success behaviour for the goods list, independent of whether the
                // shop request has returned.
                shopModel.getmGoodsEventAdapter().appendToListAndClear(data);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supermarket;
    }
}
