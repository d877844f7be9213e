/*
 * Two-image ad board, left and right: inflates ad_board_b2, sets its container height from the
 * device width, and hands both image views with the entry list to CommonUtil.setImgAndOnClick.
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

/**广告布局1*左右**/
public class ADBoard_B2 extends LinearLayout {

    private Context context;
    private List<ADBoardBean.ColumnListBean>columnList;

    /**
     * Builds nothing; only the two-argument constructor inflates and fills the board.
     */
    public ADBoard_B2(Context context) {
        super(context);
    }



    public ADBoard_B2(Context context, List<ADBoardBean.ColumnListBean> columnListParam) {
        super(context);
        columnList=columnListParam;
        // context and columnList are set before initView, which reads both.
        this.context=context;
        View view = View.inflate(context, R.layout.ad_board_b2, null);
        initView(view);

        addView(view);
    }

    public ADBoard_B2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADBoard_B2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView(final View view){
        int ivWidth = CommonUtil.getDeviceWidth() - 13;//设置商品图片的宽高比
        ImageView iv1=(ImageView)view.findViewById(R.id.ll1_imbtn1);//获得左边图片控件
        ImageView iv2=(ImageView)view.findViewById(R.id.ll1_imbtn2);//获得右边图片控件
        LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll);
        // The height is a quarter of the width less 13: a 1080 width gives 1067 * 0.25 = 266.75,
        // cut to 266 by the int cast.
        LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ivWidth * 0.25));
        ll.setLayoutParams(lp);
        CommonUtil.setImgAndOnClick(context,columnList,iv1,iv2);//给广告布局设置数据
    }
}
