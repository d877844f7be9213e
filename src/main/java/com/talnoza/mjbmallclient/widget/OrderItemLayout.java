/*
 * Builds one card of an order list for a single order: the shop name, a status line, action
 * buttons chosen by the order's back-status and status codes, the item count and total, and one
 * row per ordered product. All views are filled once in the constructor, so a changed order needs
 * a new card. Order actions ask for confirmation through MJBAlertDialog and then call the
 * OrderListModel with the order id. Taps on the shop, a product or the review button start
 * activities, and the call and review actions cast the Context to Activity and to MyOrderList.
 */
package com.talnoza.mjbmallclient.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.mjbmallclient.Entity.CreateOrderItem;
import com.talnoza.mjbmallclient.Entity.OrderItem;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.activity.ShopDetailActivity;
import com.talnoza.mjbmallclient.activity.my.CreateComment;
import com.talnoza.mjbmallclient.activity.my.MyOrderList;
import com.talnoza.mjbmallclient.model.OrderListModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 自定义订单
 */
public class OrderItemLayout extends RelativeLayout{
    /**
     * orderItem drives the status, prices and goods rows. store only supplies the shop name
     * and must be non-null, because initView logs its toString.
     */
    OrderItem.ListBean.StoreBean store;
    /**
     * Used for inflating views, showing toasts and dialogs, and starting activities.
     */
    Context context;
    OrderItem.ListBean orderItem;
    /**
     * Receives cancelOrder, okOrder and deleteOrder with the order id; this card does not update
     * itself after those calls.
     */
    OrderListModel orderListModel;

    /**
     * orderItem is read without a null check, so it must be non-null.
     */
    public OrderItemLayout(final Context context, final OrderItem.ListBean orderItem,OrderItem.ListBean.StoreBean store, OrderListModel orderListModel) {
        super(context);
        this.context = context;
        this.orderItem = orderItem;
        this.orderListModel=orderListModel;
        this.store=store;
        // With a non-null root, View.inflate attaches the layout to that new LinearLayout and
        // returns the root, so view2 is that wrapper with the order layout inside it.
        View view2 = View.inflate(context, R.layout.layout_order, new LinearLayout(context));
        initView(view2);
        // The wrapper fills the card's width and takes the height of its content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view2.setLayoutParams(lp);
        this.addView(view2);
    }

