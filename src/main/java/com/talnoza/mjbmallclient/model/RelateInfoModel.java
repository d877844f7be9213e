/*
 * Shows a paged news list for one category in a RelateInfoAdapter and fetches single news details.
 * loadRelateInfo refills the list with the first page and resets the counter. loadMore asks for
 * the page after the counter, appends the result and only then advances the counter. Each reply is
 * also passed on to the caller's listener.
 */
package com.talnoza.mjbmallclient.model;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.News;
import com.talnoza.mjbmallclient.Entity.NewsDetail;
import com.talnoza.mjbmallclient.adapter.RelateInfoAdapter;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.List;

public class RelateInfoModel extends BaseModel {
    private CommonWeb commonWeb;
    private RelateInfoAdapter relateInfoAdapter;
    /**
     * The last page shown: loadRelateInfo shows page 1, each successful loadMore the next one.
     */
    int page = 1;
    private Context context;

    public RelateInfoModel(Context mContext) {
        super(mContext);
        commonWeb = new CommonWeb(mContext);
        relateInfoAdapter = new RelateInfoAdapter(mContext);
        this.context = mContext;

    }

    /**
     * The listener is passed straight through, and the adapter is not touched.
     */
    public void getNewsDetail(String newsId, DataListener<NewsDetail> listener) {
        commonWeb.getNewsDetail(newsId, listener);
    }

    public void loadRelateInfo(String categoryId, final DataListener<List<News>> dataListener) {
        // The first load shows page 1 (10 items) in place of the list; loadMore appends the pages
        // after it, 10 items each.
        commonWeb.getNewsList(categoryId, "2", "1", "1", "10", new DataListener<List<News>>() {
            @Override
            public void onSuccess(List<News> data) {
                // Reset only on success, so a failed refresh leaves paging where it was.
                page = 1;
                relateInfoAdapter.appendToListAndClear(data);
                dataListener.onSuccess(data);
            }

            @Override
            public void onFailed() {
                dataListener.onFailed();
            }
        });
    }

    public void loadMore(String categoryId, final DataListener<List<News>> dataListener) {
        // Asks for page + 1 without changing page yet; with page at 1, the request is for "2".
        commonWeb.getNewsList(categoryId, "2", "1", String.valueOf(page + 1), "10", new DataListener<List<News>>() {
            @Override
            public void onSuccess(List<News> data) {
                relateInfoAdapter.appendToList(data);
                dataListener.onSuccess(data);
                // Raised only after success, so a failed load asks for the same page again.
                ++page;
            }

            @Override
            public void onFailed() {
                // Shows its own toast and still tells the caller about the failure.
                ToastUtil.showToast("获取相关资讯失败，请重试");
                dataListener.onFailed();
            }
        });
    }

    public RelateInfoAdapter getRelateInfoAdapter() {
        return relateInfoAdapter;
    }
}
