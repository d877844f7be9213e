/*
 * Shows a simple message dialog with a title, a message, an OK button and an optional cancel
 * button, and reports which button closed it. The constructors store the texts, read from string
 * resources or taken as given, plus an optional callback, a bundle and the cancel flag. The views
 * themselves are built later in onCreate. Both buttons dismiss the dialog and then pass the
 * result, with the stored bundle, to the callback if there is one.
 */
package com.talnoza.mjbmallclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talnoza.mjbmallclient.R;

/**
 * 
 * 显示Alert信息的Dialog
 * 
 */
public class MJBAlertDialog extends Dialog {


	/**
	 * The cancel button is only made visible when this is true; otherwise the layout's own
	 * visibility for it stands. Only the two six-argument constructors can set it.
	 */
	private boolean showCancel;
	/**
	 * Not read by the dialog itself; it is handed back unchanged to onResult.
	 */
	private Bundle bundle;
	private AlertDialogUser user;
	private String msg;
	private String title;
  
    public MJBAlertDialog(Context context, int msgId) {
        super(context);
        this.showCancel = false;
        this.title ="提示";
        this.msg = context.getResources().getString(msgId);
        // Touching outside closes the dialog without passing through onOk or onCancel, so the
        // callback is not told in that case.
        setCanceledOnTouchOutside(true);
    }
    
    public MJBAlertDialog(Context context, int titleId, int msgId) {
        super(context);
        this.showCancel = false;
        this.title = context.getResources().getString(titleId);
        this.msg = context.getResources().getString(msgId);
        setCanceledOnTouchOutside(true);
    }


    public MJBAlertDialog(Context context, int titleId, int msgId, Bundle bundle, final AlertDialogUser user,boolean cancel) {
    	super(context);
    	this.title = context.getResources().getString(titleId);
        this.msg = context.getResources().getString(msgId);
        this.user = user;
        this.bundle = bundle;
        this.showCancel = cancel;
        setCanceledOnTouchOutside(true);
    }
    
    public MJBAlertDialog(Context context, String info) {
        super(context);
        this.showCancel = false;
        this.title ="提示";
        this.msg = info;
        setCanceledOnTouchOutside(true);
    }
    
    public MJBAlertDialog(Context context,String title, String info) {
        super(context);
        this.showCancel = false;
        this.title = title;
        this.msg = info;
        setCanceledOnTouchOutside(true);
    }


    public MJBAlertDialog(Context context, String title, String info,Bundle bundle, final AlertDialogUser user,boolean cancel) {
    	super(context);
    	this.title = title;
        this.msg = info;
        this.user = user;
        this.bundle = bundle;
        this.showCancel = cancel;
        setCanceledOnTouchOutside(true);
    }
    

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_alert_dialog);
        
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        // The window title is hidden by the no-title feature; the text the user sees is put in
        // tvTitle below, and only when title is not null.
        setTitle(title);
        View.OnClickListener lsn = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_ok)
                    onOk(v);
                else if (v.getId() == R.id.btn_cancel) {
                    onCancel(v);
                }
            }
        };
        btnCancel.setOnClickListener(lsn);
        btnOk.setOnClickListener(lsn);

        if (this.title != null) tvTitle.setText(title);
        // cancel按钮显示控制
        if (this.showCancel) btnCancel.setVisibility(View.VISIBLE);
        // 消息显示
        if (this.msg != null) ((TextView) findViewById(R.id.alert_message)).setText(msg);
    }

    /**
     * 确定按钮事件
     * @param v
     */
    public void onOk(View v) {
        // Dismisses first, then reports true; with no callback, the button only closes the dialog.
        dismiss();
        if (user != null) user.onResult(true, this.bundle);
    }

    /**
     * 取消按钮事件
     * @param v
     */
    public void onCancel(View v) {
        dismiss();
        if (user != null) user.onResult(false, this.bundle);
    }

    public interface AlertDialogUser {
        /**
         * Called when the dialog is closed; confirmed is true if the user
         * pressed the ok button.
         */
        void onResult(boolean confirmed, Bundle bundle);
    }

}
