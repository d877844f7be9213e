/*
 * Shows one news article. xUtils sets the ContentView layout and fills the annotated views, and
 * the article id arrives as the "bussId" extra. RelateInfoModel fetches the detail, and its
 * success callback fills the title, author, date, category and HTML body. The back button is bound
 * to finish through an xUtils Event annotation.
 */
package com.talnoza.mjbmallclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.NewsDetail;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.model.RelateInfoModel;
import com.talnoza.mjbmallclient.web.DataListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_news_detail)
public class NewsDetailActivity extends Activity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_author)
    private TextView tv_author;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_category)
    private TextView tv_category;
    @ViewInject(R.id.webView)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelateInfoModel relateInfoModel = new RelateInfoModel(this);
        // Must run before the callback fires, or the injected TextViews and WebView are still null
        // when setText is called.
        x.view().inject(this);
        // Passed to the model unchanged, even when the extra is absent and the value is null.
        String newsId = getIntent().getStringExtra("bussId");
        relateInfoModel.getNewsDetail(newsId, new DataListener<NewsDetail>() {
            @Override
            public void onSuccess(NewsDetail newsDetail) {
                tv_title.setText(newsDetail.getTitle());
                tv_author.setText("作者：" + newsDetail.getUserName());
                tv_date.setText(newsDetail.getCreateDate());
                tv_category.setText("分类：" + newsDetail.getCategoryName());
                // The body is loaded as UTF-8 HTML with a null base URL, so relative links in it
                // have no page to resolve against.
                webView.loadDataWithBaseURL(null, newsDetail.getArticleData().getContent(), "text/html", "UTF-8", null);
            }

            // On failure nothing is shown, and the views keep their layout defaults.
            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * xUtils binds the click of dtsy_back to this private method by reflection.
     */
    @Event(R.id.dtsy_back)
    private void onBackClick(View view) {
        finish();
    }
}
