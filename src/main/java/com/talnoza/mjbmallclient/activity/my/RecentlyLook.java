/*
 * Lists the recently viewed goods stored in the local database, newest first. onResume and every
 * change call loadData, which reads all rows through DbUtils, orders them and replaces the
 * adapter's contents. Tapping a row opens the product details. Its delete button removes that one
 * record, and the header's clear text removes all records. RowAdapter is a shared row layout:
 * subclasses fill the text and supply the image URL, and decide what opening and deleting mean.
 */
package com.talnoza.mjbmallclient.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnoza.mjbmallclient.Entity.RecentlyLookBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.adapter.AdapterBase;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.db.DbUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 最近浏览：本地数据库中的浏览记录，最新的在前；可删除一条或清空
 */
public class RecentlyLook extends BaseActivity {
    /**
     * Created once in onCreate. loadData replaces its contents on every reload.
     */
    private RowAdapter<RecentlyLookBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("最近浏览");
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("清空");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        // This adapter ties each row action to the database and to the details screen. Deleting
        // reloads the whole list from the database instead of removing the row in memory.
        adapter = new RowAdapter<RecentlyLookBean>(this) {
            @Override
            protected String bind(RecentlyLookBean item, TextView name, TextView price, TextView sub) {
                name.setText(item.getGoodsname());
                price.setText("￥" + item.getNewprice());
                sub.setText("浏览时间：" + item.getLooktime());
                // The returned icon URL is what RowAdapter hands to the image loader.
                return item.getIconurl();
            }

            @Override
            protected void open(RecentlyLookBean item) {
                Intent intent = new Intent(RecentlyLook.this, ProductDetailsActivity.class);
                // The record's id is sent to the details screen under the "bussId" extra.
                intent.putExtra("bussId", item.getId());
                startActivity(intent);
            }

            @Override
            protected void delete(RecentlyLookBean item) {
                DbUtils.deleteRecentData(item);
                // Reloading right after the delete makes the list match what the database now
                // holds.
                loadData();
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate loads nothing, so this is also the first load. It also refreshes the list when
        // returning from the details screen.
        loadData();
    }

    private void loadData() {
        List<RecentlyLookBean> list = DbUtils.queryRecentData();
        if (list == null) {// 表还不存在
            list = new ArrayList<>();
        }
        // 后写入的行在后；先倒序，再按浏览时间稳定排序，最新的在前
        Collections.reverse(list);
        // Sorts by look time as text, descending, so the order matches time order only when all
        // look times share one fixed-width format: "9:05" sorts before "10:05" here.
        // String.valueOf turns a null time into "null", which is then compared like any other
        // text. Collections.sort is stable, so rows with equal times keep the reversed order. Rows
        // A and B written in that order with the same time come out as B, A.
        Collections.sort(list, new Comparator<RecentlyLookBean>() {
            @Override
            public int compare(RecentlyLookBean a, RecentlyLookBean b) {
                return String.valueOf(b.getLooktime()).compareTo(String.valueOf(a.getLooktime()));
            }
        });
        adapter.appendToListAndClear(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Clearing an already empty list makes no database call.
                if (adapter.getCount() > 0) {
                    DbUtils.deleteAllRecentData();
                    loadData();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recently_look;
    }

    /**
     * 图片 + 名称 + 价格 + 说明 + 删除 的通用行（最近浏览、我的收藏共用 item_recently_look）
     */
    abstract static class RowAdapter<T> extends AdapterBase<T> {

        /**
         * Rows are inflated from the parent's context, so the context given here is only stored by
         * AdapterBase.
         */
        RowAdapter(Context context) {
            super(context);
        }

        /** 填充文字，返回图片地址 */
        protected abstract String bind(T item, TextView name, TextView price, TextView sub);

        /**
         * Called when the row itself is tapped, with the item shown in that row.
         */
        protected abstract void open(T item);

        /**
         * Called when the row's delete view is tapped. Whatever refresh follows is up to the
         * subclass.
         */
        protected abstract void delete(T item);

        @Override
        protected View getExView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(parent.getContext(), R.layout.item_recently_look, null);
            }
            // The position is always below getCount here, so getItem returns a real element. The
            // item is final so the click listeners can capture it.
            final T item = getItem(position);
            String url = bind(item, (TextView) view.findViewById(R.id.tv_name),
                    (TextView) view.findViewById(R.id.tv_price), (TextView) view.findViewById(R.id.tv_time));
            ImageLoader.getInstance().displayImage(url, (ImageView) view.findViewById(R.id.iv_icon));
            // Both listeners are set again on every bind, replacing those of the item a recycled
            // view showed before. A tap therefore always acts on the item currently displayed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item);
                }
            });
            view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(item);
                }
            });
            return view;
        }
    }
}
