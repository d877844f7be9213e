/*
 * Shows stores and products as two kinds of rows in one ListView, built from a list of
 * ColumnListBean whose type string is "10" for a store or "20" for a product. getItemViewType,
 * getItem and the click listener all branch on those same two codes, so the type picks the layout,
 * the bean that is bound and the screen opened on click. getView inflates one layout per new row,
 * caches its child views in a ViewHolder kept as the view's tag, and then fills the row from the
 * store or product bean. The constructor attaches the click listener to the given ListView, which
 * opens a shop or product detail screen with the row's bussId.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.HomeBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.activity.ShopDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @类名: GoodsShopListAdapter
 * @功能描述: 门店、商品列表的适配器
 */
public class GoodsShopListAdapter extends BaseAdapter {
    /**
     * Used to look up the inflater, to start detail activities and to create empty rows.
     */
    Context context;
    List<HomeBean.TwoBean.ColumnListBean> list;
	ListView listView;

	/**
	 * The click listener uses ListView positions directly as indexes into list, so they only line
	 * up when this adapter is the one backing that ListView.
	 */
	public GoodsShopListAdapter(final Context context, List<HomeBean.TwoBean.ColumnListBean> list, ListView listView) {
		super();
		this.context = context;
		this.list = list;
		this.listView = listView;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both branches pass the row's bussId under the key "bussId"; a click on a row of
				// any other type does nothing.
				int type = getItemViewType(position);
				if (type == TYPE_SHOP) {
					Intent intent = new Intent(context, ShopDetailActivity.class);
					intent.putExtra("bussId", getBussId(position));
					context.startActivity(intent);
				} else if (type == TYPE_GOODS) {
					Intent intent = new Intent(context, ProductDetailsActivity.class);
					intent.putExtra("bussId", getBussId(position));
					context.startActivity(intent);
				}
			}
		});
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// A type of "10" gives the StoreBean and "20" gives the ProductBean; any other code gives
		// null, and a null type string throws NullPointerException.
		if (list.get(position).getType().equals("10")){
			return list.get(position).getStore();
		} else if (list.get(position).getType().equals("20")){
			return list.get(position).getProduct();
		}
		return null;
	}

	/**
	 * These values are also ListView view-type indexes, so they must stay within 0 to
	 * getViewTypeCount() - 1 for row recycling to work.
	 */
	final static int TYPE_SHOP = 0;// 门店
	final static int TYPE_GOODS = 1;// 周边

	@Override
	public int getItemViewType(int position) {
		if (list.get(position).getType().equals("10")){
			return TYPE_SHOP;
		} else if (list.get(position).getType().equals("20")){
			return TYPE_GOODS;
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two layouts that getView inflates.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Read by the click listener to fill the "bussId" extra.
	 */
	public String getBussId(int position) {
		return list.get(position).getBussId();
	}

	private LayoutInflater mInflater;

	/**
	 * One holder class serves both layouts: shop rows fill only the shop_ fields and goods rows
	 * fill only the goods_ fields.
	 */
	public static class ViewHolder {
		public int type;
		// 门店
		public ImageView shop_iv_shopicon;
		public RatingBar shop_ratingbar;
		public RelativeLayout shop_rl_main;
		public TextView shop_tv_shopname;
		public TextView shop_tv_type;
		public TextView shop_tv_distance;
		
		// 商品
		public ImageView goods_iv_goods_image;
		public RatingBar goods_ratingbar;
		public LinearLayout goods_ll_item;
		public TextView goods_tv_goods_title;
		public TextView goods_tv_distance;
		public TextView goods_tv_newPrice;
		public TextView goods_tv_delete_price;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int type = getItemViewType(position);
		// ListView only hands back a convertView built for the same view type, so the cached
		// holder's fields match the branch taken below.
		if (convertView == null) {

			holder = new ViewHolder();
			switch (type) {
			case TYPE_SHOP:
				convertView = mInflater.inflate(R.layout.item_shop_info, null);

				holder.shop_iv_shopicon = (ImageView) convertView
						.findViewById(R.id.iv_shopicon);
				holder.shop_ratingbar = (RatingBar) convertView
						.findViewById(R.id.ratingbar);
				holder.shop_rl_main = (RelativeLayout) convertView
						.findViewById(R.id.rl_main);
				holder.shop_tv_shopname = (TextView) convertView
						.findViewById(R.id.tv_shopname);
				holder.shop_tv_type = (TextView) convertView
						.findViewById(R.id.tv_type);
				holder.shop_tv_distance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				break;
			case TYPE_GOODS:
				convertView = mInflater.inflate(R.layout.item_goods_info, null);

				holder.goods_iv_goods_image = (ImageView) convertView
						.findViewById(R.id.iv_goods_image);
				holder.goods_ratingbar = (RatingBar) convertView
						.findViewById(R.id.ratingbar);
				holder.goods_ll_item = (LinearLayout) convertView
						.findViewById(R.id.ll_item);
				holder.goods_tv_goods_title = (TextView) convertView
						.findViewById(R.id.tv_goods_title);
				holder.goods_tv_distance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				holder.goods_tv_newPrice = (TextView) convertView
						.findViewById(R.id.tv_newPrice);
				holder.goods_tv_delete_price = (TextView) convertView
						.findViewById(R.id.tv_delete_price);
				break;
			default:
				// Any other type gets an empty row, which ListView does not recycle (type -1).
				convertView = new View(context);
				break;
			}
			// The holder is set as the tag even on empty rows, so the recycling path always finds
			// a ViewHolder in the tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		switch (type) {
		case TYPE_SHOP:
			// The cast relies on getItem returning a StoreBean for every TYPE_SHOP row.
			HomeBean.TwoBean.ColumnListBean.StoreBean storBean = (HomeBean.TwoBean.ColumnListBean.StoreBean) getItem(position);
			if (storBean != null) {
				holder.shop_tv_shopname.setText(storBean.getName());
				// The star string is parsed as a float, so "4.5" shows four and a half stars; a
				// non-numeric string throws NumberFormatException, and a missing one resets the
				// rating to 0 so a recycled row does not keep its old rating.
				if (storBean.getStar() != null) {
					holder.shop_ratingbar.setRating(Float
							.parseFloat(storBean.getStar()));
				} else {
					holder.shop_ratingbar.setRating(0);
				}
				if (storBean.getTypeName() != null) {
					holder.shop_tv_type.setText("类型: " + storBean.getTypeName());
				} else {
					holder.shop_tv_type.setText("类型: 未知" );
				}
				// Store rows never show a distance.
				holder.shop_tv_distance.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(storBean.getAvatarUrl(), holder.shop_iv_shopicon);
			}
			break;
		case TYPE_GOODS:
			HomeBean.TwoBean.ColumnListBean.ProductBean goodsBean = (HomeBean.TwoBean.ColumnListBean.ProductBean) getItem(position);
			if (goodsBean != null) {
				holder.goods_tv_goods_title.setText(goodsBean.getName());
				holder.goods_tv_newPrice.setText("￥" + goodsBean.getNewPrice());
				// The original price is shown only when present and is hidden otherwise, so a
				// recycled row does not keep the previous product's price.
				if (goodsBean.getPrice() != null) {
					holder.goods_tv_delete_price.setText("￥" + goodsBean.getPrice());
					holder.goods_tv_delete_price.setVisibility(View.VISIBLE);
				} else {
					holder.goods_tv_delete_price.setVisibility(View.GONE);
				}
				ImageLoader.getInstance().displayImage(goodsBean.getPictureUrl(), holder.goods_iv_goods_image);
				// A product's rating is taken from its store's star, so getStore() must not be
				// null here.
				if (goodsBean.getStore().getStar() != null) {
					holder.goods_ratingbar.setRating(Float
							.parseFloat(goodsBean.getStore().getStar()));
				} else {
					holder.goods_ratingbar.setRating(0);
				}
				// INVISIBLE keeps the distance's space in the layout, unlike the GONE used for
				// store rows.
				holder.goods_tv_distance.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
		return convertView;
	}
}