    private void initView(View view2) {
        LinearLayout ll_dianpu = (LinearLayout) view2.findViewById(R.id.ll_dianpu);
        TextView tv_shopname = (TextView) view2.findViewById(R.id.tv_shopname);
        TextView tv_order_state = (TextView) view2.findViewById(R.id.tv_order_state);
        LinearLayout ll_item = (LinearLayout) view2.findViewById(R.id.ll_item);
        TextView tv_num = (TextView) view2.findViewById(R.id.tv_num);
        TextView tv_moneyyunfei = (TextView) view2.findViewById(R.id.tv_moneyyunfei);
        TextView tv_zhekouquan = (TextView) view2.findViewById(R.id.tv_zhekouquantot);
        TextView tv_total_price = (TextView) view2.findViewById(R.id.tv_total_price);
        Button btn_1 = (Button) view2.findViewById(R.id.btn_1);
        Button btn_2 = (Button) view2.findViewById(R.id.btn_2);
        Button btn_3 = (Button) view2.findViewById(R.id.btn_3);
        // Set to the fixed text 0.00, not taken from order data.
        tv_moneyyunfei.setText("0.00");
        tv_zhekouquan.setText(orderItem.getRebate());
        Log.i("TAGMMM",store.toString());
        // With a null name, the shop TextView keeps its layout text.
        if(store.getName()!=null){
            tv_shopname.setText(store.getName().toString());
        }

        // The shop id for the extra comes from orderItem.getStore(), not from the store field
        // passed to the constructor.
        ll_dianpu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ShopDetailActivity.class);
                intent.putExtra("bussId",orderItem.getStore().getId());
                context.startActivity(intent);
            }
        });

        // Both buttons start hidden, so each branch below only shows the ones it uses. btn_3 is
        // not reset here, so it keeps the layout's visibility unless a back-status branch shows
        // it.
        btn_1.setVisibility(View.GONE);
        btn_2.setVisibility(View.GONE);
        // Back-status is checked first, and the status block below needs back-status to be null,
        // so at most one of the two blocks runs. For example, an order with status 40 and
        // back-status 20 shows the agreed-return text with only btn_3, never the signed-for
        // buttons. A back-status other than 10, 20 or 30 leaves the status text as laid out and
        // both buttons hidden.
        if (orderItem.getStatus()!=null&&orderItem.getBackStatus()!=null) {
            if(orderItem.getBackStatus().equals("10")){
                tv_order_state.setText("退单申请");
                btn_1.setVisibility(View.GONE);
                btn_2.setVisibility(View.GONE);
                // btn_3 only carries a message; it gets no click listener in this branch.
                btn_3.setVisibility(View.VISIBLE);
                btn_3.setText("成功申请退单，请等待卖家确认" );

            }else if(orderItem.getBackStatus().equals("20")){
                tv_order_state.setText("同意退单");
                btn_1.setVisibility(View.GONE);
                btn_2.setVisibility(View.GONE);
                btn_3.setVisibility(View.VISIBLE);
                btn_3.setText("成功退单，亲联系卖家退货" );

            }else if(orderItem.getBackStatus().equals("30")){
                tv_order_state.setText("已退单");
                btn_1.setVisibility(View.GONE);
                btn_2.setVisibility(View.GONE);
                btn_3.setVisibility(View.VISIBLE);
                btn_3.setText("退单成功，去选购其他商品吧" );

            }
        }
        // Each status code picks a state text and which of btn_1 and btn_2 to show, with what
        // action. Any code outside 10, 15, 20, 30, 40, 50 and 60 clears the text and hides both
        // buttons.
        if(orderItem.getStatus()!=null&&orderItem.getBackStatus()==null){
            if (orderItem.getStatus().equals("10")) {

                tv_order_state.setText("等待支付");
                // In status 10 only btn_1 is shown, as a notice with no click listener.
                btn_1.setVisibility(View.VISIBLE);
                btn_1.setText("订单过期，请重新下单");

                btn_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "准备付款~~~~~~~~~~~~~~~~", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (orderItem.getStatus().equals("15")) {
                tv_order_state.setText("等待卖家确认订单");
                btn_1.setVisibility(View.GONE);
                // Only btn_2 is shown here, as the cancel action.
                btn_2.setVisibility(View.VISIBLE);
                btn_2.setText("取消订单");

                btn_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                btn_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null title keeps the dialog's layout title, the final true shows its
                        // cancel button, and the null bundle is what onResult gets back.
                        MJBAlertDialog dialog = new MJBAlertDialog(context, null,
                                "确认取消订单？", null, new MJBAlertDialog.AlertDialogUser() {

                            @Override
                            public void onResult(boolean confirmed, Bundle bundle) {
                                if (confirmed) {
                                    orderListModel.cancelOrder(orderItem.getId());
                                    // The toast follows the call at once; this code neither waits
                                    // for nor checks a result from cancelOrder.
                                    Toast.makeText(context, "已经取消订单", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, true);
                        dialog.show();
                    }
                });
            } else if (orderItem.getStatus().equals("20")) {
                // Status 20 shows btn_1 for calling the store and btn_2 for cancelling.
                btn_1.setVisibility(View.VISIBLE);
                btn_2.setVisibility(View.VISIBLE);
               tv_order_state.setText("已审核待发货");
                btn_1.setText("联系客服");
                btn_2.setText("取消订单");
                btn_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //卖家联系方式
                        final String  phone = orderItem.getStorePhone();
                        // The store phone is shown in the prompt and reused in the tel: URI.
                        // ACTION_CALL dials directly rather than opening the dialer, which
                        // requires the CALL_PHONE permission; it is asked for first if missing.
                        MJBAlertDialog dialog = new MJBAlertDialog(context, null,
                                "确认拨打电话:" + phone + "？", null, new MJBAlertDialog.AlertDialogUser() {

                            @Override
                            public void onResult(boolean confirmed, Bundle bundle) {
                                // Because of &&, the cast to Activity is reached only after the
                                // user confirms, and the call is started only when
                                // hasCallPermission returns true.
                                if (confirmed && CommonUtil.hasCallPermission((Activity) context)) {
                                    Uri uri = Uri.parse("tel:" + phone);
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(uri);
                                    context.startActivity(intent);
                                }
                            }
                        }, true);
                        dialog.show();
                    }
                });

                btn_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast shows at the tap, before the dialog; cancelOrder runs only if
                        // the user then confirms.
                        Toast.makeText(context, "您的订单卖家已完成备货，请联系卖家取消订单", Toast.LENGTH_SHORT).show();
                        MJBAlertDialog dialog = new MJBAlertDialog(context, null,
                                "确认已经联系卖家？", null, new MJBAlertDialog.AlertDialogUser() {

                            @Override
                            public void onResult(boolean confirmed, Bundle bundle) {
                                if (confirmed) {
                                    orderListModel.cancelOrder(orderItem.getId());
                                    Toast.makeText(context, "退单处理中~请稍后查看", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, true);
                        dialog.show();
                    }
                });

            } else if (orderItem.getStatus().equals("30")) {
                tv_order_state.setText("已发货");
                btn_1.setVisibility(View.VISIBLE);
                btn_1.setText("确认收货");
                btn_2.setText("联系卖家");

                btn_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MJBAlertDialog dialog = new MJBAlertDialog(context, null,
                                "确认收货？", null, new MJBAlertDialog.AlertDialogUser() {

                            @Override
                            public void onResult(boolean confirmed, Bundle bundle) {
                                if (confirmed) {
                                    // Confirming receipt calls okOrder only, with no toast.
                                    orderListModel.okOrder(orderItem.getId());
                                }
                            }
                        }, true);
                        dialog.show();
                    }
                });
                btn_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else if (orderItem.getStatus().equals("40")) {
                tv_order_state.setText("已签收");
                // Signed orders show both buttons: a return request and a link to the comment
                // screen.
                btn_1.setVisibility(View.VISIBLE);
                btn_2.setVisibility(View.VISIBLE);
                btn_1.setText("申请退单");
                btn_2.setText("去评价");
                btn_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MJBAlertDialog dialog = new MJBAlertDialog(context, null,
                                "确认退单吗", null, new MJBAlertDialog.AlertDialogUser() {

                            @Override
                            public void onResult(boolean confirmed, Bundle bundle) {
                                if (confirmed) {
                                    // A return request after signing goes through the same
                                    // cancelOrder call as a cancellation.
                                    orderListModel.cancelOrder(orderItem.getId());
                                    Toast.makeText(context, "请咨询商家退货方式", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, true);
                        dialog.show();
                    }
                });
                btn_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent   intent = new Intent(context, CreateComment.class);
                        Bundle bundle = new Bundle();
                        // The comment screen gets the order's detail list, id and shop name in one
                        // CreateOrderItem under the object extra. It is started for a result with
                        // request code 1 through a cast to MyOrderList, so the context must be
                        // that activity.
                        CreateOrderItem createOrderItem = new CreateOrderItem();
                        createOrderItem.setList(orderItem.getMjbOrderDetailList());
                        createOrderItem.setOrderid(orderItem.getId());
                        createOrderItem.setShopname(orderItem.getStore().getName());
                        intent.putExtra("object",createOrderItem);
                        ((MyOrderList)context).startActivityForResult(intent, 1);
                    }
                });
            } else if (orderItem.getStatus().equals("50")) {
                tv_order_state.setText("已取消");
                // Cancelled and commented orders offer the same action: delete after confirmation.
                btn_1.setVisibility(View.VISIBLE);
                btn_1.setText("删除订单");
                btn_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MJBAlertDialog dialog = new MJBAlertDialog(context, null,
                                "确认删除订单？", null, new MJBAlertDialog.AlertDialogUser() {

                            @Override
                            public void onResult(boolean confirmed, Bundle bundle) {
                                if (confirmed) {
                                    // Deletion calls deleteOrder with no toast; status 60 below
                                    // repeats this exactly.
                                    orderListModel.deleteOrder(orderItem.getId());
                                }
                            }
                        }, true);
                        dialog.show();
                    }
                });
            } else if (orderItem.getStatus().equals("60")) {
                tv_order_state.setText("已评价");
                btn_1.setVisibility(View.VISIBLE);
                btn_1.setText("删除订单");
                btn_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MJBAlertDialog dialog = new MJBAlertDialog(context, null,
                                "确认删除订单？", null, new MJBAlertDialog.AlertDialogUser() {

                            @Override
                            public void onResult(boolean confirmed, Bundle bundle) {
                                if (confirmed) {
                                    orderListModel.deleteOrder(orderItem.getId());
                                }
                            }
                        }, true);
                        dialog.show();
                    }
                });
            } else {
                tv_order_state.setText("");
                btn_1.setVisibility(View.GONE);
                btn_2.setVisibility(View.GONE);
            }
        }

        // Quantity and ptotal are shown as given: a quantity of 3 shows 共3件, and a ptotal of 25.5
        // shows ￥25.5.
        tv_num.setText("共" + orderItem.getQuantity() + "件");
        tv_total_price.setText("￥" + orderItem.getPtotal()+"");
        //动态添加item  支持多条信息
        if(orderItem.getMjbOrderDetailList()!=null){
        // A null detail list adds no rows; otherwise each detail adds one row to ll_item, in list
        // order.
        for (OrderItem.ListBean.MjbOrderDetailListBean bean : orderItem.getMjbOrderDetailList()) {
            // Inflated without a parent, so the layout parameters of the row's XML root are not
            // applied; they are set in code before the row is added.
            View item = View.inflate(context, R.layout.item_myorderlist_goods_infolist, null);
            LinearLayout ll_main = (LinearLayout) item.findViewById(R.id.ll_main);

            ImageView iv_goods_image = (ImageView) item.findViewById(R.id.iv_goods_image);
            TextView tv_goods_title = (TextView) item.findViewById(R.id.tv_goods_title);
            TextView tv_newPrice = (TextView) item.findViewById(R.id.tv_newPrice);
            TextView tv_oldPrice = (TextView) item.findViewById(R.id.tv_oldPrice);
            TextView tv_peisongdizhi = (TextView) item.findViewById(R.id.tv_peisongdizhi);
            TextView tv_count = (TextView) item.findViewById(R.id.tv_count);
            // String.valueOf keeps a null shop name from throwing here.
            Log.i("TAGAAAAA",String.valueOf(store.getName()));
            // Every row shows the same delivery address, the order's, and getMjbAddress must be
            // non-null for any row to be built.
            tv_peisongdizhi.setText(orderItem.getMjbAddress().getAddress());
            // The listener captures this iteration's bean, so each row opens its own product; with
            // no product id, the tap does nothing.
            ll_main.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.getProductId()!=null){
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("bussId",bean.getProductId());
                        context.startActivity(intent);
                    }

                }
            });
            // With a null product, none of the image, title, prices or count are set, and the row
            // keeps its layout defaults. The count, though read from bean, is inside this check
            // too.
            if (bean.getProduct() != null) {
                if (bean.getProduct().getPictureUrl() != null) {
                    ImageLoader.getInstance().displayImage(bean.getProduct().getPictureUrl(), iv_goods_image);
                }
                if (bean.getProduct().getName() != null) {
                    tv_goods_title.setText(bean.getProduct().getName());
                }
                if (bean.getProduct().getNewPrice() != null) {
                    tv_newPrice.setText("￥" + bean.getProduct().getNewPrice());
                }
                if (bean.getProduct().getPrice() != null) {
                    tv_oldPrice.setText("￥" + bean.getProduct().getPrice());
                }
                // setFlags replaces the paint's whole flag set with the strike-through flag, so
                // the old price is drawn struck through even when no price was set.
                tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if (bean.getNumber() != null) {
                    tv_count.setText("x" + bean.getNumber());
                }
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(lp);
            ll_item.addView(item);
        }}

    }
}
