/*
 * Shows the current user's voucher balance and links to two other screens. initData asks CommonWeb
 * for the balance using the id of the user read from AppApplication, and its listener writes the
 * result into tv_dkqmoney once the reply arrives. Because onCreate and onResume both call
 * initData, a fresh launch sends two requests, and each return to this screen fetches the balance
 * again.
 */
package com.talnoza.mjbmallclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.UserDKQ;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.user.MyPopwindow;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;

//返现券界面
public class RebateActivity extends Activity {
    /**
     * Last balance received, written only by the listener in initData; it may be null.
     */
    private String balance;
    private TextView tv_dkqmoney;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_qianbao);
        TextView tv_chaxun = (TextView) findViewById(R.id.tv_chaxun);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        LinearLayout ll_startpay = (LinearLayout) findViewById(R.id.ll_startpay);
        // Kept as a field because the asynchronous listener writes into it after onCreate has
        // returned.
        tv_dkqmoney = (TextView) findViewById(R.id.tv_dkqmoney);

        initData();
        ll_startpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RebateActivity.this, SeleatepayActivity.class);
                startActivity(intent);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAGSSS", "执行了方法");
                Intent intent = new Intent(RebateActivity.this, MyPopwindow.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds a new CommonWeb on every call, so each call is an independent request with its own
     * listener.
     */
    private void initData() {
        CommonWeb commonWeb = new CommonWeb(this);
        commonWeb.createUserDkq(AppApplication.getApp().readUser().getId(), new DataListener<UserDKQ>() {
            @Override
            public void onSuccess(UserDKQ data) {
                super.onSuccess(data);
                balance = data.getBalance();
                // A missing balance is shown as "0" rather than leaving the previous text or
                // showing nothing.
                if (balance == null) {
                    tv_dkqmoney.setText("0");
                } else {
                    tv_dkqmoney.setText(balance);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance whenever the screen comes back into view.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
