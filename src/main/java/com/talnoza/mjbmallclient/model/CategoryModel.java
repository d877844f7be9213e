/*
 * Category model that forwards requests to CommonWeb and owns one CategoryGoodsListAdapter.
 * loadCatalogGoods updates that adapter in place, so the page binds getCategoryGoodsListAdapter to
 * its list and later loads change what the list shows.
 */
package com.talnoza.mjbmallclient.model;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.CategoryBean;
import com.talnoza.mjbmallclient.Entity.News;
import com.talnoza.mjbmallclient.Entity.TreecateLog;
import com.talnoza.mjbmallclient.adapter.CategoryGoodsListAdapter;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;

/**
 * 分类：分类页板块、分类首条资讯、目录下的商品
 */
public class CategoryModel extends BaseModel {
    private CommonWeb commonWeb;
    private CategoryGoodsListAdapter categoryGoodsListAdapter;

    public CategoryModel(Context mContext) {
        super(mContext);
        commonWeb = new CommonWeb(mContext);
        categoryGoodsListAdapter = new CategoryGoodsListAdapter(mContext);
    }

    /** 分类页的轮播和板块 */
    public void requestData(String categoryId, String areaId, DataListener<CategoryBean> dataListener) {
        commonWeb.loadCategoryData(categoryId, areaId, dataListener);
    }

    /** 分类的第一条资讯 */
    public void getFirstNews(String categoryId, DataListener<News> dataListener) {
        commonWeb.getFirstNews(categoryId, "2", "1", dataListener);
    }

    /** 把目录 catalogId 下的商品装入 getCategoryGoodsListAdapter() */
    public void loadCatalogGoods(String catalogId) {
        commonWeb.createTreecatelog(catalogId, new DataListener<TreecateLog>() {
            @Override
            public void onSuccess(TreecateLog data) {
                // A null TreecateLog is passed on as a null list. The result goes to the adapter
                // through appendToListAndClear.
                categoryGoodsListAdapter.appendToListAndClear(data == null ? null : data.getList());
                // The count is checked after the adapter has been updated, so an empty result
                // shows the no-goods toast.
                if (categoryGoodsListAdapter.getCount() == 0) {
                    ToastUtil.showToast("暂时没有查询到相关商品");
                }
            }
        });
    }

    public CategoryGoodsListAdapter getCategoryGoodsListAdapter() {
        return categoryGoodsListAdapter;
    }
}
