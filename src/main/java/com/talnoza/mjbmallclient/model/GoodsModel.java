/*
 * Backs the search screens' goods and shop lists. It asks GoodsWeb for a page of results, puts the
 * page into one of its two adapters and reports to the caller's DataListener. When a row is
 * tapped, it starts a details activity with the row's id under the key "bussId". Each list has a
 * first-page method and a load-more method. The first-page method asks for page "1" of 30 items,
 * refills the adapter and sets its counter to 2. The load-more method asks for the counter's page,
 * appends the results and raises the counter only on success. The goods search and the shop's
 * goods share one adapter and one counter.
 */
package com.talnoza.mjbmallclient.model;

import android.content.Context;
import android.content.Intent;

import com.talnoza.mjbmallclient.Entity.CommentItem;
import com.talnoza.mjbmallclient.Entity.GoodsForDetails;
import com.talnoza.mjbmallclient.Entity.SearchGoods;
import com.talnoza.mjbmallclient.Entity.ShopItem;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.activity.ShopDetailActivity;
import com.talnoza.mjbmallclient.adapter.GoodsEventAdapter;
import com.talnoza.mjbmallclient.adapter.ShopEventAdapter;
import com.talnoza.mjbmallclient.interfaces.RefreshListener;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.GoodsWeb;

import java.util.List;

/**
 * GoodsModel
 *
 */
public class GoodsModel extends BaseModel {

    /**
     * Does the network requests for this class; the adapters only receive the results.
     */
    private GoodsWeb mGoodsWeb;
    //在选择页面查询商品列表的适配器
    private GoodsEventAdapter mGoodsEventAdapter;
    //在选择页面加载商城列表的适配器
    private ShopEventAdapter mShopEventAdapter;
    //列表数据请求页码：商品列表和商城列表各一个
    private int page = 2;
    /**
     * Starts at 2 because the first page always comes from getShopBySearch, which also sets it
     * back to 2.
     */
    private int shopPage = 2;
    private RefreshListener mRefreshListener;

    public GoodsModel(Context mContext) {
        super(mContext);
        mGoodsWeb = new GoodsWeb(mContext);
        mGoodsEventAdapter = new GoodsEventAdapter(mContext);
        mShopEventAdapter = new ShopEventAdapter(mContext);
    }

    /**
     * Failure callbacks call refreshFinish on this listener, so set it before sending a request
     * that can fail.
     */
    public void setmRefreshListener(RefreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }



    public void loadUserCommentList(String productid) {
        mGoodsWeb.loadCommentsList(productid, new DataListener<List<CommentItem>>() {
            @Override
            public void onSuccess(List<CommentItem> data) {

            }
        });
    }

    public GoodsEventAdapter getmGoodsEventAdapter() {
        return mGoodsEventAdapter;
    }


    public ShopEventAdapter getmShopEventAdapter() {
        return mShopEventAdapter;
    }

    /**
     * 根据搜索条件获取商城列表
     *
     * @param area_id
     * @param search_name
     * @param flag
     * @param orderb
     * @param distance
     * @param geoLat
     * @param geoLng
     */
    public void getShopBySearch(String area_id, String search_name, String flag, String orderb, String distance, String geoLat, String geoLng, final DataListener<List<ShopItem>> dataListener) {
        // The first page is always requested as "1" with 30 items. Shop and goods lists keep their
        // own page counters.
        mGoodsWeb.findShopBySearch(area_id, search_name, flag, orderb, distance, geoLat, geoLng, "1", "30", new DataListener<List<ShopItem>>() {
            @Override
            public void onSuccess(List<ShopItem> data) {
                // The first-page path fills the adapter through appendToListAndClear, while
                // load-more uses appendToList, so a new search does not keep the previous results.
                mShopEventAdapter.appendToListAndClear(data);
                // Page 1 is now shown, so the next load-more asks for page 2.
                shopPage = 2;
                // Only the no-argument callback fires; the shops themselves reach the screen
                // through the adapter.
                dataListener.onSuccess();
            }

            @Override
            public void onFailed() {
                mRefreshListener.refreshFinish();
            }
        });
    }

    /**
     * 根据搜索条件获取商城列表
     *
     * @param area_id
     * @param search_name
     * @param flag
     * @param orderb
     * @param distance
     * @param geoLat
     * @param geoLng
     */
    public void loadMoreShopBySearch(String area_id, String search_name, String flag, String orderb, String distance, String geoLat, String geoLng, final DataListener dataListener) {
        // Sends the same filters as the first search, plus the current shopPage as text.
        mGoodsWeb.findShopBySearch(area_id, search_name, flag, orderb, distance, geoLat, geoLng, "" + shopPage, "30", new DataListener<List<ShopItem>>() {
            @Override
            public void onSuccess(List<ShopItem> data) {
                // Appends to what is already shown, so earlier pages stay in the list.
                mShopEventAdapter.appendToList(data);
                // For example, after a refresh shopPage is 2; a successful load-more fetches page 2
                // and leaves 3 for the next call.
                shopPage++;
                dataListener.onSuccess();
            }

            @Override
            public void onFailed() {
                // The counter is left as it was, so a retry asks for the same page again.
                mRefreshListener.refreshFinish();
            }
        });
    }


