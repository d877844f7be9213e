/*
 * Favourites model. Each method first checks that a user is stored; if not, it shows a login toast
 * and returns without a request, so the listener is never called. Otherwise it forwards the call
 * to UserWeb with the stored user's id.
 */
package com.talnoza.mjbmallclient.model;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.CollectGoodsResponse;
import com.talnoza.mjbmallclient.Entity.CollectShopItem;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.app.Constant;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.UserWeb;

import java.util.List;

/**
 * 收藏：添加、查询收藏的商品和商铺、取消收藏。都需要登录
 */
public class CollectionModel extends BaseModel {
    private UserWeb mUserWeb;

    public CollectionModel(Context mContext) {
        super(mContext);
        mUserWeb = new UserWeb(mContext);
    }

    /**
     * Returns true when a user is stored. Otherwise it shows a toast and returns false, so the
     * caller skips its request.
     */
    private boolean checkLogin() {
        if (!isLogin()) {
            ToastUtil.showToast("请先登录");
            return false;
        }
        return true;
    }

    /**
     * @param id   商品或商铺id
     * @param type "10" 商铺，"20" 商品
     */
    public void addCollect(String id, String type, DataListener listener) {
        if (checkLogin()) {
            mUserWeb.addCollect(getUser().getId(), id, type, listener);
        }
    }

    /** 收藏的商品，每页 10 条 */
    public void getCollectGoods(String pageNo, DataListener<CollectGoodsResponse> listener) {
        if (checkLogin()) {
            // The page size is fixed at "10", and pageNo is passed through unchanged as a string.
            mUserWeb.findGoodsCollect(getUser().getId(), pageNo, "10", listener);
        }
    }

    /** 收藏的商铺（按当前区域），每页 10 条 */
    public void getCollectShops(String pageNo, DataListener<List<CollectShopItem>> listener) {
        if (checkLogin()) {
            // Uses the saved areaId, falling back to the default area id when none is stored.
            String areaId = ConfigUtils.getString(mContext, ConfigName.AREAID, Constant.DEFAULT_AREAID);
            mUserWeb.findShopCollect(areaId, getUser().getId(), pageNo, listener);
        }
    }

    /** 取消收藏，type 同 addCollect */
    public void removeCollect(String bussId, String type, DataListener listener) {
        if (checkLogin()) {
            mUserWeb.deleteGoodsFromCollect(getUser().getId(), bussId, type, listener);
        }
    }
}
