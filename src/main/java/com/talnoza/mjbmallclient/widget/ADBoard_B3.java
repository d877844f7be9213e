/*
 * Four-image ad board: passes ad_board_b3 and a count of 4 to ADImageBoard, which fills ll1_imbtn1
 * to ll1_imbtn4 from the columns in order.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.R;

import java.util.List;

/**广告布局3*一行四图**/
public class ADBoard_B3 extends ADImageBoard {

    public ADBoard_B3(Context context, List<ADBoardBean.ColumnListBean> columnList) {
        super(context, columnList, R.layout.ad_board_b3, 4);
    }
}