    /**
     * 点击商品列表转到商品的详情页面
     *
     * @param position
     */
    public void selectGoods(int position) {
        Intent intent = new Intent();
        // The details screen receives the goods id under "bussId", the same key selectShop uses
        // for a shop id.
        intent.putExtra("bussId", mGoodsEventAdapter.getItem(position).getId());
        intent.setClass(mContext, ProductDetailsActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * 点击商城列表转到商城的详情页面
     *
     * @param position
     */
    public void selectShop(int position) {
        // A null row is ignored, so the tap opens nothing.
        if (null != mShopEventAdapter.getItem(position)) {
            Intent intent = new Intent();
            intent.putExtra("bussId", mShopEventAdapter.getItem(position).getId());
            intent.setClass(mContext, ShopDetailActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * 根据搜索条件获取商品列表
     *
     * @param searchName
     * @param area_id
     * @param flag
     * @param order
     * @param category
     * @param lat
     * @param lng
     * @param distance
     */
    public void getGoodsBySearch(String searchName, String area_id, String flag, String order, String category,
                                 String lat, String lng, String distance, final DataListener<SearchGoods> dataListener) {
        // Same first-page rule as the shop search: page "1", 30 items per page.
        mGoodsWeb.getGoodsBySearch(searchName, area_id, flag, order, category, lat, lng, distance, "1", "30", new DataListener<SearchGoods>() {
            @Override
            public void onSuccess(SearchGoods data) {
                // The reply wraps the list; only data.getList() goes into the adapter.
                mGoodsEventAdapter.appendToListAndClear(data.getList());
                page = 2;
                // Both callbacks fire: first the no-argument one, then the one carrying the whole
                // SearchGoods reply.
                dataListener.onSuccess();
                dataListener.onSuccess(data);
            }

            @Override
            public void onFailed() {
                mRefreshListener.refreshFinish();
            }
        });
    }

    /**
     * 上拉加载商品列表
     *
     * @param searchName
     * @param area_id
     * @param flag
     * @param order
     * @param category
     * @param lat
     * @param lng
     * @param distance
     */
    public void loadMoreGoodsBySearch(String searchName, String area_id, String flag, String order, String category,
                                      String lat, String lng, String distance, final DataListener dataListener) {
        // Sends the counter as text, for example "2" right after a first page.
        mGoodsWeb.getGoodsBySearch(searchName, area_id, flag, order, category, lat, lng, distance, page + "", "30", new DataListener<SearchGoods>() {
            @Override
            public void onSuccess(SearchGoods data) {
                mGoodsEventAdapter.appendToList(data.getList());
                // Raised only on success, so a failed load-more asks for the same page next time.
                page++;
                dataListener.onSuccess();
            }

            @Override
            public void onFailed() {
                mRefreshListener.refreshFinish();
            }
        });
    }

    public void getGoodsForDetails(String goods_id, final DataListener<GoodsForDetails> dataListener) {
        // Without a saved user, the request goes out with an empty user id; the caller's listener
        // receives the reply directly.
        User user = appApplication.readUser();
        String userId = "";
        if (user != null) {
            userId = user.getId();
        }
        mGoodsWeb.getGoodsForDetails(userId, goods_id, dataListener);
    }

    /**
     * 根据商城获取商品列表
     */
    public void getGoodsAtShop(String shop_id, String isNew, String order, final DataListener<SearchGoods> dataListener) {
        // Uses the same page counter as the goods search list, so opening a shop's goods also
        // resets that paging.
        mGoodsWeb.getGoodsAtShop(shop_id, isNew, order, "1", "30", new DataListener<SearchGoods>() {
            @Override
            public void onSuccess(SearchGoods data) {
                mGoodsEventAdapter.appendToListAndClear(data.getList());
                // Resets the counter shared with the goods search, so the next getMoreGoodsAtShop
                // asks for page 2.
                page = 2;
                dataListener.onSuccess();
            }
        });
    }

    /**
     * 上拉加载，商品列表
     *
     * @param shop_id
     * @param isNew
     * @param order
     * @param dataListener
     */
    public void getMoreGoodsAtShop(String shop_id, String isNew, String order, final DataListener<SearchGoods> dataListener) {
        // Relies on getGoodsAtShop having reset the shared counter for this shop's list.
        mGoodsWeb.getGoodsAtShop(shop_id, isNew, order, page + "", "30", new DataListener<SearchGoods>() {
            @Override
            public void onSuccess(SearchGoods data) {
                mGoodsEventAdapter.appendToList(data.getList());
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
