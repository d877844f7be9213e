/*
 * Shopping cart fragment. refrashDataAndNotify rereads the saved cart, rebuilds one block per
 * store with one row per item, and adds each item's order amount into the total. The quantity and
 * delete buttons change the in-memory list, then saveAndRefrash writes it back and redraws
 * everything, so the screen always reflects the saved cart. The settle button checks for an empty
 * cart and for login before passing the store groups to the order confirmation page. The static
 * instance points at the fragment whose view was created last.
 */
package com.talnoza.mjbmallclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnoza.mjbmallclient.Entity.OrderDemo;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.OkOrderActivity;
import com.talnoza.mjbmallclient.activity.user.UserLogin;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.base.BaseFragment;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 购物车：按店铺分组显示，数量加减、删除、合计，结算进入确认订单
 */
public class ShopCarFragment extends BaseFragment implements View.OnClickListener {
    public static ShopCarFragment instance;
    private LinearLayout ll_cart;
    private TextView tv_empty, tv_total;
    private ArrayList<OrderDemo> list;

    @Override
    protected View initView() {
        instance = this;
        View view = View.inflate(getActivity(), R.layout.fragment_shopcar, null);
        ll_cart = (LinearLayout) view.findViewById(R.id.ll_cart);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        view.findViewById(R.id.tv_settle).setOnClickListener(this);
        // Runs last because it needs the three views found above.
        refrashDataAndNotify();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Rereads when the fragment is shown again, so changes made elsewhere to the saved
            // cart appear.
            refrashDataAndNotify();
        }
    }

    /**
     * 重新读取保存的购物车并刷新界面
     */
    public void refrashDataAndNotify() {
        // list is replaced by a freshly decoded copy. The rebuild below gives every row new
        // listeners bound to objects in this copy.
        list = AppApplication.getApp().readShopcarList();
        ll_cart.removeAllViews();
        BigDecimal total = BigDecimal.ZERO;
        // Views are rebuilt from scratch each time. Every group holds at least one order, so
        // get(0) always supplies the store name.
        for (ArrayList<OrderDemo> group : groupByStore()) {
            View storeView = View.inflate(ll_cart.getContext(), R.layout.item_shopcar_store, null);
            ((TextView) storeView.findViewById(R.id.tv_store_name)).setText(group.get(0).getStore_name());
            LinearLayout ll_goods = (LinearLayout) storeView.findViewById(R.id.ll_goods);
            for (OrderDemo order : group) {
                ll_goods.addView(createGoodsView(order));
                // The stored order_amount strings are added exactly with BigDecimal. For example,
                // "12.5" and "3.456" sum to 15.956, which shows as 15.96 after half-up rounding to
                // two places.
                total = total.add(new BigDecimal(order.getOrder_amount()));
            }
            ll_cart.addView(storeView);
        }
        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        tv_total.setText("合计：￥" + total.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private View createGoodsView(final OrderDemo order) {
        View itemView = View.inflate(ll_cart.getContext(), R.layout.item_shopcar, null);
        ImageLoader.getInstance().displayImage(order.getGoods_image(), (ImageView) itemView.findViewById(R.id.iv_goods_image));
        ((TextView) itemView.findViewById(R.id.tv_goods_name)).setText(order.getGoods_name());
        ((TextView) itemView.findViewById(R.id.tv_goods_price)).setText("￥" + order.getGoods_price());
        ((TextView) itemView.findViewById(R.id.tv_count)).setText(String.valueOf(order.getCount()));
        itemView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(order, 1);
            }
        });
        itemView.findViewById(R.id.tv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(order, -1);
            }
        });
        itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // order is an element of the current list, so remove finds it by identity.
                list.remove(order);
                saveAndRefrash();
            }
        });
        return itemView;
    }

    // 数量不少于 1，小计 = 单价 × 数量
    private void changeCount(OrderDemo order, int delta) {
        // For example, price "9.90" at count 3 gives order_amount "29.70". Pressing minus at count
        // 1 shows the toast and changes nothing.
        int count = order.getCount() + delta;
        if (count < 1) {
            ToastUtil.showToast("数量不能少于1件");
            return;
        }
        order.setCount(count);
        order.setOrder_amount(new BigDecimal(order.getGoods_price()).multiply(new BigDecimal(count)).toPlainString());
        saveAndRefrash();
    }

    private void saveAndRefrash() {
        // Saving must come first, because refrashDataAndNotify reloads the list from storage and
        // would otherwise drop the change.
        AppApplication.getApp().saveShopcarList(list);
        refrashDataAndNotify();
    }

    // 按店铺分组，保持加入购物车的先后顺序
    private ArrayList<ArrayList<OrderDemo>> groupByStore() {
        // Stores keep the order in which they first appear, and items from the same store end up
        // together even when they were added apart. Store ids A, B, A give the groups [A, A] and
        // [B].
        LinkedHashMap<String, ArrayList<OrderDemo>> map = new LinkedHashMap<>();
        for (OrderDemo order : list) {
            ArrayList<OrderDemo> group = map.get(order.getStore_id());
            if (group == null) {
                group = new ArrayList<>();
                map.put(order.getStore_id(), group);
            }
            group.add(order);
        }
        // Returned as an ArrayList of ArrayLists so the result can be put into an Intent extra as
        // a Serializable.
        return new ArrayList<>(map.values());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_settle) {
            if (list.isEmpty()) {
                ToastUtil.showToast("购物车是空的");
            } else if (!CommonUtil.isLogin()) {
                ToastUtil.showToast("请先登录");
                Intent intent = new Intent(getActivity(), UserLogin.class);
                intent.putExtra("index", 4);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), OkOrderActivity.class);
                // Passes the groups as they stand now, so each order carries its last saved count
                // and amount.
                intent.putExtra("orderlist", groupByStore());
                startActivity(intent);
            }
        }
    }
}
