/*
 * Confirms an order that spans several shops and submits one order per shop. onCreate receives a
 * list of per-shop item lists as "orderlist". initData inflates one block per shop, holding its
 * goods rows and a note field, and adds each item's order amount and voucher deduction to totals
 * shown on screen. On submit, a confirmation dialog runs, then a check that a default address is
 * stored, then a fetch of the user's voucher balance. If the balance covers the deduction,
 * createOrder sends one request per shop, and each success is stored in liststore under "list"
 * plus a running count. When the count of successes equals the number of shops, the payment Intent
 * is started.
 */
package com.talnoza.mjbmallclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.mjbmallclient.Entity.CreateOrderRequest;
import com.talnoza.mjbmallclient.Entity.CreateStore;
import com.talnoza.mjbmallclient.Entity.OrderDemo;
import com.talnoza.mjbmallclient.Entity.TradeToItem;
import com.talnoza.mjbmallclient.Entity.UserDKQ;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.my.AddressManage;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.model.OrderListModel;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.OrderWeb;
import com.talnoza.mjbmallclient.widget.MJBAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mjbzfb.MainActivityzfb;

public class OkOrderActivity extends BaseActivity {
	/**
	 * tvuserebate, tv_newPrice, tv_yunfei, tv_peisong and tv_count are reassigned for each goods
	 * row in initData, so afterwards they point at the last row inflated.
	 */
	private TextView tvuserebate;
	/**
	 * Running sums over every item of every shop. The payable total is totalzongjia minus
	 * totaldebate minus totalfee: amounts 100 and 50 with deductions 10 and 5 give 150 − 15 − 0 =
	 * ￥135.0.
	 */
	private double totaldebate,totalzongjia;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView tv_name;
	private TextView zongjia;
	private TextView tvdkq;
	private TextView tv_newPrice;
	/**
	 * createOrder reads this view's text as the shipping fee for every shop, so the fee comes from
	 * the last row inflated.
	 */
	private TextView tv_yunfei;
	private TextView tv_peisong;
	private TextView tv_count;
	/**
	 * Outer index is the shop, inner list its items; initData reads get(0), so each inner list
	 * must be non-empty.
	 */
	private List<List<OrderDemo>> lists;
	/**
	 * One note field per shop, in the same order as lists, so index x pairs shop x with its note.
	 */
	private List<EditText> editList;
	private List<CreateOrderRequest> orderRequests;
	private LinearLayout ll_main;
	private TextView tv_submit;
	private TextView tv_total_price;
	private OrderListModel orderListModel;
	private TextView tv_endyunfei;
	private double totalfee;
	private TradeToItem totaldata;
	/**
	 * Successful shop orders in the current submission; reset to 0 on each confirmed submit and
	 * compared with lists.size().
	 */
	private int createdOrderCount=0;
	/**
	 * Replaced by a new map on each confirmed submit. Keys run "list0", "list1", and so on, in the
	 * order success callbacks arrive rather than shop order.
	 */
	private Map<String,TradeToItem> liststore ;
	// 支付界面的 Intent：所有店铺的订单都生成后才启动，它带着这些订单
	private Intent intentzfb;
	Context context;

	private static final String[] invoiceTypes = new String[]{"个人发票", "公司发票", "不需发票"};
	/**
	 * Collects the same note fields as editList, skipping duplicates.
	 */
	List<EditText> list = new ArrayList<EditText>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		Intent intent = getIntent();
		// Must run before initData, which appends each shop block to ll_main.
		initView();
		// The caller must supply "orderlist"; the loop dereferences it directly.
		lists = (List<List<OrderDemo>>) intent.getSerializableExtra("orderlist");
		for (List<OrderDemo> orderlist : lists) {
			initData(orderlist);
		}
		
