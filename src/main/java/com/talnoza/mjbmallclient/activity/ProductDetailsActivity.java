/*
 * Shows one goods item, fetched by the "bussId" intent extra, and lets the user call or map its
 * store, share or collect it, read its comments, and put it in the cart. onCreate registers the
 * activity with the application's activity list, starts ShareSDK, binds the views, starts the
 * GoodsModel request and sets the cart badge. When the listener delivers data, it is stored in
 * mGoodsForDetails, saved as a recently viewed record, bound to the views by adaptiveData, and its
 * HTML is loaded into the WebView. The click handlers read mGoodsForDetails, so the store, share,
 * collect and comment actions do nothing until that request has succeeded. Both cart buttons
 * append an OrderDemo to the cart list that AppApplication reads and saves, with a limit of 10
 * entries.
 */
package com.talnoza.mjbmallclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.daimajia.slider.library.SliderLayout;
import com.talnoza.mjbmallclient.Entity.GoodsForDetails;
import com.talnoza.mjbmallclient.Entity.OrderDemo;
import com.talnoza.mjbmallclient.Entity.RecentlyLookBean;
import com.talnoza.mjbmallclient.Entity.SlideImageBean;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.my.MyComment;
import com.talnoza.mjbmallclient.activity.user.UserLogin;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.db.DbUtils;
import com.talnoza.mjbmallclient.fragment.ShopCarFragment;
import com.talnoza.mjbmallclient.model.CollectionModel;
import com.talnoza.mjbmallclient.model.GoodsModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.DateUtils;
import com.talnoza.mjbmallclient.utils.LogUtil;
import com.talnoza.mjbmallclient.utils.RegexUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProductDetailsActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Created on the first adaptiveData call and cleared on later ones, so the slider only ever
	 * holds the images of the latest response.
	 */
	List<SlideImageBean> adImageList;// 幻灯片ImageBean 集合

	private SliderLayout mSliderLayout;
	private TextView tv_title;
	private TextView tv_goods_name;
	private TextView tv_delete_price;
	private TextView tv_newPrice;
	private TextView tv_address;
	private TextView tv_phone;
	private WebView webView;
	private TextView tv_goods_desc;
	private ImageButton ib_shoucang;
	private ImageButton ib_fenxiang;
	private RatingBar ratingbar;
	private TextView tv_sale;
	private LinearLayout ll_kefu, ll_dianpu, ll_gouwuche;
	private TextView tv_attr;
	private Button product_jiarugouwuche;
	private Button product_lijigoumai;
	private GoodsModel mGoodsModel;
	private GoodsForDetails mGoodsForDetails;
	private CollectionModel collectionModel;
	private ImageButton ib_back;
	private TextView tv_brand;
	private ImageView iv_brandicon;
	private TextView tv_stock;
	private TextView tv_store;
	private TextView tv_comment;
	private TextView tv_collect;

	/**
	 * Set to 1 after this screen adds the item to the cart, but the cart handlers only check it
	 * when the stored cart is non-empty.
	 */
	int addedToCart = 0;

	/**
	 * Holds this activity so that the intents and dialogs built in click handlers and listeners
	 * have a Context.
	 */
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details);
		context = this;
		// The registration lets closeAllActivities, called from the cart tab button, finish this
		// screen; onDestroy removes it again.
		AppApplication.getApp().saveActivityToList(this);
		// ShareSDK is started here so that the share panel built later in initShareSDK can open.
		ShareSDK.initSDK(this);
		initView();
		initData();

		// initData only starts the request, so the badge shows the cart as it was when the screen
		// opened. Each successful add calls this again.
		refrashPoint();
	}

	/**
	 * Reads the stored cart and hides the fl_point badge when the cart is null or empty. Otherwise
	 * it shows the count, so a cart of 3 orders shows "3". INVISIBLE keeps the badge's layout
	 * space.
	 */
	private void refrashPoint() {
		List<OrderDemo> list = AppApplication.getApp().readShopcarList();
		if (list == null || list.size() == 0) {
			((FrameLayout) findViewById(R.id.fl_point)).setVisibility(View.INVISIBLE);
		} else {
			((FrameLayout) findViewById(R.id.fl_point)).setVisibility(View.VISIBLE);
			TextView tv_point_text = (TextView) findViewById(R.id.tv_point_text);
			tv_point_text.setText(list.size() + "");
		}
	}

	private void initView() {
		mSliderLayout = (SliderLayout) findViewById(R.id.slider);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);// 商品名称
		tv_newPrice = (TextView) findViewById(R.id.tv_newPrice);
		tv_delete_price = (TextView) findViewById(R.id.tv_delete_price);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);// 评分条
		tv_address = (TextView) findViewById(R.id.tv_address);// 地址
		tv_phone = (TextView) findViewById(R.id.tv_phone);// 电话
		webView = (WebView) findViewById(R.id.webView);
		tv_goods_desc = (TextView) findViewById(R.id.tv_goods_desc);

		// Tapping the address opens the map and tapping the phone opens the call dialog; both are
		// handled in onClick.
		tv_address.setOnClickListener(this);// 地址
		tv_phone.setOnClickListener(this);// 电话

		ib_shoucang = (ImageButton) findViewById(R.id.ib_shoucang);
		ib_shoucang.setOnClickListener(this);
		tv_sale = (TextView) findViewById(R.id.tv_sale);
		ib_fenxiang = (ImageButton) findViewById(R.id.ib_fenxiang);// 分享
		ib_fenxiang.setOnClickListener(this);
		ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);
		ll_dianpu = (LinearLayout) findViewById(R.id.ll_dianpu);
		ll_gouwuche = (LinearLayout) findViewById(R.id.ll_gouwuche);
		ll_kefu.setOnClickListener(this);
		ll_dianpu.setOnClickListener(this);
		ll_gouwuche.setOnClickListener(this);
		tv_attr = (TextView) findViewById(R.id.tv_attr);
		product_jiarugouwuche = (Button) findViewById(R.id.product_jiarugouwuche);
		product_lijigoumai = (Button) findViewById(R.id.product_lijigoumai);
		ib_back = (ImageButton) findViewById(R.id.ib_back);// 返回
		ib_back.setOnClickListener(this);// 返回
		product_jiarugouwuche.setOnClickListener(this);
		product_lijigoumai.setOnClickListener(this);
		tv_brand = (TextView) findViewById(R.id.tv_brand);// 品牌
		iv_brandicon = (ImageView) findViewById(R.id.iv_brandicon);// 品牌icon
		tv_stock = (TextView) findViewById(R.id.tv_stock);// 库存
		tv_store = (TextView) findViewById(R.id.tv_store);// 店铺
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_comment.setOnClickListener(this);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
	}

	// 成功后,适配数据
	private void adaptiveData(GoodsForDetails data) {
		// A null response means the request failed; the views keep their layout defaults and
		// mGoodsForDetails stays unset.
		if (data == null) {
			ToastUtil.showToast("网络连接失败，请重试！");
			return;
		}
		// Only the string "1" marks the item as collected. Nothing here resets isFavorite to 0, so
		// once it is 1 the collect button shows the "already collected" toast.
		if (data.getIsFavorite() != null && data.getIsFavorite().equals("1")) {
			ib_shoucang.setImageResource(R.drawable.shoucang_red);
			isFavorite = 1;

		}

		if (adImageList == null) {
			adImageList = new ArrayList<SlideImageBean>();
		} else {
			adImageList.clear();
		}
		if (data.getImgs() != null) {
			for (String url : data.getImgs()) {
				SlideImageBean img = new SlideImageBean();
				img.setPhotoUrl(url);
				img.setTitle(data.getName());
				adImageList.add(img);
				// Reloaded after each image is added, so for three URLs the slider is loaded three
				// times and the last load has all three.
				CommonUtil.loadSliderWithoutTitle(mSliderLayout, adImageList, this);
			}
		}

		// Every text field falls back to a fixed placeholder when its value is null, so a response
		// with missing fields still fills the screen.
		if (data.getTitle() == null) {
			tv_title.setText("商品");
		} else {
			tv_title.setText(data.getTitle());
		}

		if (data.getName() == null) {
			tv_goods_name.setText("暂无名称");
		} else {
			tv_goods_name.setText(data.getName());
		}
		if (data.getNewPrice() == null) {
			tv_newPrice.setText("暂无定价");
		} else {
			tv_newPrice.setText("￥" + data.getNewPrice());
		}
		// 划掉
		if (data.getPrice() == null) {
			tv_delete_price.setText("暂无定价");
		} else {
			tv_delete_price.setText("￥" + data.getPrice());
			// 设置价格中间划线
			tv_delete_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}

		if (data.getStore() != null && data.getStore().getStar() != null) {

			// The star value comes as a string and is parsed here, so "4.5" gives a rating of 4.5.
			// A non-numeric value throws NumberFormatException.
			ratingbar.setRating(Float.valueOf(data.getStore().getStar()));
		}

		// The placeholder is used when either the store or its address is missing.
		if (data.getStore() == null || data.getStore().getAddress() == null) {
			tv_address.setText("商家太懒了,未填写店铺地址");
		} else {
			tv_address.setText(" 地址 : " + data.getStore().getAddress());
		}

		if (data.getCollect() != null) {
			tv_collect.setText("被收藏：" + data.getCollect() + "次");
		}

		// As with the address, a missing store or a missing phone number shows the placeholder
		// text.
		if (data.getStore() == null || data.getStore().getPhone() == null) {
			tv_phone.setText(" 电话 : 商家太懒了,未填写电话");
		} else {
			tv_phone.setText(" 电话 : " + data.getStore().getPhone());
		}

		if (data.getIntroduce() != null) {
			tv_goods_desc.setText(data.getIntroduce());
		}

		if (data.getSellCount() != null) {
			tv_sale.setText("销售" + data.getSellCount() + "件");
		}

		// Joins each attribute as name(value) followed by two spaces, so color/red and size/L give
		// "color(red)  size(L)  ". An empty list sets an empty string.
		if (data.getAttrilinks() != null) {
			String attr = "";
			System.out.println("这是规格集合长度：" + data.getAttrilinks().size());
			for (GoodsForDetails.AttrilinksBean bean : data.getAttrilinks()) {
				attr += bean.getName() + "(" + bean.getValue() + ")  ";
			}
			tv_attr.setText(attr);
		}

		if (data.getMjbBrand() != null) {
			tv_brand.setText("品牌：" + data.getMjbBrand().getName());
			// The brand name is shown even when the icon URL is missing; the icon is only loaded
			// when there is a URL.
			if (data.getMjbBrand().getIconUrl1() != null) {
				ImageLoader.getInstance().displayImage(data.getMjbBrand().getIconUrl1(), iv_brandicon);
			}
		}

		if (data.getStock() != null) {
			tv_stock.setText("库存" + data.getStock() + "件");
		}
		if (data.getStore() != null) {
			tv_store.setText(" 店铺：" + data.getStore().getName());
		}
	}

	// 初始化数据
	private void initData() {
		// Kept in a field because onDestroy clears this model's event adapters.
		mGoodsModel = new GoodsModel(this);

		// The goods id comes from the launching intent; it is passed on unchanged, even when it is
		// absent.
		String goods_commonid = getIntent().getStringExtra("bussId");
		mGoodsModel.getGoodsForDetails(goods_commonid, new DataListener<GoodsForDetails>() {
			@Override
			public void onSuccess(GoodsForDetails data) {
				// Passing null lets adaptiveData show the network failure toast; mGoodsForDetails
				// is not assigned.
				if (data == null) {
					adaptiveData(null);
					return;
				}
				Log.i("TAGSSAASA", data.toString());
				// Assigned before the views are filled, so any click after this point sees the
				// loaded goods.
				mGoodsForDetails = data;

				// Records this visit, stamped with the current time, in the recently viewed table.
				RecentlyLookBean recentlyLookBean = new RecentlyLookBean();
				recentlyLookBean.setId(data.getId());
				recentlyLookBean.setIconurl(data.getPictureUrl());
				recentlyLookBean.setLooktime(DateUtils.getStringDate(new Date()));
				recentlyLookBean.setNewprice(data.getNewPrice());
				recentlyLookBean.setGoodsname(data.getName());

				// 保存数据到数据库
				DbUtils.saveRecentData(recentlyLookBean);

				adaptiveData(data);// 适配数据
				initHtml(data.getProductHtml());
			}
		});
	}

	private void initHtml(String productHtml) {
		// With a null base URL the HTML string is rendered directly as UTF-8 text/html.
		webView.loadDataWithBaseURL(null, productHtml, "text/html", "UTF-8", null);

	}

	/**
	 * For each URL it builds a 400-pixel-high ImageView that stretches its image with FIT_XY, plus
	 * a caption numbered from 1, so the second URL gets "商品描述2".
	 */
	private void addImageView(List<String> imageBody) {
		if (imageBody != null) {
			for (int i = 0; i < imageBody.size(); i++) {
				ImageView imageView = new ImageView(this);
				ImageLoader.getInstance().displayImage(imageBody.get(i), imageView);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						400);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				TextView textView = new TextView(this);
				textView.setText("商品描述" + (i + 1));
				textView.setPadding(20, 5, 0, 5);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(params1);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// The slider cycles only while the screen is in the foreground; onPause stops it.
		mSliderLayout.startAutoCycle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		mSliderLayout.stopAutoCycle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppApplication.getApp().deleteActivityAtList(this);
		// onCreate always runs initData, so mGoodsModel is set by the time this runs.
		mGoodsModel.getmShopEventAdapter().clear();
		mGoodsModel.getmGoodsEventAdapter().clear();
	}

	/**
	 * 0 means not yet collected and 1 means collected. adaptiveData sets it to 1 from the
	 * response, and the collect success callback also sets it to 1.
	 */
	private int isFavorite = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:// 返回
			finish();
			break;
		case R.id.tv_phone:// 拨打电话
			// Calling needs a non-empty number that passes RegexUtil.isPhone; otherwise the user
			// gets a toast and no dialog opens.
			if (mGoodsForDetails != null && mGoodsForDetails.getStore() != null
					&& !TextUtils.isEmpty(mGoodsForDetails.getStore().getPhone())) {
				if (!RegexUtil.isPhone(mGoodsForDetails.getStore().getPhone())) {

					ToastUtil.showToast("卖家填写的非电话号码!");
				} else {
					call();
				}
			}
			break;
		case R.id.tv_address:// 跳转到地图
			// Both coordinates must be present and their integer part must not be "0". "0.000"
			// splits to "0" and is skipped, while "31.2" gives "31" and passes.
			if (mGoodsForDetails != null && mGoodsForDetails.getStore() != null
					&& mGoodsForDetails.getStore().getLatitude() != null
					&& mGoodsForDetails.getStore().getLongitude() != null
					&& !mGoodsForDetails.getStore().getLatitude().split("\\.")[0].equals("0")
					&& !mGoodsForDetails.getStore().getLongitude().split("\\.")[0].equals("0")) {
				if (mGoodsForDetails.getStore().getName() != null && !mGoodsForDetails.getStore().getName().equals("")) {
					Intent intent = new Intent(context, MapActivity.class);
					// The raw latitude and longitude go through CommonUtil.gd_lat and gd_lng and
					// are parsed as doubles for the map screen's positionX and positionY.
					intent.putExtra("positionX", Double.parseDouble(CommonUtil.gd_lat(
							mGoodsForDetails.getStore().getLatitude(), mGoodsForDetails.getStore().getLongitude())));
					intent.putExtra("positionY", Double.parseDouble(CommonUtil.gd_lng(
							mGoodsForDetails.getStore().getLatitude(), mGoodsForDetails.getStore().getLongitude())));
					intent.putExtra("shopname", mGoodsForDetails.getStore().getName());
					context.startActivity(intent);
				}
			}
			break;
		case R.id.ib_fenxiang:// 分享
			if (mGoodsForDetails != null) {
				share();
			}
			break;
		case R.id.ib_shoucang:// 收藏
			// The CollectionModel is created on first use. Only the success callback changes the
			// icon and the flag, so a failed request leaves the button able to try again.
			if (isFavorite == 0) {

				if (collectionModel == null) {
					collectionModel = new CollectionModel(this);
				}
				if (mGoodsForDetails != null) {

					collectionModel.addCollect(mGoodsForDetails.getId(), "20", new DataListener() {
						@Override
						public void onSuccess() {
							ib_shoucang.setImageResource(R.drawable.shoucang_red);
							isFavorite = 1;
						}
					});
				}
			} else {
				ToastUtil.showToast("您已经收藏过此商品");
			}
			break;
		case R.id.tv_comment:
			// Opens the comment list for this goods id.
			if (mGoodsForDetails != null && mGoodsForDetails.getId() != null) {
				Intent intent = new Intent(context, MyComment.class);
				intent.putExtra("goodsId", mGoodsForDetails.getId());
				startActivity(intent);
			}

			break;

		case R.id.ll_kefu:// 客服
			// Only null is checked here, so unlike tv_phone an empty or non-phone number still
			// reaches call().
			if (mGoodsForDetails != null && mGoodsForDetails.getStore() != null && mGoodsForDetails.getStore().getPhone() != null) {
				call();
			}
			break;
		case R.id.ll_dianpu:// 店铺
			// The store screen gets the store id under the same "bussId" key that this screen
			// reads.
			if (mGoodsForDetails != null && mGoodsForDetails.getStore() != null && mGoodsForDetails.getStore().getId() != null
					&& !TextUtils.isEmpty(mGoodsForDetails.getStore().getId())) {
				Intent intent = new Intent(this, ShopDetailActivity.class);
				intent.putExtra("bussId", mGoodsForDetails.getStore().getId());
				startActivity(intent);
			}
			break;
		case R.id.ll_gouwuche:// 购物车
			// Tells the main screen to show tab 4, then closes the registered activities, this one
			// included, so the user lands on it.
			MainActivity.main_instance.switchFragment(4);
			AppApplication.getApp().closeAllActivities();
			break;
		case R.id.product_jiarugouwuche:

			// The same completeness check guards both cart buttons. A missing store, store id, goods
			// id or picture, or a missing or empty name, stops the order.
			if (mGoodsForDetails == null || mGoodsForDetails.getStore() == null || mGoodsForDetails.getStore().getId() == null
					|| mGoodsForDetails.getId() == null || mGoodsForDetails.getPicture() == null
					|| TextUtils.isEmpty(mGoodsForDetails.getName())) {
				ToastUtil.showToast("商品信息不完整，不能下单");
				return;
			}

			// 添加到内存购物车
			ArrayList<OrderDemo> list3 = AppApplication.getApp().readShopcarList();
			// Duplicates are found by goods id against the stored cart. The addedToCart check only runs
			// when that cart is non-empty.
			if (list3 != null && list3.size() != 0) {
				// An existing order with the same goods id stops the add; return and break both
				// leave onClick here.
				for (OrderDemo order : list3) {
					if (order.getGoods_id().equals(mGoodsForDetails.getId())) {
						ToastUtil.showToast("您已经添加过此商品，请前往购物车修改数量");
						return;
					}
				}
				if (addedToCart == 1) {
					ToastUtil.showToast("您已经添加过此商品，请前往购物车修改数量");
					break;
				}
			}

			try {
				OrderDemo orderDemo = new OrderDemo();
				orderDemo.setGoods_id(mGoodsForDetails.getId());
				orderDemo.setStore_id(mGoodsForDetails.getMjbStoreId());
				orderDemo.setGoods_name(mGoodsForDetails.getName());
				orderDemo.setGoods_price(mGoodsForDetails.getNewPrice());
				orderDemo.setGoods_image(mGoodsForDetails.getPictureUrl());
				orderDemo.setStore_name(mGoodsForDetails.getStore().getName());
				orderDemo.setOrder_amount(mGoodsForDetails.getNewPrice());
				orderDemo.setDebateCash(mGoodsForDetails.getDebateCash());
				Log.i("Jiarugouwuche", orderDemo.toString());

				
				ArrayList<OrderDemo> list = AppApplication.getApp().readShopcarList();
				if (list == null) {
					list = new ArrayList<OrderDemo>();
				}
				// The cart holds at most 10 entries: with 9 stored, the add makes 10; with 10
				// stored, the "full" toast is shown and nothing is saved.
				if (list.size() < 10) {
					ToastUtil.showToast("加入购物车成功");
					list.add(orderDemo);
					addedToCart = 1;
					// The list is saved first; then the cart fragment is refreshed if it exists,
					// and then the badge.
					AppApplication.getApp().saveShopcarList(list);
					if (ShopCarFragment.instance != null) {
						ShopCarFragment.instance.refrashDataAndNotify();
					}
				
					refrashPoint();
				} else {
					ToastUtil.showToast("购物车满了！");
					break;
				}
			} catch (Exception e) {
				ToastUtil.showToast("未知错误");
			}
			break;
		// Buy now runs the same checks and add as the cart button but shows a checkout toast, then
		// closes the screen.
		case R.id.product_lijigoumai:

			if (mGoodsForDetails == null || mGoodsForDetails.getStore() == null || mGoodsForDetails.getStore().getId() == null
					|| mGoodsForDetails.getId() == null || mGoodsForDetails.getPicture() == null
					|| TextUtils.isEmpty(mGoodsForDetails.getName())) {
				ToastUtil.showToast("商品信息不完整，不能下单");
				return;
			}
			// 添加到内存购物车
			ArrayList<OrderDemo> list2 = AppApplication.getApp().readShopcarList();
			if (list2 != null && list2.size() != 0) {
				for (OrderDemo order : list2) {
					if (order.getGoods_id().equals(mGoodsForDetails.getId())) {
						ToastUtil.showToast("您已经添加过此商品，请前往购物车修改数量");
						return;
					}
				}
				if (addedToCart == 1) {
					ToastUtil.showToast("您已经添加过此商品，请前往购物车修改数量");
					break;
				}
			}

			try {
				OrderDemo orderDemo = new OrderDemo();
				orderDemo.setGoods_id(mGoodsForDetails.getId());
				orderDemo.setStore_id(mGoodsForDetails.getMjbStoreId());
				orderDemo.setGoods_name(mGoodsForDetails.getName());
				orderDemo.setGoods_price(mGoodsForDetails.getNewPrice());
				orderDemo.setGoods_image(mGoodsForDetails.getPictureUrl());
				orderDemo.setStore_name(mGoodsForDetails.getStore().getName());
				orderDemo.setOrder_amount(mGoodsForDetails.getNewPrice());
				orderDemo.setDebateCash(mGoodsForDetails.getDebateCash());
				Log.i("Jiarugouwuche", orderDemo.toString());

				ArrayList<OrderDemo> list = AppApplication.getApp().readShopcarList();
				if (list == null) {
					list = new ArrayList<OrderDemo>();
				}

				if (list.size() < 10) {
					ToastUtil.showToast("已加入您的购物车，去结算吧");
					list.add(orderDemo);
					addedToCart = 1;
					AppApplication.getApp().saveShopcarList(list);
					if (ShopCarFragment.instance != null) {
						ShopCarFragment.instance.refrashDataAndNotify();
					}
				
					refrashPoint();
				} else {
					ToastUtil.showToast("购物车满了！");
				}
				// finish runs even when the cart is full; only an exception in the try block skips
				// it.
				finish();
			} catch (Exception e) {
				ToastUtil.showToast("未知错误");
			}
			break;
		}
	}

	/**
	 * Wraps one order for this goods in a list, puts that list inside an outer list, and sends it
	 * as the serializable "orderlist" to OkOrderActivity when a user is stored.
	 */
	private void buy() {
		if (mGoodsForDetails == null || mGoodsForDetails.getStore().getId() == null
				|| mGoodsForDetails.getId() == null || mGoodsForDetails.getPrice() == null
				|| mGoodsForDetails.getPrice() == null || mGoodsForDetails.getName().equals("")) {
			ToastUtil.showToast("商品信息不完整，不能下单");
			return;
		}

		try {
			OrderDemo orderDemo = new OrderDemo();
			orderDemo.setGoods_id(mGoodsForDetails.getId());
			orderDemo.setStore_id(mGoodsForDetails.getStore().getId());
			orderDemo.setGoods_name(mGoodsForDetails.getName());
			orderDemo.setGoods_price(mGoodsForDetails.getNewPrice());
			orderDemo.setGoods_image(mGoodsForDetails.getPictureUrl());
			orderDemo.setStore_name(mGoodsForDetails.getStore().getName());
			orderDemo.setOrder_amount(mGoodsForDetails.getNewPrice());

			List<OrderDemo> mainorderList = new ArrayList<>();
			mainorderList.add(orderDemo);
			List<List<OrderDemo>> lists = new ArrayList<>();
			lists.add(mainorderList);

			// No stored user means the user is not logged in. A dialog then offers the login
			// screen, opened with index 4.
			User user = AppApplication.getApp().readUser();
			if (user != null) {
				Intent intent = new Intent(this, OkOrderActivity.class);
				intent.putExtra("orderlist", (Serializable) lists);
				startActivity(intent);
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ProductDetailsActivity.this, UserLogin.class);
						intent.putExtra("index", 4);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				builder.setTitle("提示");
				builder.setMessage("请登录后下单");
				builder.create().show();
			}
		} catch (Exception e) {

			// Any exception while building the order or starting the order screen ends here.
			ToastUtil.showToast("商品参数缺失，不能下单");
		}
	}

	/**
	 * Callers check that the store is non-null before this dereference.
	 */
	private void call() {
		CommonUtil.showCallDialog(context, mGoodsForDetails.getStore().getPhone());
	}
	private void share() {
		initShareSDK();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initShareSDK() {

         // Builds the share panel from the loaded goods; the share button only calls it once
         // mGoodsForDetails is loaded.
         OnekeyShare oks = new OnekeyShare();
         //关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("来自安家铺的分享");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.shop.example/down/"); // 这里放着官网的下载界面
		// text是分享文本
		oks.setText("好东西要分享："+mGoodsForDetails.getName()+"("+mGoodsForDetails.getNewPrice()+"元)");

		// The image is only attached when a picture URL exists. The text line uses the name and
		// the new price, so a name "Tea" at "12" reads "好东西要分享：Tea(12元)".
		if (mGoodsForDetails.getPictureUrl() != null) {
			oks.setImageUrl(mGoodsForDetails.getPictureUrl());
		}

		// url是分享的链接
		oks.setUrl("http://www.shop.example/down/");

		// site是分享此内容的网站名称
		oks.setSite("安家铺");

		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.shop.example/down/");

		// 分享结果回调
		oks.setCallback(new PlatformActionListener() {
			// Failures are only logged, and completion and cancel are ignored, so the user gets no
			// feedback about how a share went.
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				LogUtil.e("xiaoming", "分享失败");
				throwable.printStackTrace();
			}

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});
		// 启动分享GUI
		oks.show(this);
	}

}
