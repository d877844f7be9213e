/*
 * Builds one rating bar and one text box per order detail line, from the serialized
 * CreateOrderItem passed as "object". The views are kept in stars and contents in the same order
 * as the order's list. submit sends one comment request per line, pairing index i of the list with
 * index i of both view lists. Replies arrive in onCommentReply, which counts them down and
 * finishes with RESULT_OK only when every line succeeded.
 */
package com.talnoza.mjbmallclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnoza.mjbmallclient.Entity.CreateOrderItem;
import com.talnoza.mjbmallclient.Entity.OrderItem;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.UserWeb;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表评价：订单中每件商品一个评分 + 评价内容；全部提交成功后返回 RESULT_OK（订单列表随之刷新）
 */
public class CreateComment extends BaseActivity {
    private CreateOrderItem createOrderItem;
    /**
     * Filled in onCreate in the same order as createOrderItem.getList(); submit relies on this to
     * match views to lines by index.
     */
    private final List<RatingBar> stars = new ArrayList<>();
    private final List<EditText> contents = new ArrayList<>();
    /** 本次提交还未返回的评价数、已成功数 */
    private int pending, succeeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("发表评价");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        createOrderItem = (CreateOrderItem) getIntent().getSerializableExtra("object");
        ((TextView) findViewById(R.id.tv_shopname)).setText("店铺：" + createOrderItem.getShopname());
        LinearLayout ll_items = (LinearLayout) findViewById(R.id.ll_items);
        for (OrderItem.ListBean.MjbOrderDetailListBean bean : createOrderItem.getList()) {
            View item = View.inflate(this, R.layout.item_create_comment, null);
            // Lines without a product still get a rating bar and a text box, so the view lists
            // stay aligned with the order list.
            if (bean.getProduct() != null) {
                ImageLoader.getInstance().displayImage(bean.getProduct().getPictureUrl(),
                        (ImageView) item.findViewById(R.id.iv_goods_image));
                ((TextView) item.findViewById(R.id.tv_goods_title)).setText(bean.getProduct().getName());
            }
            stars.add((RatingBar) item.findViewById(R.id.rb_star));
            contents.add((EditText) item.findViewById(R.id.et_content));
            ll_items.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void submit() {
        // Every text box must be non-empty after trimming; a single blank box stops the whole
        // submission before any request is sent.
        for (EditText et : contents) {
            if ("".equals(et.getText().toString().trim())) {
                ToastUtil.showToast("请填写评价内容");
                return;
            }
        }
        User user = AppApplication.getApp().readUser();
        List<OrderItem.ListBean.MjbOrderDetailListBean> list = createOrderItem.getList();
        // The counters reset on each submit, so a retry after a partial failure resends every line
        // and counts from zero.
        pending = list.size();
        succeeded = 0;
        UserWeb userWeb = new UserWeb(this);
        for (int i = 0; i < list.size(); i++) {
            OrderItem.ListBean.MjbOrderDetailListBean bean = list.get(i);
            // The rating is cast to int before sending, so a rating of 3.5 stars is sent as "3".
            userWeb.addGoodsComment(bean.getProductId(), contents.get(i).getText().toString().trim(),
                    String.valueOf((int) stars.get(i).getRating()), createOrderItem.getOrderid(), bean.getId(),
                    user.getId(), user.getName() == null ? user.getLoginName() : user.getName(),
                    new DataListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            onCommentReply(data);
                        }
                    });
        }
    }

    /** 评价接口返回原始报文，在这里检查结果码 */
    private void onCommentReply(String json) {
        // Decremented for every reply, including failed or unparsable ones, so pending reaches 0
        // once all replies are in.
        pending--;
        try {
            // Expects body.result.bussinessCode in the reply; a missing key or invalid JSON lands
            // in the catch block and counts as a failure.
            JSONObject result = new JSONObject(json).getJSONObject("body").getJSONObject("result");
            if ("200".equals(result.getString("bussinessCode"))) {
                succeeded++;
            } else {
                ToastUtil.showToast(result.optString("msg", "评价失败，请重试"));
            }
        } catch (Exception e) {
            ToastUtil.showToast("评价失败，请重试");
        }
        // For example, with 3 lines and one failure, pending ends at 0 but succeeded is 2, so the
        // screen stays open for another attempt.
        if (pending == 0 && succeeded == contents.size()) {
            ToastUtil.showToast("评价成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_comment;
    }
}
