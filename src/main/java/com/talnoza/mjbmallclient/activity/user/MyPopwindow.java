/*
 * Shows three record lists under three tabs: voucher orders, account entries and top-up records.
 * onCreate sends three independent CommonWeb requests for the stored user. Each reply is turned
 * into display strings and stored in its own slot of rows through show. The ArrayAdapter shows
 * only the slot of the selected tab. Replies can come back in any order, and switching tabs just
 * redisplays the slot that is already stored.
 */
package com.talnoza.mjbmallclient.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.DkqListPay;
import com.talnoza.mjbmallclient.Entity.Dkqrequset;
import com.talnoza.mjbmallclient.Entity.OkRecharge;
import com.talnoza.mjbmallclient.Entity.Useraccount;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 抵扣券记录（钱包“查询”打开）：抵扣券订单、账户流水、充值记录三个列表
 */
public class MyPopwindow extends BaseActivity {
    /**
     * One list of display lines per tab, indexed like tabs (0 orders, 1 account, 2 top-ups).
     */
    private final List<List<String>> rows = new ArrayList<>();
    private TextView[] tabs;
    private ArrayAdapter<String> adapter;
    /**
     * Starts at 0, so the first tab's data is shown until another tab is tapped.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("抵扣券记录");
        findViewById(R.id.iv_back).setOnClickListener(this);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_1), (TextView) findViewById(R.id.tv_tab_2),
                (TextView) findViewById(R.id.tv_tab_3)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
            // One empty slot per tab is added here, so rows.set in show has indexes 0 to 2 ready
            // before any reply arrives.
            rows.add(new ArrayList<String>());
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        // The adapter has its own list. show copies lines into it, and never hands it the lists
        // held in rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);

        String userId = AppApplication.getApp().readUser().getId();
        CommonWeb commonWeb = new CommonWeb(this);
        commonWeb.createDkqquery(userId, new DataListener<Dkqrequset>() {
            @Override
            public void onSuccess(Dkqrequset data) {
                List<String> list = new ArrayList<>();
                if (data != null && data.getList() != null) {
                    for (DkqListPay o : data.getList()) {
                        // Each order line shows amount, voucher amount and status text, with the
                        // creation date on a second line.
                        list.add("金额：￥" + o.getPrice() + "    抵扣券：" + o.getRebate() + "    " + statusText(o.getStatus())
                                + "\n" + o.getCreateDate());
                    }
                }
                show(0, list);
            }
        });
        commonWeb.createUseraccount(userId, new DataListener<List<Useraccount>>() {
            @Override
            public void onSuccess(List<Useraccount> data) {
                List<String> list = new ArrayList<>();
                if (data != null) {
                    for (Useraccount o : data) {
                        // When remarks are null, both the remark and its spacing are left out, and
                        // the line starts at the amount.
                        list.add((o.getRemarks() == null ? "" : o.getRemarks() + "    ") + "金额：" + o.getMoney()
                                + "    余额：" + o.getBalance() + "\n" + o.getCreateDate());
                    }
                }
                show(1, list);
            }
        });
        commonWeb.createUserokRecharge(userId, new DataListener<List<OkRecharge.Data>>() {
            @Override
            public void onSuccess(List<OkRecharge.Data> data) {
                List<String> list = new ArrayList<>();
                if (data != null) {
                    for (OkRecharge.Data o : data) {
                        // A way code of "10" is labelled as Alipay. Every other code, null
                        // included, shows the generic label.
                        list.add(("10".equals(o.getWay()) ? "支付宝" : "其他方式") + "充值：￥" + o.getMoney() + "    "
                                + statusText(o.getStatus()) + "\n" + o.getCreateDate());
                    }
                }
                show(2, list);
            }
        });
    }

    /** 状态码：10 待支付，20 已支付；其他原样显示 */
    private static String statusText(String status) {
        // A null status gives an empty string, and a code like "30" is shown unchanged.
        if ("10".equals(status)) {
            return "待支付";
        } else if ("20".equals(status)) {
            return "已支付";
        }
        return status == null ? "" : status;
    }

    /**
     * Always stores the list. It refreshes the visible list only for the selected tab, so a reply
     * for a hidden tab waits until that tab is tapped.
     */
    private void show(int index, List<String> list) {
        rows.set(index, list);
        if (index == current) {
            adapter.clear();
            adapter.addAll(list);
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled here and never reaches the base handler.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Marks the tapped tab as current and highlights only that one. If the clicked view is not
        // a tab, current stays the same and every tab gets the default color.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                current = i;
            }
            tabs[i].setTextColor(Color.parseColor(tabs[i] == v ? "#E8423B" : "#333333"));
        }
        show(current, rows.get(current));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_popwindow;
    }
}
