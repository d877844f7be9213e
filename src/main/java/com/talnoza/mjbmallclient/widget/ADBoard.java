/*
 * Builds one titled section of ad boards inside a card. The section has a title bar that opens
 * HomeColumnActivity, followed by a vertical stack of board views chosen by the type codes in
 * adNums. The five-argument constructor stores its parameters before calling initView, which reads
 * them. All boards share columnList: each board is built from the list as it stands, and for codes
 * below 10 the front of the list is then cut by that type's entry count from boardsNum, so the
 * next board starts at the entries that follow. Codes 11 to 14 leave the list as it is.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.HomeColumnActivity;
import com.talnoza.mjbmallclient.utils.CommonUtil;

import java.util.List;

public class ADBoard extends LinearLayout {

    public static final int LINEARLAYOUT_ID=10;

    public static final int B1 = 1;
    public static final int B2 = 2;
    public static final int B3 = 3;
    public static final int B4 = 4;
    public static final int B5 = 5;
    public static final int B6 = 6;
    public static final int B7 = 7;
    public static final int B8 = 8;
    public static final int B9 = 9;
    private TextView tv1, tv2, tv3;
    private boolean isRun = true;
    private long mHour = 1, mMin = 0, mSecond = 0;
    private LinearLayout view;
   /**
    * Read in order by initView. A code with no matching case adds no board, but a 0 still cuts one
    * entry from the list.
    */
   private int[]adNums;//广告布局类型
    /**
     * Indexed by type code minus one: type 4 reads boardsNum[3] = 3 and type 8 reads boardsNum[7]
     * = 5. A code of 0 also reads index 0, giving 1.
     */
    private int[]boardsNum= new int[]{1, 2, 4, 3, 4, 2, 4, 5, 3};//广告布局对应的数据数量
    private String title_name;
   private String titleclickId;
   /**
    * Reassigned to a subList view after each board below type 10. A board built earlier keeps the
    * reference it was given, so later cuts do not shift its entries.
    */
   private List<ADBoardBean.ColumnListBean>columnList;
   /**
    * Number of entries the current board takes; the list is cut by it before the next board.
    */
   private int currentNum=0;

    /**
     * This constructor and the two below never call initView, so they leave the board empty.
     */
    public ADBoard(Context context) {
        super(context);
    }

    public ADBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ADBoard(final Context context, String id, String name, int[]adNumsParam, List<ADBoardBean.ColumnListBean>columnList) {
        super(context);
        titleclickId=id;//分类跳转
        title_name=name;
        adNums=adNumsParam;//当前需要几个广告布局
        this.columnList=columnList;//当前布局所需的数据参数
        // initView fills the CardView found in the inflated layout_adboard, and the layout root
        // then becomes this view's only child.
        View view = View.inflate(context, R.layout.layout_adboard, null);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        initView(context,cardView);
        addView(view);
    }

    private void initView(final Context context,CardView cardView){
          //标题栏布局*******************************************************************************

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The zero sizes are overwritten on the next two lines: the bar fills the card's width and
        // wraps its height.
        ViewGroup.LayoutParams relativeLayoutparam = new ViewGroup.LayoutParams(0, 0);
        relativeLayoutparam.height = LayoutParams.WRAP_CONTENT;
        relativeLayoutparam.width = LayoutParams.MATCH_PARENT;
        relativeLayout.setLayoutParams(relativeLayoutparam);

        TextView tv_title = new TextView(context);
        tv_title.setTextColor(CommonUtil.getColor(R.color.text_setting));
        tv_title.setTextSize(14);
        tv_title.setText(title_name);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // setMargins takes pixels, so these gaps of 10 do not scale with screen density.
        params.setMargins(10, 10, 10, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(tv_title, params);
        // The listener sits on the whole bar rather than on a label. A tap on the title or on the
        // more label opens HomeColumnActivity with titleclickId under the extra key areaPosId.
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                   Intent intent=new Intent(context, HomeColumnActivity.class);
                   intent.putExtra("areaPosId",titleclickId);
                   context.startActivity(intent);
            }
        });

        TextView tv_more = new TextView(context);
        tv_more.setText("更多");
        RelativeLayout.LayoutParams paramsmore = new RelativeLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsmore.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsmore.setMargins(0, 0, 10, 0);
        paramsmore.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(tv_more, paramsmore);


        //布局构造************************************************************************************

        LinearLayout ll = new LinearLayout(context);
        // Holds the title bar first, then one board per type code in adNums order.
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(0, 0);
        layParam.width = LayoutParams.MATCH_PARENT;
        layParam.height = LayoutParams.WRAP_CONTENT;
        ll.setLayoutParams(layParam);
        ll.addView(relativeLayout);//添加标题

        // Each board is constructed from columnList before the cut below, so it sees only the
        // entries left over by the boards above it.
        for(int adNum: adNums){
            switch (adNum){
                case B1:
                    ADBoard_B1 b1=new ADBoard_B1(context,columnList);
                    ll.addView(b1);
                    break;
                case B2:
                    ADBoard_B2 b2=new ADBoard_B2(context,columnList);
                    ll.addView(b2);
                    break;
                case B3:
                    ADBoard_B3 b3=new ADBoard_B3(context,columnList);
                    ll.addView(b3);
                    break;
                case B4:
                    ADBoard_B4 b4=new ADBoard_B4(context,columnList);
                    ll.addView(b4);
                    break;
                case B5:
                    ADBoard_B5 b5=new ADBoard_B5(context,columnList);
                    ll.addView(b5);
                    break;
                case B6:
                    ADBoard_B6 b6=new ADBoard_B6(context,columnList);
                    ll.addView(b6);
                    break;
                case B7:
                    ADBoard_B7 b7=new ADBoard_B7(context,columnList);
                    ll.addView(b7);
                    break;
                case B8:
                    ADBoard_B8 b8=new ADBoard_B8(context,columnList);
                    ll.addView(b8);
                    break;
                case B9:
                    ADBoard_B9 b9=new ADBoard_B9(context,columnList);
                    ll.addView(b9);
                    break;
                // Codes 11 to 14 build their boards but skip the cut below, so the board after one
                // of them receives the same entries.
                case 11:
                    ADBoard_B11 b11=new ADBoard_B11(context,columnList);
                    ll.addView(b11);
                    break;
                case 12:
                    ADBoard_B12 b12=new ADBoard_B12(context,columnList);
                    ll.addView(b12);
                    break;
                case 13:
                    ADBoard_B13 b13=new ADBoard_B13(context,columnList);
                    ll.addView(b13);
                    break;
                case 14:
                    ADBoard_B14 b14=new ADBoard_B14(context,columnList);
                    ll.addView(b14);
                    break;
            }
            // Only codes below 10 have a count in boardsNum. Code 0 is sent to index 0 because 0 -
            // 1 would be out of range; for example, type 3 reads boardsNum[2] = 4.
            if (adNum<10){
              if (adNum==0){
                  currentNum=boardsNum[adNum];
              }else {
                  currentNum=boardsNum[adNum-1];
              }
              // Example with adNums {1, 2}: after type 1 the list starts at old index 1, after
              // type 2 (two entries) at old index 3. Once currentNum passes the size, the list
              // is left as it is.
              if (currentNum<= columnList.size()){
                  columnList= columnList.subList(currentNum, columnList.size());
              }
            }
        }
        cardView.addView(ll);
    }
}
