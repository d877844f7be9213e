/*
 * Shows one category's page: the news card, an image slider and a set of boards. The page takes
 * its title and category id from the launching intent, and CategoryModel fetches both the board
 * data and the category's first news item. initADBoard runs once from initView with flag 1 and
 * again on each pull-to-refresh with flag 0; only flag 0 passes a refresh layout, which both
 * callbacks then close. The first entry of the response's "two" list feeds the slider through
 * adapSlideImage, and later entries become ADBoardBean boards in adlayout. The activity joins
 * AppApplication's activity list in onCreate and leaves it in onDestroy.
 */
package com.talnoza.mjbmallclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.daimajia.slider.library.SliderLayout;
import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.Entity.CategoryBean;
import com.talnoza.mjbmallclient.Entity.News;
import com.talnoza.mjbmallclient.Entity.SlideImageBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.app.Constant;
import com.talnoza.mjbmallclient.model.CategoryModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.widget.ADLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中一级分类标题后，跳转二级标题和板块的筛选
 */
public class CategoryItemActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private CategoryModel categoryModel;
    private String categoryid;
    private ADLayout adlayout;
    private TextView title;
    /**
     * Category title read from the "title" extra and shown in the header.
     */
    String name;
    private ScrollView mScrollView;
    private com.cjj.MaterialRefreshLayout materialRefreshLayout;

    private SliderLayout mSliderLayout;
    private List<SlideImageBean> adImageList;

    private List<Integer> buttonHave = new ArrayList<>();

    private TextView tv_news_title;
    private TextView tv_des;
    private TextView tv_author;
    private TextView tv_date;
    private ImageView iv_icon;
    private RelativeLayout rl_relateinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_item);
        // Registers this screen in the app-wide activity list; onDestroy removes it, so the two
        // calls must stay paired.
        AppApplication.getApp().saveActivityToList(this);
        initView();
    }

    /* 显示该分类的第一条资讯 */
    public void onEvent(News news) {
        // Fills the news card from the first news item that getFirstNews delivers. Each field
        // replaces the layout's text only when it is non-null, so a missing field keeps what the
        // layout already shows. The card gets a click listener only when the news has an id; that
        // listener opens NewsDetailActivity with the id as "bussId".
        if (news.getTitle() != null) {
            tv_news_title.setText(news.getTitle());
        }
        if(news.getDescription() != null){
            tv_des.setText(news.getDescription());
        }
        if (news.getUserName() != null) {
            tv_author.setText(news.getUserName());
        }
        if(news.getCreateDate() != null){
            tv_date.setText(news.getCreateDate());
        }

        if(news.getImageSrc() != null){
            ImageLoader.getInstance().displayImage(news.getImageSrc(),iv_icon);
        }

        if(news.getId() != null){
            rl_relateinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CategoryItemActivity.this, NewsDetailActivity.class);
                    intent.putExtra("bussId",news.getId());
                    startActivity(intent);
                }
            });
        }

    }
    /**
     * Binds the views and starts both requests. adlayout must be assigned before the initADBoard
     * call below, because that method calls adlayout.removeAllViews() straight away.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        Button button = (Button) findViewById(R.id.button);
        adlayout = (ADLayout) findViewById(R.id.adlayout);
        Intent intent = getIntent();
        name = intent.getStringExtra("title");
        title.setText(name);
        // Category id for the requests and for RelatedInfoActivity. It is null if the launcher did
        // not set the "categoryid" extra.
        categoryid = intent.getStringExtra("categoryid");
        categoryModel = new CategoryModel(this);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryItemActivity.this, RelatedInfoActivity.class);
                intent.putExtra("categoryid", categoryid);
                startActivity(intent);
            }
        });

        // Flag 1 marks the first load. Passing null for the refresh layout works because the
        // callbacks touch it only when flag is 0.
        initADBoard(categoryid, 1, null);

         /*下拉刷新*/
        mSliderLayout = (SliderLayout) findViewById(R.id.slider);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        materialRefreshLayout = (com.cjj.MaterialRefreshLayout) findViewById(R.id.refresh_view);

        // A pull-to-refresh reloads only the boards and the slider, with flag 0, and passes the
        // layout so the spinner can be stopped. The news card is not fetched again.
        CommonUtil.initRefreshLayout(materialRefreshLayout, false, new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                initADBoard(categoryid, 0, materialRefreshLayout);
            }
        });

        tv_news_title = (TextView) findViewById(R.id.tv_news_title);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        rl_relateinfo = (RelativeLayout) findViewById(R.id.rl_relateinfo);
        // The first news item is requested once per screen. onFailed is empty, so on failure the
        // card keeps the layout's defaults.
        categoryModel.getFirstNews(categoryid, new DataListener<News>() {
            @Override
            public void onSuccess(News data) {
                onEvent(data);
            }

            @Override
            public void onFailed() {

            }
        });


    }

    /**
     * Rebuilds the slider and the boards from one requestData call for this category and area. The
     * area id comes from ConfigUtils and falls back to Constant.DEFAULT_AREAID. Old boards are
     * cleared before the request, so a failed or empty response leaves adlayout blank.
     */
    private void initADBoard(String categoryId, final int flag, final MaterialRefreshLayout materialRefreshLayout) {

        adlayout.removeAllViews();
        categoryModel.requestData(categoryId, ConfigUtils.getString(this, ConfigName.AREAID, Constant.DEFAULT_AREAID)
                , new DataListener<CategoryBean>() {
                    @Override
                    public void onSuccess(CategoryBean data) {
                        // Only a refresh (flag 0) has a non-null layout to finish. On the first
                        // load (flag 1) it is null.
                        if (flag == 0) {
                            materialRefreshLayout.finishRefresh();
                        }

                        // If "two" is null, nothing is rebuilt: adlayout stays empty after the
                        // earlier clear, and the slider keeps its previous images.
                        if (data.getTwo() != null) {
                            List<ADBoardBean> list = new ArrayList<ADBoardBean>();
                            for (int x = 0; x < data.getTwo().size(); x++) {

                                CategoryBean.TwoBean two = data.getTwo().get(x);

                                // Index 0 is the slider's source. Each later index becomes one
                                // board.
                                if (x != 0) {
                                    ADBoardBean bean = new ADBoardBean();
                                    bean.setName(two.getName());
                                    bean.setId(two.getId());
                                    // posFormworkId is a comma-separated list of integers. For
                                    // example, "2,5,7" gives {2, 5, 7}. A piece that is not an
                                    // integer makes Integer.parseInt throw NumberFormatException.
                                    String[] strs = two.getPosFormworkId().split("\\,");
                                    int[] ints = new int[strs.length];
                                    for (int i = 0; i < strs.length; i++) {
                                        ints[i] = Integer.parseInt(strs[i]);
                                    }
                                    bean.setBoards(ints);
                                    List<ADBoardBean.ColumnListBean> columnList = new ArrayList<ADBoardBean.ColumnListBean>();
                                    // A board is added to the list only when its entry has a
                                    // column list. An entry without one is built but then dropped.
                                    if (two.getColumnList() != null) {
                                        for (CategoryBean.TwoBean.ColumnListBean entity : two.getColumnList()) {
                                            ADBoardBean.ColumnListBean columnListBean = new ADBoardBean.ColumnListBean();

                                            columnListBean.setId(entity.getId());
                                            columnListBean.setType(entity.getType());
                                            columnListBean.setBussId(entity.getBussId());
                                            columnListBean.setPhotoUrl(entity.getPhotoUrl());
                                            columnList.add(columnListBean);
                                        }
                                        bean.setColumnList(columnList);
                                        list.add(bean);
                                    }
                                } else {
                                    // Turns each column of the first entry into a slide that
                                    // carries its type, ids and photo URL.
                                    List<SlideImageBean> listEntities = new ArrayList<SlideImageBean>();
                                    if (two.getColumnList() != null) {
                                        for (CategoryBean.TwoBean.ColumnListBean columnListEntity : two.getColumnList()) {
                                            SlideImageBean bean = new SlideImageBean();
                                            bean.setType(columnListEntity.getType());
                                            bean.setId(columnListEntity.getId());
                                            bean.setBussId(columnListEntity.getBussId());
                                            bean.setPhotoUrl(columnListEntity.getPhotoUrl());

                                            // Type "10" takes its title from the store name and
                                            // type "20" from the product name. Either falls back
                                            // to "广告位" when that object or its name is null. Type
                                            // "30" and any other type leave the title unset.
                                            if (columnListEntity.getType().equals("10")) {
                                                if (columnListEntity.getStore() != null) {
                                                    if (columnListEntity.getStore().getName() != null) {
                                                        bean.setTitle(columnListEntity.getStore().getName());
                                                    } else {
                                                        bean.setTitle("广告位");
                                                    }
                                                } else {
                                                    bean.setTitle("广告位");
                                                }
                                            } else if (columnListEntity.getType().equals("20")) {
                                                if (columnListEntity.getProduct() != null) {
                                                    if (columnListEntity.getProduct().getName() != null) {
                                                        bean.setTitle(columnListEntity.getProduct().getName());
                                                    } else {
                                                        bean.setTitle("广告位");
                                                    }
                                                } else {
                                                    bean.setTitle("广告位");
                                                }
                                            } else if (columnListEntity.getType().equals("30")) {
                                            }
                                            listEntities.add(bean);

                                        }
                                        // The slider is reloaded only when the first entry has
                                        // columns. Otherwise it keeps its previous images.
                                        adapSlideImage(listEntities);
                                    }
                                }

                            }
                            Log.i("TTTTTTFFFFFFHHHHH", list.toString());
                            // Hands every collected board to adlayout. The list may be empty.
                            adlayout.setData(list);

                        }
                    }

                    @Override
                    public void onFailed() {
                        // Runs DataListener's own failure handling first, then stops the refresh
                        // spinner when this call came from a pull (flag 0).
                        super.onFailed();
                        if (flag == 0) {
                            materialRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Stores the slide list on the application object, then loads the same list into the slider.
     */
    private void adapSlideImage( List<SlideImageBean> data) {
        AppApplication.getApp().setADImageList(data);
        CommonUtil.loadSlider(mSliderLayout, data, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The slider cycles automatically only while the screen is in the foreground; onPause
        // stops it.
        mSliderLayout.startAutoCycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        mSliderLayout.stopAutoCycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.getApp().deleteActivityAtList(this);
    }

    @Override
    public void onClick(View v) {
        // Only ib_back uses this listener, and tapping it closes the screen.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }


}
