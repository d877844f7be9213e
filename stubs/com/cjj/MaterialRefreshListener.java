// Stand-in for the MaterialRefreshLayout pull-to-refresh library (com.cjj), which no registry
// serves: the callbacks of MaterialRefreshLayout.
package com.cjj;

public abstract class MaterialRefreshListener {

    /** 下拉刷新 */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** 上拉加载更多（开启加载更多时） */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    /** 刷新或加载结束后回调 */
    public void onfinish() {
    }
}
