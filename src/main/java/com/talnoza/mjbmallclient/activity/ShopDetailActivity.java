/*
 * Shows one shop, identified by the bussId extra, with its goods listed below. onCreate starts two
 * independent loads: ShopModel fetches the shop details, which are kept in mShop and drawn by
 * showShop, and GoodsModel fetches the first page of the shop's goods into its own adapter. A
 * pull-down reloads that page and a pull-up appends the next one. The phone, address and collect
 * handlers all read mShop, so before the details arrive the phone and map taps do nothing and
 * collect skips its duplicate check.
 */
package com.talnoza.mjbmallclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnoza.mjbmallclient.Entity.SearchGoods;
import com.talnoza.mjbmallclient.Entity.ShopForDetails;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.interfaces.RefreshListener;
import com.talnoza.mjbmallclient.model.CollectionModel;
import com.talnoza.mjbmallclient.model.GoodsModel;
import com.talnoza.mjbmallclient.model.ShopModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.widget.MyListView;

/**
 * 店铺详情：店铺信息、店内商品（上拉加载更多）、收藏店铺、拨打电话、地图
 */
public class ShopDetailActivity extends BaseActivity {
    /**
     * Sent with ORDER on every goods request; the first page and later pages use the same pair so
     * they line up.
     */
    private static final String IS_NEW = "0";
    private static final String ORDER = "up";

    private String shopId;
    /**
     * Null until the detail request succeeds; each click handler checks it first.
     */
    private ShopForDetails mShop;
    private GoodsModel mGoodsModel;
    /**
     * Created on the first collect click and reused afterwards.
     */
    private CollectionModel collectionModel;
    private MaterialRefreshLayout refreshLayout;
    private ImageView iv_shop_image;
    private TextView tv_shop_name, tv_address, tv_phone, tv_introduce, tv_collect;
    private RatingBar ratingbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This one id is used for the details, the goods and the collect request alike.
        shopId = getIntent().getStringExtra("bussId");
        ((TextView) findViewById(R.id.tv_title)).setText("店铺详情");
        iv_shop_image = (ImageView) findViewById(R.id.iv_shop_image);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_view);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_collect.setOnClickListener(this);

        new ShopModel(this).getShopMessage(shopId, new DataListener<ShopForDetails>() {
            @Override
            public void onSuccess(ShopForDetails data) {
                mShop = data;
                showShop(data);
            }
        });

        mGoodsModel = new GoodsModel(this);
        // Stops both spinners whenever the model reports a finished refresh, in addition to the
        // per-request listeners below.
        mGoodsModel.setmRefreshListener(new RefreshListener() {
            @Override
            public void refreshFinish() {
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
            }
        });
        MyListView myListView = (MyListView) findViewById(R.id.myListView);
        // The list shows GoodsModel's adapter, so a row position passed to selectGoods refers to
        // the same model data.
        myListView.setAdapter(mGoodsModel.getmGoodsEventAdapter());
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGoodsModel.selectGoods(position);
            }
        });
        CommonUtil.initRefreshLayout(refreshLayout, true, new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadGoods();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Loads the next page of this shop's goods with the same flags as loadGoods; only
                // the load-more spinner is stopped here.
                mGoodsModel.getMoreGoodsAtShop(shopId, IS_NEW, ORDER, new DataListener<SearchGoods>() {
                    @Override
                    public void onSuccess() {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                });
            }
        });
        // The first goods page is requested straight away, without waiting for the shop details.
        loadGoods();
    }

    private void loadGoods() {
        // A pull-down calls this again, reloading the goods from the first page.
        mGoodsModel.getGoodsAtShop(shopId, IS_NEW, ORDER, new DataListener<SearchGoods>() {
            @Override
            public void onSuccess() {
                refreshLayout.finishRefresh();
            }
        });
    }

    private void showShop(ShopForDetails data) {
        ImageLoader.getInstance().displayImage(data.getAvatarUrl(), iv_shop_image);
        tv_shop_name.setText(data.getName());
        // Parsed only when present, e.g. "4.5" sets four and a half stars; a null leaves the bar
        // at its layout value.
        if (data.getStar() != null) {
            ratingbar.setRating(Float.valueOf(data.getStar()));
        }
        // A null address or phone shows the "not filled in" text; an empty string takes the second
        // branch and shows only the prefix.
        tv_address.setText(data.getAddress() == null ? "地址：商家未填写" : "地址：" + data.getAddress());
        tv_phone.setText(data.getPhone() == null ? "电话：商家未填写" : "电话：" + data.getPhone());
        if (data.getIntroduce() != null) {
            tv_introduce.setText(data.getIntroduce());
        }
        // Only the exact string "1" marks the shop as collected; any other value keeps the
        // layout's label.
        if ("1".equals(data.getIsFavorite())) {
            tv_collect.setText("已收藏");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                // Needs loaded details and a non-empty phone; otherwise the tap does nothing.
                if (mShop != null && !TextUtils.isEmpty(mShop.getPhone())) {
                    CommonUtil.showCallDialog(this, mShop.getPhone());
                }
                break;
            // The map opens only when both coordinates are present and neither has an integer part
            // of "0", e.g. "0" or "0.0" counts as no position while "30.5" passes.
            case R.id.tv_address:
                // 有坐标才打开地图，坐标转换同商品详情
                if (mShop != null && mShop.getLatitude() != null && mShop.getLongitude() != null
                        && !mShop.getLatitude().split("\\.")[0].equals("0")
                        && !mShop.getLongitude().split("\\.")[0].equals("0")) {
                    Intent intent = new Intent(this, MapActivity.class);
                    // The stored coordinates go through CommonUtil.gd_lat and gd_lng, and
                    // MapActivity receives the results as doubles in positionX and positionY.
                    intent.putExtra("positionX", Double.parseDouble(CommonUtil.gd_lat(mShop.getLatitude(), mShop.getLongitude())));
                    intent.putExtra("positionY", Double.parseDouble(CommonUtil.gd_lng(mShop.getLatitude(), mShop.getLongitude())));
                    intent.putExtra("shopname", mShop.getName());
                    startActivity(intent);
                }
                break;
            case R.id.tv_collect:
                // The duplicate check relies on the loaded flag, so before the details arrive the
                // request is sent anyway.
                if (mShop != null && "1".equals(mShop.getIsFavorite())) {
                    ToastUtil.showToast("您已经收藏过此店铺");
                    break;
                }
                if (collectionModel == null) {
                    collectionModel = new CollectionModel(this);
                }
                // Sends the shop id with the type code "10".
                collectionModel.addCollect(shopId, "10", new DataListener() {
                    @Override
                    public void onSuccess() {
                        tv_collect.setText("已收藏");
                        if (mShop != null) {
                            // Updates the cached flag, so a second tap shows the already-collected
                            // toast instead of sending again.
                            mShop.setIsFavorite("1");
                        }
                    }
                });
                break;
            default:
                // Other views, including the back arrow, go to the base class handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_detail;
    }
}
