/*
 * Shows the reviews for one product. onCreate sets up a list with an empty-state view and a
 * CommentAdapter. It then asks CommonWeb for the comments of the goodsId passed in the starting
 * intent, and replaces the adapter's rows with the reply. The adapter turns each CommentItem into
 * a row showing name, date, text and a star rating.
 */
package com.talnoza.mjbmallclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.CommentItem;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.adapter.AdapterBase;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.List;

/**
 * 商品评价列表（extra goodsId）
 */
public class MyComment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("商品评价");
        findViewById(R.id.iv_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        final CommentAdapter adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        // The product id is read from the "goodsId" intent extra and passed on as is, so a caller
        // that omits the extra sends null to the request.
        new CommonWeb(this).loadCommentsList(getIntent().getStringExtra("goodsId"), new DataListener<List<CommentItem>>() {
            @Override
            public void onSuccess(List<CommentItem> data) {
                // The reply replaces the rows instead of being added to them, so a repeated reply
                // never duplicates comments. A null reply leaves the list empty, and the empty
                // view shows.
                adapter.appendToListAndClear(data);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    private class CommentAdapter extends AdapterBase<CommentItem> {
        CommentAdapter() {
            super(MyComment.this);
        }

        @Override
        protected View getExView(int position, View view, ViewGroup parent) {
            // A recycled row is reused. Every field below is set again, so nothing from its
            // previous comment stays visible.
            if (view == null) {
                view = View.inflate(context, R.layout.item_comment, null);
            }
            CommentItem item = mList.get(position);
            // The anonymous label is used both when the comment has no user and when the user has
            // no real name. The star value is a string: null gives 0 stars, "4" gives 4.0, and
            // text that is not a number makes parseFloat throw.
            String name = item.getUser() == null ? null : item.getUser().getRealName();
            ((TextView) view.findViewById(R.id.tv_name)).setText(name == null ? "匿名用户" : name);
            ((TextView) view.findViewById(R.id.tv_date)).setText(item.getCreateDate());
            ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
            ((RatingBar) view.findViewById(R.id.rb_star))
                    .setRating(item.getStar() == null ? 0 : Float.parseFloat(item.getStar()));
            return view;
        }
    }
}
