/*
 * Shows a slider of ad images and a list of column entries for one area position. The list is
 * filled by one of three HomeModel queries (hot, credit, active), picked by three radio buttons.
 * Each query takes the stored area id (falling back to Constant.DEFAULT_AREAID) and the
 * "areaPosId" intent extra. The field index remembers the chosen query, so pull-to-refresh runs
 * that query again and replaces the list, while load-more calls the matching loadMore method and
 * appends. Views are bound first, then data is set up, because checking rb1 at the end of setup
 * triggers the first request.
 */
package com.talnoza.mjbmallclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.daimajia.slider.library.SliderLayout;
import com.talnoza.mjbmallclient.Entity.HomeBean;
import com.talnoza.mjbmallclient.Entity.SlideImageBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.adapter.GoodsShopListAdapter;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.app.Constant;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.model.HomeModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class HomeColumnActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private SliderLayout mSliderLayout;
    private MyListView myListView;
    private RadioButton rb1, rb2, rb3;
    private ScrollView mScrollView;
    private MaterialRefreshLayout mPullToRefreshView;
    private RadioGroup rg;
    /**
     * Local copy handed to the slider, filled by setADimages; it is a separate object from
     * ADImageList below, which holds the reference taken from the application.
     */
    List<SlideImageBean> adImageList;
    private List<SlideImageBean> ADImageList = new ArrayList<>();
    private GoodsShopListAdapter goodsShopListAdapter;
    private Boolean isFirst = true;
    private HomeModel model;
    private String where = "0";
    private String order = "0";
    /**
     * Created in initDatas and given to the adapter; every callback changes this same object in
     * place (clear/addAll) and then calls notifyDataSetChanged, rather than assigning a new list.
     */
    private List<HomeBean.TwoBean.ColumnListBean> list;
    /**
     * Selected query: 1 = hot, 2 = credit, 3 = active, set in onCheckedChanged; the refresh and
     * load-more switches read it, and any other value makes them do nothing.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with deleteActivityAtList in onDestroy, so the application's activity list holds
        // this instance only while it is alive.
        AppApplication.getApp().saveActivityToList(this);
        // Must exist before initDatas, because rb1.setChecked(true) there fires onCheckedChanged,
        // which calls model at once.
        model = new HomeModel(this);
        initChildView();
        initDatas();
    }

    private void initChildView() {
        mSliderLayout = (SliderLayout) findViewById(R.id.slider);
        myListView = (MyListView) findViewById(R.id.myListView);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rg = (RadioGroup) findViewById(R.id.rg);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mPullToRefreshView = (MaterialRefreshLayout) findViewById(R.id.refresh_view);

        mScrollView.scrollTo(0, -100);
        CommonUtil.initRefreshLayout(mPullToRefreshView, true, new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down reruns the query for the current tab. For example, after rb2 was
                // checked, index is 2, so the credit query is requested again.
                switch (index) {
                    case 1:
                        model.requestHomeColumnDataByHot(ConfigUtils.getString(HomeColumnActivity.this, ConfigName.AREAID, Constant.DEFAULT_AREAID), getIntent().getStringExtra("areaPosId"), new DataListener<List<HomeBean.TwoBean.ColumnListBean>>() {
                            @Override
                            public void onSuccess(List<HomeBean.TwoBean.ColumnListBean> data) {
                                list.clear();
                                list.addAll(data);
                                goodsShopListAdapter.notifyDataSetChanged();
                                // finishRefresh is called on both success and failure, so the
                                // refresh indicator stops whatever the result.
                                materialRefreshLayout.finishRefresh();
                            }

                            @Override
                            public void onFailed() {
                                materialRefreshLayout.finishRefresh();
                            }
                        });
                        break;
                    case 2:
                        model.requestHomeColumnDataByCredit(ConfigUtils.getString(HomeColumnActivity.this, ConfigName.AREAID, Constant.DEFAULT_AREAID), getIntent().getStringExtra("areaPosId"), new DataListener<List<HomeBean.TwoBean.ColumnListBean>>() {
                            @Override
                            public void onSuccess(List<HomeBean.TwoBean.ColumnListBean> data) {
                                list.clear();
                                list.addAll(data);
                                goodsShopListAdapter.notifyDataSetChanged();
                                materialRefreshLayout.finishRefresh();
                            }

                            @Override
                            public void onFailed() {
                                materialRefreshLayout.finishRefresh();
                            }
                        });
                        break;
                    case 3:
                        model.requestHomeColumnDataByActive(ConfigUtils.getString(HomeColumnActivity.this, ConfigName.AREAID, Constant.DEFAULT_AREAID), getIntent().getStringExtra("areaPosId"), new DataListener<List<HomeBean.TwoBean.ColumnListBean>>() {
                            @Override
                            public void onSuccess(List<HomeBean.TwoBean.ColumnListBean> data) {
                                list.clear();
                                list.addAll(data);
                                goodsShopListAdapter.notifyDataSetChanged();
                                materialRefreshLayout.finishRefresh();
                            }

                            @Override
                            public void onFailed() {
                                materialRefreshLayout.finishRefresh();
                            }
                        });
                        break;
                }

            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Load-more uses the loadMore variant of the current tab's query and only appends
                // data, so items already shown stay in place.
                switch (index) {
                    case 1:
                        model.loadMoreHomeColumnDataByHot(ConfigUtils.getString(HomeColumnActivity.this, ConfigName.AREAID, Constant.DEFAULT_AREAID), getIntent().getStringExtra("areaPosId"), new DataListener<List<HomeBean.TwoBean.ColumnListBean>>() {
                            @Override
                            public void onSuccess(List<HomeBean.TwoBean.ColumnListBean> data) {
                                list.addAll(data);
                                goodsShopListAdapter.notifyDataSetChanged();
                                // Load-more has its own finish call, finishRefreshLoadMore, which
                                // is distinct from finishRefresh above, and it is called on both
                                // outcomes.
                                materialRefreshLayout.finishRefreshLoadMore();
                            }

                            @Override
                            public void onFailed() {
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                        });
                        break;
                    case 2:
                        model.loadMoreHomeColumnDataByCredit(ConfigUtils.getString(HomeColumnActivity.this, ConfigName.AREAID, Constant.DEFAULT_AREAID), getIntent().getStringExtra("areaPosId"), new DataListener<List<HomeBean.TwoBean.ColumnListBean>>() {
                            @Override
                            public void onSuccess(List<HomeBean.TwoBean.ColumnListBean> data) {
                                list.addAll(data);
                                goodsShopListAdapter.notifyDataSetChanged();
                                materialRefreshLayout.finishRefreshLoadMore();
                            }

                            @Override
                            public void onFailed() {
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                        });
                        break;
                    case 3:
                        model.loadMoreHomeColumnDataByActive(ConfigUtils.getString(HomeColumnActivity.this, ConfigName.AREAID, Constant.DEFAULT_AREAID), getIntent().getStringExtra("areaPosId"), new DataListener<List<HomeBean.TwoBean.ColumnListBean>>() {
                            @Override
                            public void onSuccess(List<HomeBean.TwoBean.ColumnListBean> data) {
                                list.addAll(data);
                                goodsShopListAdapter.notifyDataSetChanged();
                                materialRefreshLayout.finishRefreshLoadMore();
                            }

                            @Override
                            public void onFailed() {
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                        });
                        break;
                }
            }
        });
        // The listeners are registered here, before initDatas checks rb1, so that first check
        // already starts a request.
        rb1.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);
    }

    private void initDatas() {
        ADImageList = AppApplication.getApp().getADImageList();
        // Uses the application's cached ad list. No request for ad images is made from this
        // screen.
        setADimages(ADImageList);
        // The list and adapter are built before rb1.setChecked(true) below, which is the first
        // point where a callback can touch list.
        list = new ArrayList<>();
        goodsShopListAdapter = new GoodsShopListAdapter(this, list, myListView);
        myListView.setAdapter(goodsShopListAdapter);
        // Starts the first load: rb1 becomes checked, onCheckedChanged sets index to 1 and
        // requests the hot query.
        rb1.setChecked(true);
    }

    private void setADimages(List<SlideImageBean> list) {
        // The first call creates the list and later calls empty it, so earlier images never remain
        // alongside new ones.
        if (adImageList == null) {
            adImageList = new ArrayList<SlideImageBean>();
        } else {
            adImageList.clear();
        }
        // When the source is null, the slider is not loaded and adImageList is simply left empty.
        if (list != null) {
            adImageList.addAll(list);
            CommonUtil.loadSlider(mSliderLayout, adImageList, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-cycling runs only while the screen is visible; onPause stops it.
        mSliderLayout.startAutoCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSliderLayout.stopAutoCycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.getApp().deleteActivityAtList(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_column;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In a RadioGroup, the button losing its check also reports a change, with isChecked
        // false. This guard makes only the newly checked button issue a request.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb1:
                    // index is set before the request goes out, so a refresh started while this
                    // request is pending already uses the new tab's query.
                    index = 1;
                    model.requestHomeColumnDataByHot(ConfigUtils.getString(HomeColumnActivity.this, ConfigName.AREAID, Constant.DEFAULT_AREAID), getIntent().getStringExtra("areaPosId"), new DataListener<List<HomeBean.TwoBean.ColumnListBean>>() {
                        @Override
                        public void onSuccess(List<HomeBean.TwoBean.ColumnListBean> data) {
                            list.clear();
                            list.addAll(data);
                            goodsShopListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                    break;
                case R.id.rb2:
                    index = 2;
                    model.requestHomeColumnDataByCredit(ConfigUtils.getString(HomeColumnActivity.this, ConfigName.AREAID, Constant.DEFAULT_AREAID), getIntent().getStringExtra("areaPosId"), new DataListener<List<HomeBean.TwoBean.ColumnListBean>>() {
                        @Override
                        public void onSuccess(List<HomeBean.TwoBean.ColumnListBean> data) {
                            list.clear();
                            list.addAll(data);
                            goodsShopListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                    break;
                case R.id.rb3:
                    index = 3;
                    model.requestHomeColumnDataByActive(ConfigUtils.getString(HomeColumnActivity.this, ConfigName.AREAID, Constant.DEFAULT_AREAID), getIntent().getStringExtra("areaPosId"), new DataListener<List<HomeBean.TwoBean.ColumnListBean>>() {
                        @Override
                        public void onSuccess(List<HomeBean.TwoBean.ColumnListBean> data) {
                            list.clear();
                            list.addAll(data);
                            goodsShopListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
