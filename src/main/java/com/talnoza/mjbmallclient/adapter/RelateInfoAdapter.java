/*
 * Binds News items from AdapterBase's mList to rows built from the related-info layout. Each new
 * row caches its child views in a Holder stored as its tag. Each time a row is bound, its image,
 * title, author, description and date are refreshed, and its container gets a click listener that
 * opens NewsDetailActivity with the news id under "bussId".
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.News;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.NewsDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @类名: RelateInfoAdapter
 * @功能描述: 相关咨询
 */
public class RelateInfoAdapter extends AdapterBase<News> {
	Context context;

	/**
	 * Keeps its own reference to the context for inflating rows and starting activities.
	 */
	public RelateInfoAdapter(Context basContext) {
		super(basContext);
		context = basContext;
	}

	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = View.inflate(context, R.layout.item_relateinfo, null);
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.rl_relateinfo = (RelativeLayout) view.findViewById(R.id.rl_relateinfo);
			holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
			holder.tv_author = (TextView) view.findViewById(R.id.tv_author);
			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Final so the click listener can capture it; the listener is replaced on every bind, so a
		// recycled row opens the news it shows at that moment.
		final News relateInfo = mList.get(position);

		ImageLoader.getInstance().displayImage(relateInfo.getImageSrc(), holder.iv_icon);
		
		holder.tv_title.setText(relateInfo.getTitle());
		holder.rl_relateinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RelateInfoAdapter.this.context, NewsDetailActivity.class);
				intent.putExtra("bussId", relateInfo.getId());
				RelateInfoAdapter.this.context.startActivity(intent);
			}
		});
		holder.tv_author.setText(relateInfo.getUserName());
		holder.tv_des.setText(relateInfo.getDescription());
		holder.tv_date.setText(relateInfo.getCreateDate());
		
		return view;
	}

	/**
	 * An inner class that holds the child views of one row so that findViewById runs once per
	 * inflated row.
	 */
	class Holder {
		public ImageView iv_icon;
		public TextView tv_title;
		private RelativeLayout rl_relateinfo;
		public TextView tv_author;
		private TextView tv_des;
		private TextView tv_date;

	}

}
