/*
 * Registration form: phone, code and password. RegisterModel receives mHandler and reports whether
 * the code was sent through GET_CODE_SUCCESS or GET_CODE_FAILED messages. On success, the handler
 * disables the code button and runs a once-a-second COUNT_DOWN loop through the same handler.
 * Submit passes the fields to the overridable submit, which ForgotPwd replaces. onDestroy drops
 * every pending message so no tick touches the views after the screen is gone.
 */
package com.talnoza.mjbmallclient.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.model.RegisterModel;
import com.talnoza.mjbmallclient.utils.ToastUtil;

/**
 * 注册界面：手机号 + 验证码 + 密码。获取验证码的结果经 Handler 回来，成功后按钮倒计时 60 秒。
 * ForgotPwd 继承本类，共用表单与验证码按钮。
 */
public class UserRegister extends BaseActivity {
    /** 倒计时每秒一次的消息 */
    private static final int COUNT_DOWN = 100;
    protected EditText et_phone;
    protected EditText et_code;
    protected EditText et_password;
    protected Button btn_get_code;
    protected Button btn_submit;
    protected TextView tv_title;
    protected RegisterModel registerModel;
    /**
     * Seconds left in the countdown. It is only read and written inside handleMessage.
     */
    private int seconds;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can update the button
     * directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RegisterModel.GET_CODE_SUCCESS:
                    ToastUtil.showToast("验证码已发送，请注意查收");
                    // The first tick is sent at once, so "60" shows right away. Ticks then show 60
                    // down to 1, one second apart. The tick after 1 finds seconds at 0 and
                    // re-enables the button, about 60 seconds after success.
                    seconds = 60;
                    btn_get_code.setEnabled(false);
                    sendEmptyMessage(COUNT_DOWN);
                    break;
                case RegisterModel.GET_CODE_FAILED:
                    ToastUtil.showToast("获取验证码失败，请重试");
                    // Re-enables the button and resets its label so the user can ask again.
                    btn_get_code.setEnabled(true);
                    btn_get_code.setText("获取验证码");
                    break;
                case COUNT_DOWN:
                    if (seconds > 0) {
                        btn_get_code.setText(seconds + "秒后重新获取");
                        seconds--;
                        sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                    } else {
                        btn_get_code.setEnabled(true);
                        btn_get_code.setText("获取验证码");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注册");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // The model gets the handler so it can post its code results back to this activity.
        registerModel = new RegisterModel(this, mHandler);
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // The button stays enabled until success arrives, so each tap before then calls
                // getCode again.
                registerModel.getCode(et_phone.getText().toString().trim());
                break;
            case R.id.btn_submit:
                submit(et_phone.getText().toString().trim(), et_password.getText().toString(),
                        et_code.getText().toString().trim());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Subclasses override this to change what submit does. Note the order here: phone, password,
     * code.
     */
    protected void submit(String phone, String pwd, String code) {
        registerModel.register(phone, pwd, code);
    }

    @Override
    protected void onDestroy() {
        // Without this, a pending COUNT_DOWN tick would keep rescheduling itself and updating the
        // button after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_register;
    }
}
