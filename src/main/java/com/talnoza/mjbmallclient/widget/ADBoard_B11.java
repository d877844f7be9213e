/*
 * Four-item price board. It inflates ad_board_b11 and sizes its two rows from the device width.
 * For each list entry it writes the old price, struck through, and the new price into the matching
 * pair of text views, then calls CollectionModel.addCollect with the entry's bussId and type.
 * Afterwards the four image views and the list go to CommonUtil.setImgAndOnClick. Entry x of the
 * list feeds the x-th old and new price views.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.model.CollectionModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.ArrayList;
import java.util.List;

/**带价格的广告布局**/
public class ADBoard_B11 extends LinearLayout {

    private Context context;
    private List<ADBoardBean.ColumnListBean>columnList;
    private TextView tvprice1,tvprice2,tvprice3,tvprice4;
    private TextView newprice1,newprice2,newprice3,newprice4;

    public ADBoard_B11(Context context) {
        super(context);
    }



    public ADBoard_B11(Context context, List<ADBoardBean.ColumnListBean> columnListParam) {
        super(context);
        columnList=columnListParam;
        this.context=context;
        View view = View.inflate(context, R.layout.ad_board_b11, null);
        initView(view);
        addView(view);
    }

    public ADBoard_B11(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    private void initView(View view){
        int ivWidth = CommonUtil.getDeviceWidth()-15;//设置商品图片的宽高比
        ImageView ll2_imbtn1=(ImageView)view.findViewById(R.id.ll2_imbtn11);//获得图片控件
        ImageView ll2_imbtn2=(ImageView)view.findViewById(R.id.ll2_imbtn22);//获得图片控件
        ImageView ll2_imbtn3=(ImageView)view.findViewById(R.id.ll2_imbtn33);//获得图片控件
        ImageView ll2_imbtn4=(ImageView)view.findViewById(R.id.ll2_imbtn44);//获得图片控件
        tvprice1=(TextView)view.findViewById(R.id.price1);
        tvprice2=(TextView)view.findViewById(R.id.price2);
        tvprice3=(TextView)view.findViewById(R.id.price3);
        tvprice4=(TextView)view.findViewById(R.id.price4);
        newprice1=(TextView) view.findViewById(R.id.newprice1);
        newprice2=(TextView) view.findViewById(R.id.newprice2);
        newprice3=(TextView) view.findViewById(R.id.newprice3);
        newprice4=(TextView) view.findViewById(R.id.newprice4);

        // These lists let the loop below reach slot x by index. They hold four views each, so
        // columnList must have at most four entries or the loop indexes past them.
        ArrayList<TextView>tvlist=new ArrayList<TextView>();
        tvlist.add(tvprice1);
        tvlist.add(tvprice2);
        tvlist.add(tvprice3);
        tvlist.add(tvprice4);
        ArrayList<TextView>tvnewlist=new ArrayList<TextView>();
        tvnewlist.add(newprice1);
        tvnewlist.add(newprice2);
        tvnewlist.add(newprice3);
        tvnewlist.add(newprice4);

        LinearLayout ll=(LinearLayout)view.findViewById(R.id.llone);
        // The top row is a quarter of the width less 15 and the second row an eighth of it: for a
        // 1080 width, 1065 * 0.25 = 266 and 1065 * 0.125 = 133.
        LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ivWidth * 0.25));
        ll.setLayoutParams(lp);

        LinearLayout lltwo=(LinearLayout)view.findViewById(R.id.lltwo);
        LinearLayout.LayoutParams lp1 = new  LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ivWidth * 0.125));
        lltwo.setLayoutParams(lp1);

        for(int x=0;x<columnList.size();x++){

            ADBoardBean.ColumnListBean bean=columnList.get(x);
            Log.i("tagXXFFFF","执行了这里"+columnList.get(x).getNewPrice());
            //加入收藏**************************************
            CollectionModel coll=new CollectionModel(context);
            tvlist.get(x).setText(columnList.get(x).getPrice());
            // The flag is set on this view's own paint, so only the old price is drawn struck
            // through.
            tvlist.get(x).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中横线

            tvnewlist.get(x).setText(columnList.get(x).getNewPrice());
            coll.addCollect(bean.getBussId(), bean.getType(), new DataListener() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                }
            });
        }

        // Runs after the loop, with the same full list and the four image views.
        CommonUtil.setImgAndOnClick(context,columnList,ll2_imbtn1,ll2_imbtn2,ll2_imbtn3,ll2_imbtn4);

    }

    public ADBoard_B11(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
