/*
 * One large and three small image board. It inflates ad_board_b13 and sets the container to half
 * of the width less 13, giving the first image that full height and the other three a quarter
 * each. It then calls readUser on the application, runs CollectionModel.addCollect for the first
 * four entries, and passes the four image views with the list to CommonUtil.setImgAndOnClick.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.model.CollectionModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.List;

/**一大三小广告布局**/
public class ADBoard_B13 extends LinearLayout {

    private Context context;
    private List<ADBoardBean.ColumnListBean>columnList;
    /**
     * Builds nothing; only the two-argument constructor inflates and fills the board.
     */
    public ADBoard_B13(Context context) {
        super(context);
    }



    public ADBoard_B13(Context context, List<ADBoardBean.ColumnListBean> columnListParam) {
        super(context);
        columnList=columnListParam;
        this.context=context;
        View view = View.inflate(context, R.layout.ad_board_b13, null);
        initView(view);

        addView(view);
    }

    public ADBoard_B13(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    private void initView(View view){
        int ivWidth = CommonUtil.getDeviceWidth()-13;//设置商品图片的宽高比
        ImageView ll2_imbtn1=(ImageView)view.findViewById(R.id.ll2_imbtn11);//获得图片控件
        ImageView ll2_imbtn2=(ImageView)view.findViewById(R.id.ll2_imbtn22);//获得图片控件
        ImageView ll2_imbtn3=(ImageView)view.findViewById(R.id.ll2_imbtn33);//获得图片控件
        ImageView ll2_imbtn4=(ImageView)view.findViewById(R.id.ll2_imbtn44);//获得图片控件

        LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll);
        LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ivWidth * 0.5));
        ll.setLayoutParams(lp);

        // These casts need each image's parent in ad_board_b13 to be a LinearLayout, or they throw
        // ClassCastException.
        LinearLayout.LayoutParams layParamRight1=(LinearLayout.LayoutParams)ll2_imbtn1.getLayoutParams();
        LinearLayout.LayoutParams layParamRight2=(LinearLayout.LayoutParams)ll2_imbtn2.getLayoutParams();
        LinearLayout.LayoutParams layParamRight3=(LinearLayout.LayoutParams)ll2_imbtn3.getLayoutParams();
        LinearLayout.LayoutParams layParamRight4=(LinearLayout.LayoutParams)ll2_imbtn4.getLayoutParams();
        // Heights are edited on the images' own params and applied with setLayoutParams below. For
        // a 1080 width that gives 533 for the first image and 266 for each of the others.
        layParamRight1.height = (int) (ivWidth * 0.5);
        layParamRight2.height = (int) (ivWidth * 0.25);
        layParamRight3.height = (int) (ivWidth * 0.25);
        layParamRight4.height = (int) (ivWidth * 0.25);
        ll2_imbtn1.setLayoutParams(layParamRight1);
        ll2_imbtn2.setLayoutParams(layParamRight2);
        ll2_imbtn3.setLayoutParams(layParamRight3);
        ll2_imbtn4.setLayoutParams(layParamRight4);
        AppApplication.getApp().readUser();
        // Entries 0 to 3 are read without a size check, so the list needs at least four entries.
        for(int x=0;x<4;x++){
            ADBoardBean.ColumnListBean bean=columnList.get(x);
            CollectionModel coll=new CollectionModel(context);
            // The success listener logs data.toString() under tagXXFFFF and does nothing else.
            coll.addCollect(bean.getBussId(), bean.getType(), new DataListener() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    Log.i("tagXXFFFF",data.toString());
                }
            });
        }

        // Called last, once all image sizes are applied.
        CommonUtil.setImgAndOnClick(context,columnList,ll2_imbtn1,ll2_imbtn2,ll2_imbtn3,ll2_imbtn4);
    }

    public ADBoard_B13(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
