package com.talnoza.mjbmallclient.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.talnoza.mjbmallclient.R;

public class HttpDemoActivity extends AppCompatActivity {
   public static  HttpDemoActivity instance;
    TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http_demo);
        // Static reference through which other code calls setTv. It holds the most recently
        // created instance until that instance is destroyed.
        instance =this;
        tv = (TextView) findViewById(R.id.tv);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
    public void setTv(String string){
        tv.setText(""+string);
    }
}
