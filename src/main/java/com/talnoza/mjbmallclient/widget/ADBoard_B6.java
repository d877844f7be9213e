/*
 * Two-image ad board: passes ad_board_b6 and a count of 2 to ADImageBoard, which fills ll1_imbtn1
 * and ll1_imbtn2 from the first two columns.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.R;

import java.util.List;

/**广告布局6*左右两张大图**/
public class ADBoard_B6 extends ADImageBoard {

    public ADBoard_B6(Context context, List<ADBoardBean.ColumnListBean> columnList) {
        super(context, columnList, R.layout.ad_board_b6, 2);
    }
}
