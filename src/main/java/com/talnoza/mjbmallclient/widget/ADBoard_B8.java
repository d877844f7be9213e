/*
 * Five-image ad board: passes ad_board_b8 and a count of 5 to ADImageBoard, which fills all of
 * ll1_imbtn1 to ll1_imbtn5 from the columns.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.R;

import java.util.List;

/**广告布局8*上两图下三图**/
public class ADBoard_B8 extends ADImageBoard {

    public ADBoard_B8(Context context, List<ADBoardBean.ColumnListBean> columnList) {
        super(context, columnList, R.layout.ad_board_b8, 5);
    }
}
