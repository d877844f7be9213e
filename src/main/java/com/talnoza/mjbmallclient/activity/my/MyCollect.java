/*
 * Shows the user's collected goods and shops in one ListView, swapping between two
 * RecentlyLook.RowAdapter instances when a tab is tapped. Each list keeps its own last loaded
 * page. Pull-to-refresh reloads page 1, and load-more requests the next page, for whichever tab is
 * showing. Results pass through onPage, which replaces or appends rows and ends the refresh
 * animation. Removing a collected item calls the model, then reloads page 1 of that list.
 */
package com.talnoza.mjbmallclient.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.talnoza.mjbmallclient.Entity.CollectGoodsResponse;
import com.talnoza.mjbmallclient.Entity.CollectShopItem;
import com.talnoza.mjbmallclient.Entity.GoodsItem;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.activity.ShopDetailActivity;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.model.CollectionModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.List;

/**
 * 我的收藏：商品 / 商铺两个列表，下拉刷新、上拉加载更多，可取消收藏；点一行打开商品或商铺
 */
public class MyCollect extends BaseActivity {
    private CollectionModel collectionModel;
    private ListView listView;
    private TextView tv_tab_goods, tv_tab_shops;
    /**
     * The anonymous subclasses below supply binding, opening and deleting for each item type; bind
     * returns the image URL to display.
     */
    private RecentlyLook.RowAdapter<GoodsItem> goodsAdapter;
    private RecentlyLook.RowAdapter<CollectShopItem> shopAdapter;
    /**
     * Decides which list refresh and load-more act on; only switchTab changes it.
     */
    private boolean showGoods = true;
    /**
     * The page of the last non-empty response for each list; both start at 1 because the first
     * load asks for page 1.
     */
    private int goodsPage = 1, shopPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_tab_goods = (TextView) findViewById(R.id.tv_tab_goods);
        tv_tab_shops = (TextView) findViewById(R.id.tv_tab_shops);
        tv_tab_goods.setOnClickListener(this);
        tv_tab_shops.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        collectionModel = new CollectionModel(this);

        goodsAdapter = new RecentlyLook.RowAdapter<GoodsItem>(this) {
            @Override
            protected String bind(GoodsItem item, TextView name, TextView price, TextView sub) {
                name.setText(item.getName());
                price.setText("￥" + item.getNewPrice());
                sub.setText(item.getStore() == null ? "" : item.getStore().getName());
                return item.getPictureUrl();
            }

            @Override
            protected void open(GoodsItem item) {
                openDetail(ProductDetailsActivity.class, item.getId());
            }

            @Override
            protected void delete(GoodsItem item) {
                remove(item.getId(), "20");
            }
        };
        shopAdapter = new RecentlyLook.RowAdapter<CollectShopItem>(this) {
            @Override
            protected String bind(CollectShopItem item, TextView name, TextView price, TextView sub) {
                name.setText(item.getName());
                // Shop rows reuse the price field to show the type name, left empty when there is
                // none.
                price.setText(item.getTypeName() == null ? "" : item.getTypeName());
                sub.setText(item.getAddress());
                return item.getAvatarUrl();
            }

            @Override
            protected void open(CollectShopItem item) {
                openDetail(ShopDetailActivity.class, item.getId());
            }

            @Override
            protected void delete(CollectShopItem item) {
                remove(item.getId(), "10");
            }
        };
        listView.setAdapter(goodsAdapter);
        // Goods load at start regardless of login; shops load only when the model reports a
        // logged-in user.
        loadGoods(false, null);
        if (collectionModel.isLogin()) {// 未登录时模型已提示过一次
            loadShops(false, null);
        }

