/*
 * Runs a three-page guide held in a ViewFlipper, moved by horizontal swipes. pageIndex tracks the
 * shown page and changePoint highlights the matching dot. A right-to-left swipe on the last page
 * opens MainActivity, passes on the HomeBean from the "location" extra, and finishes.
 * huanyingbutton also opens MainActivity, but without that extra.
 */
package com.talnoza.mjbmallclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;
import com.talnoza.mjbmallclient.Entity.HomeBean;
import com.talnoza.mjbmallclient.R;

//引导界面
public class GuideActivity extends Activity {
	/**
	 * Two animation pairs: in_lefttoright and out_lefttoright for going back, in_righttoleft and
	 * out_righttoleft for going forward.
	 */
	private Animation in_lefttoright,out_lefttoright ,out_righttoleft,in_righttoleft;
	private ViewFlipper viewflipper;
	/**
	 * startx is taken on ACTION_DOWN and endx on ACTION_UP; their order decides the swipe
	 * direction.
	 */
	private float startx, endx;
	private ImageView iv_point1 ,iv_point2, iv_point3 ;
	private  HomeBean data;
	/**
	 * This screen's page index, so a new or recreated guide starts at page 0 like its flipper. It
	 * stays in 0..2, in step with the flipper's shown child.
	 */
	public int pageIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// The "location" extra is required. If it is missing, data is null and the log call below
		// throws.
		data = (HomeBean) getIntent().getSerializableExtra("location");
		Log.i("homeBeanmainactivty",data.toString());
		 in_lefttoright = AnimationUtils.loadAnimation(this, R.anim.in_lefttoright);
		 out_righttoleft = AnimationUtils.loadAnimation(this, R.anim.out_righttoleft);
		 in_righttoleft = AnimationUtils.loadAnimation(this, R.anim.in_righttoleft);
		 out_lefttoright = AnimationUtils.loadAnimation(this, R.anim.out_lefttoright);
		 viewflipper = (ViewFlipper) findViewById(R.id.viewflipper1);

		iv_point1 = (ImageView) findViewById(R.id.iv_point1);
		iv_point2 = (ImageView) findViewById(R.id.iv_point2);
		iv_point3 = (ImageView) findViewById(R.id.iv_point3);
		// Highlights the first dot to match page 0.
		changePoint(0);
	}
	
	//指示圆点，先全部设为默认颜色，然后根据index高亮对应圆点
	private void changePoint(int index) {
		// Resets all three dots to the dim colour, then highlights one. Index 0 and 1 pick the
		// first and second dots, and any other value picks the third.
		iv_point1.setBackgroundColor(0xaaffffff);
		iv_point2.setBackgroundColor(0xaaffffff);
		iv_point3.setBackgroundColor(0xaaffffff);
		if(index==0){
			iv_point1.setBackgroundColor(0xaa00ffff);
		}else if(index==1){
			iv_point2.setBackgroundColor(0xaa00ffff);
		}else{
			iv_point3.setBackgroundColor(0xaa00ffff);
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes only DOWN and UP and sends every other action to the superclass. An UP event
		// with equal x values moves nothing but still returns true.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 记录下按下的坐标
			startx = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			endx = event.getX();
			// 从左向右滑动（左进右出）
			if (endx > startx) {
				// On page 0 a back swipe is ignored, which keeps pageIndex at or above 0.
				if(pageIndex>0){

				viewflipper.setInAnimation(in_lefttoright);
				viewflipper.setOutAnimation(out_lefttoright);
				viewflipper.showPrevious(); // 显示上一个子View
				pageIndex--;
				changePoint(pageIndex);
				}
			}
			// 从右向左滑动（右进左出）
			else if (endx < startx) {
				// Below page 2 the swipe moves forward. For example, from pageIndex 1 it becomes
				// 2, shows the third page and lights the third dot. On page 2 the next forward
				// swipe leaves the guide instead.
				if(pageIndex<2){
				pageIndex++;
				viewflipper.setInAnimation(in_righttoleft);
				viewflipper.setOutAnimation(out_righttoleft);
				viewflipper.showNext(); // 显示下一个子View
				changePoint(pageIndex);// 改变指示点的下标

				}else{
					Intent intent = new Intent();
					// Passes the HomeBean received in onCreate on to MainActivity under the same
					// "location" key.
					intent.putExtra("location",data);
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					finish();

				}
			}

		} else
			return super.onTouchEvent(event);
		return true;
	}
	
	//按钮点击事件
	public void huanyingbutton(View v){
		// Called through the layout's button. Unlike the swipe exit, it starts MainActivity with
		// no "location" extra.
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to Baidu mobile statistics, paired with StatService.onPause below.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
