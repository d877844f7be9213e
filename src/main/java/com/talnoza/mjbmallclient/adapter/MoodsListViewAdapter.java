/*
 * Gives one row per string in the list, with each row inflated from the goods item layout. getView
 * delegates to ViewHolder.getInstance, which inflates a row and looks up its child views when no
 * convertView is given, or otherwise gets the holder back from the recycled view's tag. The holder
 * keeps the root view so it can be returned as the row.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnoza.mjbmallclient.R;

import java.util.List;

public class MoodsListViewAdapter extends BaseAdapter{
	private List<String> list;
	private Context context;

	public MoodsListViewAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Every row returns a null item and id 0; only getCount depends on the list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Either reuses the holder from the recycled view or builds a new row, then returns that
		// holder's root view.
		ViewHolder holder = ViewHolder.getInstance(context, convertView);
		return holder.getView();
	}

	/**
	 * 抽取item的viewholder
	 */
	static class ViewHolder {
		/**
		 * Always refers to the holder that was created most recently.
		 */
		private static ViewHolder holder;
		private View view;
		// 图片
		private final ImageView iv_goods_image;
		// 标题
		private final TextView tv_goods_title;
		// 星星评分
		private final RatingBar ratingbar;
		// 类型＋地址
		private final TextView tv_address;
		// 最新价格
		private final TextView tv_newPrice;
		// 中划线
		private final TextView tv_delete_price;
		// 距离
		private final TextView tv_distance;

		/**
		 * 构造方法
		 */
		public ViewHolder(Context context, View view) {
			// Kept so getView() can return this row's root view.
			this.view = view;
			// 图片
			this.iv_goods_image = (ImageView) view.findViewById(R.id.iv_goods_image);
			// 标题
			this.tv_goods_title = (TextView) view.findViewById(R.id.tv_goods_title);
			// 星星评分
			this.ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
			// 类型＋地址
			this.tv_address = (TextView) view.findViewById(R.id.tv_address);
			// 最新价格
			this.tv_newPrice = (TextView) view.findViewById(R.id.tv_newPrice);
			// 中划线
			this.tv_delete_price = (TextView) view.findViewById(R.id.tv_delete_price);
			// 距离
			this.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		}

		/**
		 * 复用convertView的ViewHolder，为空时新建item并创建ViewHolder
		 */
		public static ViewHolder getInstance(Context context ,View convertView) {
			ViewHolder viewHolder;
			// A new row is inflated once and tagged with its holder; a recycled view must carry a
			// ViewHolder tag set here, or the cast fails.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_goods_info, null);
				holder = new ViewHolder(context ,convertView);
				convertView.setTag(holder);
				viewHolder = holder;
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			return viewHolder;
		}

		public View getView() {
			return view;
		}
	}
}