		// String.valueOf keeps the ".0", so the example total shows as "￥135.0".
		tv_total_price.setText("￥"+String.valueOf(totalzongjia-totaldebate-totalfee));
		zongjia.setText(totalzongjia+"");
		// onClick parses this text back into a double, so it has to stay a plain number such as
		// "15.0".
		tvdkq.setText(totaldebate+"");
		// The Activity itself is the listener; onClick dispatches on the view id.
		tv_submit.setOnClickListener(this);
	}

	private void initData(final List<OrderDemo> orderlist) {

		// Builds one shop block whose header uses the first item's store name.
		View view = View.inflate(OkOrderActivity.this, R.layout.item_okorder, null);
		TextView tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
		tv_shopname.setText(orderlist.get(0).getStore_name());
		LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
		EditText et_liuyan = (EditText) view.findViewById(R.id.et_liuyan);
		// Created lazily so that successive calls append in the same order as lists is iterated.
		if (editList == null) {
			editList = new ArrayList<EditText>();
		}
		editList.add(et_liuyan);
		if (!list.contains(et_liuyan)) {
			list.add(et_liuyan);
		}
		for (final OrderDemo orderDemo : orderlist) {

			View itemView = View.inflate(context, R.layout.item_myorderlist_goods_info, null);
			 // This local shadows the field ll_main. It is the row's own container and opens the
			 // product detail page when clicked; the field receives the whole shop block at the
			 // end.
			 LinearLayout ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
			ImageView iv_goods_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
			TextView tv_goods_title = (TextView) itemView.findViewById(R.id.tv_goods_title);
			tvuserebate=(TextView) itemView.findViewById(R.id.userebate);
			tv_newPrice = (TextView) itemView.findViewById(R.id.tv_newPrice);
			tv_yunfei=(TextView) itemView.findViewById(R.id.tv_yunfei);
			tv_peisong=(TextView) itemView.findViewById(R.id.tv_peisong);
			TextView tv_oldPrice = (TextView) itemView.findViewById(R.id.tv_oldPrice);
			tv_count = (TextView) itemView.findViewById(R.id.tv_count);
			// debateCash is shown as raw text and parsed below, so it must be a numeric string or
			// NumberFormatException is thrown.
			tvuserebate.setText(orderDemo.getDebateCash());

			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, invoiceTypes);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ll_main.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ProductDetailsActivity.class);
					intent.putExtra("bussId", orderDemo.getGoods_id());
					context.startActivity(intent);
				}
			});
			ImageLoader.getInstance().displayImage(orderDemo.getGoods_image(), iv_goods_image);
			tv_goods_title.setText(orderDemo.getGoods_name());
			tv_newPrice.setText("￥" + orderDemo.getGoods_price());
			tv_oldPrice.setText("");
			tv_count.setText("x" + orderDemo.getCount());
			ll_item.addView(itemView);
			// Adds per item: a shop with deductions 10 and 5 adds 15 to totaldebate.
			totaldebate+=Double.parseDouble(orderDemo.getDebateCash());
			totalzongjia+=Double.parseDouble(orderDemo.getOrder_amount());
			// Set to 0 on every item, so the on-screen total subtracts no fee.
			totalfee=Double.parseDouble("0");
		}
		ll_main.addView(view);
	}

	private void initView() {
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_endyunfei = (TextView) findViewById(R.id.tv_endyunfei);
		tvdkq = (TextView) findViewById(R.id.tvdyq);
		zongjia=(TextView) findViewById(R.id.tv_zongjia);
		RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		// A fresh OrderDemo supplies the initial text of zongjia; onCreate overwrites it with
		// totalzongjia after all shops are built.
		OrderDemo orderdemo = new OrderDemo();
		zongjia.setText(orderdemo.getOrder_amount());
		// Placeholder labels, replaced in onResume when a stored address belongs to this user.
		tv_name.setText("姓名：");
		tv_phone.setText("联系人：");
		tv_address.setText("配送地址：");
		// Opens AddressManage with extra TAG set to 1; when the user returns, onResume rereads the
		// stored default address.
		rl_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OkOrderActivity.this, AddressManage.class);
				intent.putExtra("TAG", 1);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored address is shown only when DEFAULT_USERID equals the logged-in user's id;
		// otherwise the placeholders come back, so an address stored under another account is not
		// shown.
		if (ConfigUtils.getString(context, ConfigName.DEFAULT_USERID, "").equals(AppApplication.getApp().readUser().getId())){
			refashAddress();
		}else {
			tv_name.setText("姓名：");
			tv_phone.setText("联系人：");
			tv_address.setText("配送地址：");
		}

	}

	private void refashAddress() {
		
		// Each value falls back to an empty string when nothing is stored.
		tv_name.setText(ConfigUtils.getString(context, ConfigName.DEFAULT_ADDRESS_NAME, ""));
		tv_phone.setText(ConfigUtils.getString(context, ConfigName.DEFAULT_ADDRESS_PHONE, ""));
		tv_address.setText(ConfigUtils.getString(context, ConfigName.DEFAULT_ADDRESS_ADDR, ""));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tv_submit:
				new MJBAlertDialog(context, null, "提交订单？", null, new MJBAlertDialog.AlertDialogUser() {
					@Override
					public void onResult(boolean confirmed, Bundle bundle) {
						if(confirmed){
							// An empty DEFAULT_ADDRESS_ID means no address is chosen; submission
							// stops with a toast.
							if(ConfigUtils.getString(OkOrderActivity.this, ConfigName.DEFAULT_ADDRESS_ID, "").equals("")){
								ToastUtil.showToast("请选择收货地址");
							}else {
								// A fresh map and a zero counter for this submission; saving the
								// empty map at once replaces orders kept from an earlier attempt.
								liststore=new HashMap<>();
								createdOrderCount=0;
								AppApplication.getApp().saveokorder(liststore);
								Log.i("TAGSSSSSSSSSTORE", String.valueOf(liststore.size()));
								new OrderWeb(OkOrderActivity.this);
								CommonWeb commonWeb=new CommonWeb(OkOrderActivity.this);
								// The voucher balance is fetched first; orders are sent only from
								// its success callback.
								commonWeb.createUserDkq(AppApplication.getApp().readUser().getId(),new DataListener<UserDKQ>(){
									@Override
									public void onSuccess(UserDKQ data) {
										super.onSuccess(data);
										Log.i("dsadsadasd", "执行" + Double.parseDouble(data.getBalance()) +"/"+Double.parseDouble(tvdkq.getText().toString()));


										// Compares the balance with the deduction total shown in
										// tvdkq: a balance of "20" against "15.0" proceeds. A
										// lower balance sends nothing and shows no message here.
										if(Double.parseDouble(data.getBalance())>=Double.parseDouble(tvdkq.getText().toString())){
											Log.i("dsadsadasd", "执行成功1");
											// Index x pairs each shop's items with its note field
											// from editList.
											for(int x=0;x<lists.size();x++){
												List<OrderDemo> orderlist=lists.get(x);
												EditText edit = editList.get(x);
												createOrder(orderlist,edit);}
											// The ￥ sign is stripped so the amount is passed as a
											// bare number, e.g. "135.0".
											String totalmoney = tv_total_price.getText().toString().replace("￥", "");

											// createOrder's success callback starts this Intent
											// once every shop has succeeded.
											intentzfb = new Intent(OkOrderActivity.this,MainActivityzfb.class);
											Log.i("TAGstore",liststore.toString());
											CreateStore tmpmap = new CreateStore();
											Log.i("TAGstore1",liststore.toString());

											tmpmap.setMap(liststore);

											Bundle bundle = new Bundle();

											bundle.putSerializable("orderinfo",tmpmap);


											// The regex drops only a trailing ".0": "15.0" becomes
											// "15", while "15.5" is unchanged.
											intentzfb.putExtra("dkq",tvdkq.getText().toString().replaceAll("\\.0$",""));
											intentzfb.putExtras(bundle);
											intentzfb.putExtra("datalist",totalmoney);
											Log.i("TAGstore2",liststore.toString());
									}}
									@Override
									public void onFailed(String data) {
										super.onFailed(data);
										// Only failure code "1103" is handled; it shows an
										// insufficient-balance toast and opens SeleatepayActivity.
										// Any other code is ignored.
										if(data.equals("1103")){
											Toast.makeText(OkOrderActivity.this,"您的抵扣券余额不足请充值~~",Toast.LENGTH_SHORT).show();
											Intent intent= new Intent(OkOrderActivity.this, SeleatepayActivity.class);
											startActivity(intent);
										}

									}
								});
						}}
				}}, true).show();
				break;
		}
	}

	private TradeToItem createOrder(List<OrderDemo> orderlist, EditText edittext) {
		// One request per shop. Address id, fixed invoice text, this shop's note, pay type "20"
		// and the user id are set once.
		CreateOrderRequest createOrderRequest = new CreateOrderRequest();
		createOrderRequest.setAddressId(ConfigUtils.getString(OkOrderActivity.this, ConfigName.DEFAULT_ADDRESS_ID, ""));
		createOrderRequest.setInvoice("暂无发票");
		createOrderRequest.setOtherRequirement(edittext.getText().toString());
		createOrderRequest.setPayType(20+"");
		createOrderRequest.setUserId(AppApplication.getApp().readUser().getId());
		orderRequests = new ArrayList<>();
		// Each pass sets storeId on the same request object, so the store id sent is that of the
		// last item.
		for(int i=0;i<orderlist.size();i++){
			createOrderRequest.setStoreId(orderlist.get(i).getStore_id());
		orderRequests.add(createOrderRequest);
		}
		List<CreateOrderRequest.MjbOrderDetailList> list = new ArrayList<>();
		int quantity = 0;
		double ptotal = 0;
		double rebate = 0; // 本店商品的抵扣券合计
		// ptotal and rebate accumulate item by item. If ptotal minus the deductions so far,
		// including this item's, is zero or less, a toast is shown and nothing for this shop is
		// sent. For example, price 10 × 1 with deduction 10 gives 10 − 10 = 0. The success count
		// then cannot reach lists.size() in this submission.
		for (int x = 0; x < orderlist.size(); x++) {
			double goodsPrice = Double.parseDouble(orderlist.get(x).getGoods_price());
			ptotal += orderlist.get(x).getCount() * goodsPrice;
			if( ptotal-(rebate+Double.parseDouble(orderlist.get(x).getDebateCash()))<=0){
				Toast.makeText(OkOrderActivity.this,"支付金额不能为负数",Toast.LENGTH_SHORT).show();
				return totaldata; // 本店订单不提交
			}else {
			CreateOrderRequest.MjbOrderDetailList mjbProductsBean = new CreateOrderRequest.MjbOrderDetailList();
			mjbProductsBean.setProductId(orderlist.get(x).getGoods_id());
			mjbProductsBean.setNumber(orderlist.get(x).getCount() + "");
			rebate += Double.parseDouble(orderlist.get(x).getDebateCash());
			quantity += orderlist.get(x).getCount();
			list.add(mjbProductsBean);
			createOrderRequest.setPtotal(ptotal + "");
			// Amount and payPrice are the fee plus ptotal minus rebate: fee "￥5", goods 100 and
			// deduction 10 give 95.0. Both are rewritten on each item, so the values sent cover
			// the whole shop.
			createOrderRequest.setAmount(Double.parseDouble(tv_yunfei.getText().toString().replace("￥", "")) + ptotal - rebate + "");
			createOrderRequest.setRebate(rebate + "");
			createOrderRequest.setFee(tv_yunfei.getText().toString().replace("￥", ""));
			createOrderRequest.setPayPrice(Double.parseDouble(tv_yunfei.getText().toString().replace("￥", "")) + ptotal - rebate + "");
				createOrderRequest.setPursePrice("0");
		}}
		// Holds only items that passed the check; an early return above skips the request
		// entirely.
		createOrderRequest.setMjbOrderDetailList(list);
		orderListModel = new OrderListModel(OkOrderActivity.this);
		orderListModel.createOrder(createOrderRequest, new DataListener<TradeToItem>() {
			@Override
			public void onSuccess(TradeToItem data) {
				Log.i(" XXXXTTTT",data.toString());
				// The first success is stored as "list0"; the map is saved again after each
				// success.
				liststore.put("list"+createdOrderCount,data);
				Log.i(" XXXXLISTSTORE",liststore.toString());
				AppApplication.getApp().saveokorder(liststore);
				createdOrderCount++;
				// Because the comparison uses equality after the increment, the payment screen
				// starts exactly once, on the last success. A failure leaves the count short.
				if (createdOrderCount == lists.size()) {
					startActivity(intentzfb);
				}
			}
			@Override
			public void onFailed() {
				// A failed shop only shows a retry toast; the other shops' results stay in
				// liststore.
				super.onFailed();
				Toast.makeText(OkOrderActivity.this, "下单异常，请重试", Toast.LENGTH_SHORT).show();
			}
		});

		new Thread(new Runnable() {
			@Override
			public void run() {

			}
		}).start();
		return totaldata;

	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_okorder;
	}
}