        CommonUtil.initRefreshLayout((MaterialRefreshLayout) findViewById(R.id.refresh_view), true,
                new MaterialRefreshListener() {
                    @Override
                    public void onRefresh(MaterialRefreshLayout layout) {
                        if (showGoods) {
                            loadGoods(false, layout);
                        } else {
                            loadShops(false, layout);
                        }
                    }

                    @Override
                    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
                        if (showGoods) {
                            loadGoods(true, layout);
                        } else {
                            loadShops(true, layout);
                        }
                    }
                });
    }

    /** more 为 false 时重载第一页；layout 不为 null 时请求返回后结束其刷新状态 */
    private void loadGoods(final boolean more, final MaterialRefreshLayout layout) {
        // For example, after pages 1 and 2 have loaded, goodsPage is 2, so load-more asks for page
        // 3 while refresh asks for page 1.
        final int page = more ? goodsPage + 1 : 1;
        collectionModel.getCollectGoods(String.valueOf(page), new DataListener<CollectGoodsResponse>() {
            @Override
            public void onSuccess(CollectGoodsResponse data) {
                List<GoodsItem> list = data == null ? null : data.getList();
                onPage(goodsAdapter, list, more, layout);
                // The counter advances only when rows came back, so an empty load-more asks for
                // the same next page on the following attempt.
                if (list != null && !list.isEmpty()) {
                    goodsPage = page;
                }
            }

            @Override
            public void onFailed() {
                // A failure still ends the refresh animation, and leaves the page counter and rows
                // unchanged.
                stopRefresh(layout);
            }
        });
    }

    private void loadShops(final boolean more, final MaterialRefreshLayout layout) {
        final int page = more ? shopPage + 1 : 1;
        collectionModel.getCollectShops(String.valueOf(page), new DataListener<List<CollectShopItem>>() {
            @Override
            public void onSuccess(List<CollectShopItem> data) {
                onPage(shopAdapter, data, more, layout);
                if (data != null && !data.isEmpty()) {
                    shopPage = page;
                }
            }

            @Override
            public void onFailed() {
                stopRefresh(layout);
            }
        });
    }

    private <T> void onPage(RecentlyLook.RowAdapter<T> adapter, List<T> list, boolean more, MaterialRefreshLayout layout) {
        // A reload replaces the rows even with a null or empty list; an empty load-more keeps the
        // existing rows and shows the no-more message.
        if (!more) {
            adapter.appendToListAndClear(list);
        } else if (list == null || list.isEmpty()) {
            ToastUtil.showToast("没有更多数据了");
        } else {
            adapter.appendToList(list);
        }
        stopRefresh(layout);
    }

    private void stopRefresh(MaterialRefreshLayout layout) {
        // Both finish calls are made because the caller may be either refresh or load-more. A null
        // layout means an initial or post-removal load with no animation to stop.
        if (layout != null) {
            layout.finishRefresh();
            layout.finishRefreshLoadMore();
        }
    }

    private void openDetail(Class<?> cls, String id) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("bussId", id);
        startActivity(intent);
    }

    /** 取消收藏，type "20" 商品 / "10" 商铺 */
    private void remove(String id, final String type) {
        collectionModel.removeCollect(id, type, new DataListener() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("已取消收藏");
                // Only page 1 of the affected list is reloaded; the other list and its page
                // counter are untouched.
                if ("20".equals(type)) {
                    loadGoods(false, null);
                } else {
                    loadShops(false, null);
                }
            }
        });
    }

    private void switchTab(boolean goods) {
        showGoods = goods;
        // The active tab is drawn in red and the other in dark grey.
        tv_tab_goods.setTextColor(goods ? Color.parseColor("#E8423B") : Color.parseColor("#333333"));
        tv_tab_shops.setTextColor(goods ? Color.parseColor("#333333") : Color.parseColor("#E8423B"));
        // Swapping adapters keeps each list's rows and page number, and switching tabs sends no
        // request.
        listView.setAdapter(goods ? goodsAdapter : shopAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_goods:
                switchTab(true);
                break;
            case R.id.tv_tab_shops:
                switchTab(false);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
    }
}
