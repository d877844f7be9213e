/*
 * Four-image ad board: inflates ad_board_b12 and sets its container to half of the width less 13.
 * It then calls CollectionModel.addCollect for the first four entries and hands the four image
 * views and the list to CommonUtil.setImgAndOnClick.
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
import com.talnoza.mjbmallclient.model.CollectionModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.List;

/**四图广告布局**/
public class ADBoard_B12 extends LinearLayout {

    private Context context;
    private List<ADBoardBean.ColumnListBean>columnList;
    /**
     * Builds nothing; only the two-argument constructor inflates and fills the board.
     */
    public ADBoard_B12(Context context) {
        super(context);
    }



    public ADBoard_B12(Context context, List<ADBoardBean.ColumnListBean> columnListParam) {
        super(context);
        columnList=columnListParam;
        this.context=context;
        View view = View.inflate(context, R.layout.ad_board_b12, null);
        initView(view);

        addView(view);
    }

    public ADBoard_B12(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    private void initView(View view){
        int ivWidth = CommonUtil.getDeviceWidth()-13;//设置商品图片的宽高比
        ImageView ll2_imbtn1=(ImageView)view.findViewById(R.id.ll2_imbtn11);//获得图片控件
        ImageView ll2_imbtn2=(ImageView)view.findViewById(R.id.ll2_imbtn22);//获得图片控件
        ImageView ll2_imbtn3=(ImageView)view.findViewById(R.id.ll2_imbtn33);//获得图片控件
        ImageView ll2_imbtn4=(ImageView)view.findViewById(R.id.ll2_imbtn44);//获得图片控件

        LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll);
        // For a 1080 width the container is (1080 - 13) * 0.5 = 533.5, cut to 533 by the int cast.
        LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ivWidth * 0.5));
        ll.setLayoutParams(lp);

        // Entries 0 to 3 are read without a size check, so a list shorter than four throws
        // IndexOutOfBoundsException before any image is set.
        for(int x=0;x<4;x++){
            ADBoardBean.ColumnListBean bean=columnList.get(x);
            // One CollectionModel per entry, each given the entry's bussId and type; on success
            // the listener logs data.toString() under the tag tagXXFFFF.
            CollectionModel coll=new CollectionModel(context);
            coll.addCollect(bean.getBussId(), bean.getType(), new DataListener() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    Log.i("tagXXFFFF",data.toString());
                }
            });
        }

        CommonUtil.setImgAndOnClick(context,columnList,ll2_imbtn1,ll2_imbtn2,ll2_imbtn3,ll2_imbtn4);

    }

    public ADBoard_B12(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
