package com.talnoza.mjbmallclient.model;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.AreaMessage;
import com.talnoza.mjbmallclient.Entity.CityForOpen;
import com.talnoza.mjbmallclient.Entity.HomeBean;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Model
 *
 */
public class HomeModel extends BaseModel {
    private CommonWeb commonWeb;
    /**
     * There is one page counter per column list, paired with the "10", "20" and "30" values passed
     * as the last argument. First-page requests send "1" and reset their counter.
     */
    private int pageNo1 = 1;
    private int pageNo2 = 1;
    private int pageNo3 = 1;

    public HomeModel(Context mContext) {
        super(mContext);
        commonWeb = new CommonWeb(mContext);
    }

    //获取商圈作用列表及其他数据
    public void requestData(String area_id, final DataListener<HomeBean> dataListener) {
        commonWeb.loadHomeData(area_id, dataListener);
    }

    /**
     * 选择地区，检查地区是否开通
     *
     * @param area_id
     */
    public void checkAreaExist(String area_id, final DataListener<AreaMessage> dataListener) {
        commonWeb.checkAreaExist(area_id, dataListener);
    }


    /**
     * 获取已开通附近列表
     */
    public void getOpenForArea(final DataListener<ArrayList<CityForOpen>> dataListener) {
        commonWeb.getOpenForArea(dataListener);
    }

    /**
     * 获取首页
     *
     * @param area_id
     * @param dataListener
     */
    public void requestHomeColumnDataByHot(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        // Each load-more method below must pass the same last argument as its first-page
        // counterpart here.
        pageNo1 = 1;
        commonWeb.loadHomeColumnData(area_id, "1", areaPosId, "10", dataListener);
    }

    public void requestHomeColumnDataByCredit(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        pageNo2 = 1;
        commonWeb.loadHomeColumnData(area_id, "1", areaPosId, "20", dataListener);
    }

    public void requestHomeColumnDataByActive(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        pageNo3 = 1;
        commonWeb.loadHomeColumnData(area_id, "1", areaPosId, "30", dataListener);
    }

    /**
     * 上拉加载更多数据
     *
     * @param area_id
     * @param dataListener
     */
    public void loadMorehHomeColumnDataByHot(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        // The counter is raised before the request and rolled back when it fails, so a failed page
        // is asked for again. After a first page, two calls ask for pages 2 and 3.
        pageNo1++;
        commonWeb.loadHomeColumnData(area_id, String.valueOf(pageNo1), areaPosId, "10", rollBackOnFailure(1, dataListener));
    }

    public void loadMorehHomeColumnDataByCredit(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        pageNo2++;
        commonWeb.loadHomeColumnData(area_id, String.valueOf(pageNo2), areaPosId, "20", rollBackOnFailure(2, dataListener));
    }

    public void loadMorehHomeColumnDataByActive(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        pageNo3++;
        commonWeb.loadHomeColumnData(area_id, String.valueOf(pageNo3), areaPosId, "30", rollBackOnFailure(3, dataListener));
    }

    /** Hands the reply on; a failed load-more puts the page counter of its list (1, 2 or 3) back. */
    private DataListener<List<HomeBean.TwoBean.ColumnListBean>> rollBackOnFailure(final int list,
            final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        return new DataListener<List<HomeBean.TwoBean.ColumnListBean>>() {
            @Override
            public void onSuccess(List<HomeBean.TwoBean.ColumnListBean> data) {
                dataListener.onSuccess(data);
            }

            @Override
            public void onFailed() {
                if (list == 1) {
                    pageNo1--;
                } else if (list == 2) {
                    pageNo2--;
                } else {
                    pageNo3--;
                }
                dataListener.onFailed();
            }
        };
    }


}
