/*
 * Loads shop data through ShopWeb and feeds it to the UI. getShopMessage relays one shop's
 * details, getAroundShopList fetches the first page of 30 nearby shops into the shop adapter and
 * resets the page counter, and loadMoreAroundShopList fetches the next page and advances that
 * counter. selectGoods opens product details for an item of the goods adapter. Failed list
 * requests are reported only through the RefreshListener, so setRefreshListener must be called
 * before a list request can fail.
 */
package com.talnoza.mjbmallclient.model;

import android.content.Context;
import android.content.Intent;

import com.talnoza.mjbmallclient.Entity.ShopForDetails;
import com.talnoza.mjbmallclient.Entity.ShopItem;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.adapter.GoodsEventAdapter;
import com.talnoza.mjbmallclient.adapter.ShopEventAdapter;
import com.talnoza.mjbmallclient.interfaces.RefreshListener;
import com.talnoza.mjbmallclient.utils.LogUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.ShopWeb;

import java.util.List;

public class ShopModel extends BaseModel {
    private ShopWeb mShopWeb;

    private GoodsEventAdapter mGoodsEventAdapter;
    private ShopEventAdapter mShopEventAdapter;

    public GoodsEventAdapter getmGoodsEventAdapter() {
        return mGoodsEventAdapter;
    }

    public ShopEventAdapter getmShopEventAdapter() {
        return mShopEventAdapter;
    }

    /**
     * Next page for loadMoreAroundShopList; it starts at 2 because the refresh call always
     * requests page 1. After a refresh it is 2, a successful load-more fetches page 2 and moves it
     * to 3, and a failed one leaves it unchanged, so a retry asks for the same page.
     */
    private int page = 2;

    public void setRefreshListener(RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    private RefreshListener mRefreshListener;
    private Context mContext;

    public ShopModel(Context context) {
        super(context);
        mShopWeb = new ShopWeb(context);
        mGoodsEventAdapter = new GoodsEventAdapter(context);
        mShopEventAdapter = new ShopEventAdapter(context);
        mContext = context;
    }

    public void getShopMessage(String shop_id, final DataListener<ShopForDetails> dataListener) {
        // Stays empty when no user is stored, so shop info is then requested without a user id.
        String user_id = "";
        User user = appApplication.readUser();
        if (user != null) {
            user_id = user.getId();
        }
        mShopWeb.findShopInfo(user_id, shop_id, new DataListener<ShopForDetails>() {
            @Override
            public void onSuccess(ShopForDetails data) {
                dataListener.onSuccess(data);
            }

            @Override
            public void onFailed() {
                dataListener.onFailed();
            }
        });

    }


    /**
     * position indexes the goods adapter; that item's id travels to ProductDetailsActivity as the
     * bussId extra.
     */
    public void selectGoods(int position) {
        Intent intent = new Intent();
        intent.putExtra("bussId", mGoodsEventAdapter.getItem(position).getId());
        intent.setClass(mContext, ProductDetailsActivity.class);
        mContext.startActivity(intent);
    }


    public void getAroundShopList(String area_id, String latitude, String longitude, String flag, String up_down, String distance, final DataListener<List<ShopItem>> dataListener) {
        mShopWeb.getAroundShopList(area_id, latitude, longitude, flag, up_down, distance, 1 + "", 30 + "", new DataListener<List<ShopItem>>() {
            @Override
            public void onSuccess(List<ShopItem> data) {
                LogUtil.e("MJBshangpuliebiaoxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",data.toString());
                mShopEventAdapter.appendToListAndClear(data);
                // Reset after a refresh so the next load-more continues from page 2 rather than
                // from an old position.
                ShopModel.this.page = 2;
                dataListener.onSuccess();
            }

            @Override
            public void onFailed() {
                // The caller's dataListener gets no onFailed call here; only the refresh listener
                // is told to finish.
                mRefreshListener.refreshFinish();
            }
        });
    }

    public void loadMoreAroundShopList(String area_id, String latitude, String longitude, String flag, String up_down, String distance, final DataListener<List<ShopItem>> dataListener) {
        mShopWeb.getAroundShopList(area_id, latitude, longitude, flag, up_down, distance, page + "", 30 + "", new DataListener<List<ShopItem>>() {
            @Override
            public void onSuccess(List<ShopItem> data) {
                mShopEventAdapter.appendToList(data);
                page++;
                dataListener.onSuccess();
            }

            @Override
            public void onFailed() {
                mRefreshListener.refreshFinish();
            }
        });
    }

}
