/*
 * Shows one image full screen: the title is fixed, the image URL comes from the url extra, and
 * Universal Image Loader loads it into the view. onClick finishes for any view, so both the back
 * arrow and the image close the screen.
 */
package com.talnoza.mjbmallclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.base.BaseActivity;

/**
 * 查看大图：显示 url 指向的图片，点击返回
 */
public class PhotoView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("查看图片");
        findViewById(R.id.iv_back).setOnClickListener(this);
        ImageView iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        // Loading runs in the background; ImageLoader must already be initialised before this
        // screen opens, or displayImage throws.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), iv_photo);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }
}
