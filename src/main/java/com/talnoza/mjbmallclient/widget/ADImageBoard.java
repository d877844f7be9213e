/*
 * Base view for image-only ad boards. The constructor inflates the given layout, collects its
 * first imageCount ImageViews by fixed ids, hands them with the columns to
 * CommonUtil.setImgAndOnClick, and adds the layout at full width. Subclasses only choose the
 * layout and the count.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.utils.CommonUtil;

import java.util.List;

/**
 * 只有图片的广告布局（B3~B9）的公共部分：填充布局，把数据按顺序交给图片 ll1_imbtn1、ll1_imbtn2……
 */
public class ADImageBoard extends LinearLayout {

    /**
     * Ids are taken in order, so imageCount must be 1 to 5, and the layout must contain ll1_imbtn1
     * up to the id at that count; a count of 6 would index past this array.
     */
    private static final int[] IMAGE_IDS = {R.id.ll1_imbtn1, R.id.ll1_imbtn2, R.id.ll1_imbtn3,
            R.id.ll1_imbtn4, R.id.ll1_imbtn5};

    /** imageCount：布局里的图片数，即该布局对应的数据数量 */
    protected ADImageBoard(Context context, List<ADBoardBean.ColumnListBean> columnList, int layoutId, int imageCount) {
        super(context);
        View view = View.inflate(context, layoutId, null);
        ImageView[] images = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            images[i] = (ImageView) view.findViewById(IMAGE_IDS[i]);//获得图片控件
        }
        // Column i goes to image i; images or columns without a partner stay unused.
        CommonUtil.setImgAndOnClick(context, columnList, images);//给广告布局设置数据
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
