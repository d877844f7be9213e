/*
 * Lists the goods of one category. The category name and id come from intent extras. CategoryModel
 * supplies the list adapter and loads the category's goods by id, and tapping a row opens
 * ProductDetailsActivity with that goods id as "bussId".
 */
package com.talnoza.mjbmallclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.Goods;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.adapter.CategoryGoodsListAdapter;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.model.CategoryModel;

public class GoodsListActivity extends BaseActivity {

    /**
     * The adapter comes from the model rather than being made here, so goods the model loads go
     * into the same instance the ListView shows.
     */
    private CategoryGoodsListAdapter categoryGoodsListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodslist;
    }

    /**
     * No view registers this handler for clicks, so it does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    private CategoryModel categoryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String categoryname = intent.getStringExtra("categoryname");
        String categoryid = intent.getStringExtra("categoryid");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(categoryname);
        ListView listView = (ListView) findViewById(R.id.listView);
        categoryModel = new CategoryModel(this);
        // The adapter is attached before loadCatalogGoods runs, so the loaded goods appear in the
        // list.
        categoryGoodsListAdapter = categoryModel.getCategoryGoodsListAdapter();
        listView.setAdapter(categoryGoodsListAdapter);
        categoryModel.loadCatalogGoods(categoryid);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the adapter's items, and each item is cast to Goods.
                Goods goods = (Goods) categoryGoodsListAdapter.getItem(position);
                String goodsid = goods.getGoodsId();
                Intent detailIntent = new Intent(GoodsListActivity.this, ProductDetailsActivity.class);
                detailIntent.putExtra("bussId",goodsid);
                startActivity(detailIntent);
            }
        });

    }
}
