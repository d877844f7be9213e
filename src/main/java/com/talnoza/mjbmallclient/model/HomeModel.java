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
    private int hotPageNo = 1;
    private int creditPageNo = 1;
    private int activePageNo = 1;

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
     * @param areaName
     */
    public void checkAreaExist(String areaName, final DataListener<AreaMessage> dataListener) {
        commonWeb.checkAreaExist(areaName, dataListener);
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
        hotPageNo = 1;
        commonWeb.loadHomeColumnData(area_id, "1", areaPosId, "10", dataListener);
    }

    public void requestHomeColumnDataByCredit(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        creditPageNo = 1;
        commonWeb.loadHomeColumnData(area_id, "1", areaPosId, "20", dataListener);
    }

    public void requestHomeColumnDataByActive(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        activePageNo = 1;
        commonWeb.loadHomeColumnData(area_id, "1", areaPosId, "30", dataListener);
    }

    /**
     * 上拉加载更多数据
     *
     * @param area_id
     * @param dataListener
     */
    public void loadMoreHomeColumnDataByHot(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        // The counter is raised before the request and rolled back when it fails, so a failed page
        // is asked for again. After a first page, two calls ask for pages 2 and 3.
        hotPageNo++;
        commonWeb.loadHomeColumnData(area_id, String.valueOf(hotPageNo), areaPosId, "10", rollBackOnFailure(1, dataListener));
    }

    public void loadMoreHomeColumnDataByCredit(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        creditPageNo++;
        commonWeb.loadHomeColumnData(area_id, String.valueOf(creditPageNo), areaPosId, "20", rollBackOnFailure(2, dataListener));
    }

    public void loadMoreHomeColumnDataByActive(String area_id, String areaPosId, final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener) {
        activePageNo++;
        commonWeb.loadHomeColumnData(area_id, String.valueOf(activePageNo), areaPosId, "30", rollBackOnFailure(3, dataListener));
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
                    hotPageNo--;
                } else if (list == 2) {
                    creditPageNo--;
                } else {
                    activePageNo--;
                }
                dataListener.onFailed();
            }
        };
    }


}
