/*
 * Single-image ad board: inflates ad_board_b1, sizes its container from the device width, and
 * hands the image view with the received entry list to CommonUtil.setImgAndOnClick.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.utils.CommonUtil;

import java.util.List;

/**广告布局1**/
public class ADBoard_B1  extends LinearLayout {

    private Context context;
    private List<ADBoardBean.ColumnListBean>columnList;

    /**
     * Builds nothing; only the two-argument constructor inflates and fills the board.
     */
    public ADBoard_B1(Context context) {
        super(context);
    }



    /**
     * Both fields are set before initView, which reads context and columnList.
     */
    public ADBoard_B1(Context context, List<ADBoardBean.ColumnListBean> columnListParam) {
        super(context);
        columnList=columnListParam;
        this.context=context;
        View view = View.inflate(context, R.layout.ad_board_b1, null);
        initView(view);

        addView(view);
    }

    public ADBoard_B1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADBoard_B1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView(final View view){
        int ivWidth = CommonUtil.getDeviceWidth() - 12;//设置商品图片的宽高比
          ImageView ll1_imbtn1=(ImageView)view.findViewById(R.id.ll1_imbtn1);//获得图片控件
          LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll);


          // The container height is a quarter of the width less 12: on a 1080-wide screen, (1080 -
          // 12) * 0.25 = 267.
          LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ivWidth * 0.25));
          ll.setLayoutParams(lp);
          CommonUtil.setImgAndOnClick(context,columnList,ll1_imbtn1);//给广告布局设置数据
    }
}
