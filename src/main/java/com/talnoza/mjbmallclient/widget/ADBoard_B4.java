/*
 * Three-image ad board: passes ad_board_b4 and a count of 3 to ADImageBoard, which fills
 * ll1_imbtn1 to ll1_imbtn3 from the columns in order.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.R;

import java.util.List;

/**广告布局4*左一大图右两小图**/
public class ADBoard_B4 extends ADImageBoard {

    public ADBoard_B4(Context context, List<ADBoardBean.ColumnListBean> columnList) {
        super(context, columnList, R.layout.ad_board_b4, 3);
    }
}
