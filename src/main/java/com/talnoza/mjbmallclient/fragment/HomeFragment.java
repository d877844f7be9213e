/*
 * Builds the mall app's home screen: a header bar with the area name, a search box, a search-type
 * picker and a login or more-menu button, plus a channel grid read from the local channel database
 * and a banner slider and ad boards loaded from the server for the current area. initView, called
 * through BaseFragment, inflates and wires the views first, so every other method that touches a
 * view needs it to have run. Area data flows from setTvLocation or pull-to-refresh into
 * initADBoard, which splits the server response between the slider and ADLayout. The homeModel and
 * popupWindow fields are shared between callbacks, and the public static homeFragment holds the
 * latest instance.
 */
package com.talnoza.mjbmallclient.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.daimajia.slider.library.SliderLayout;
import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.Entity.AreaMessage;
import com.talnoza.mjbmallclient.Entity.ChannelItem;
import com.talnoza.mjbmallclient.Entity.ChannelManage;
import com.talnoza.mjbmallclient.Entity.District;
import com.talnoza.mjbmallclient.Entity.HomeBean;
import com.talnoza.mjbmallclient.Entity.SlideImageBean;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.CategoryItemActivity;
import com.talnoza.mjbmallclient.activity.LocationActivity;
import com.talnoza.mjbmallclient.activity.MainActivity;
import com.talnoza.mjbmallclient.activity.SearchActivity;
import com.talnoza.mjbmallclient.activity.SortManagementActivity;
import com.talnoza.mjbmallclient.activity.SupermarketActivity;
import com.talnoza.mjbmallclient.activity.ZhaoshangActivity;
import com.talnoza.mjbmallclient.activity.my.MyErWeiMa;
import com.talnoza.mjbmallclient.activity.my.setting.YiJianFanKui;
import com.talnoza.mjbmallclient.activity.user.UserLogin;
import com.talnoza.mjbmallclient.adapter.OtherGridAdapter;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.app.Constant;
import com.talnoza.mjbmallclient.base.BaseFragment;
import com.talnoza.mjbmallclient.model.HomeModel;
import com.talnoza.mjbmallclient.model.UserInfoModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.utils.LogUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.widget.ADLayout;
import com.talnoza.mjbmallclient.widget.OtherGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because the class declares only a constructor that
 * takes a HomeBean and no no-argument one.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Home data passed in at construction; in this class it is only read for log output in
     * initView and setTvLocation.
     */
    private HomeBean databean;
    public static HomeFragment homeFragment;
    private SliderLayout mSliderLayout;
    private List<SlideImageBean> adImageList;
    private List<ImageView> imageViewList;
    private OtherGridView otherGridView;// 更多频道GridView
    private OtherGridAdapter otherGridAdapter;
    private TextView tv_location, tv_login;
    private HomeModel homeModel;
    private ADLayout adLayout;
    private View view;
    private Button bt_search;
    private EditText et_search;
    private ScrollView mScrollView;
    MaterialRefreshLayout mRefreshLaout;
    /**
     * Channels shown in the grid; setChannelItem and setGridView replace it with the list read
     * from ChannelManage, so this empty list is only in place until initView runs.
     */
    ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();

    private TextView tv_search_type;
    private ImageView iv_gengduo;
    /**
     * Popup for the logged-in more menu; refrashLogin assigns it each time the menu opens and
     * MessageClickListener dismisses it, so it refers to the most recently opened menu.
     */
    PopupWindow popupWindow;
    /**
     * Header bar whose background alpha ontouchscroll switches between transparent and opaque.
     */
    private LinearLayout ll;

    public HomeFragment(HomeBean data) {
        this.databean = data;
    }


    /**
     * Reloads the user's channels from the database and sets a fresh adapter. The item-click
     * listener set in setChannelItem stays attached to the view across setAdapter. Call this only
     * after initView has assigned otherGridView.
     */
    public void setGridView() {
        // The cast requires getUserChannel to return an ArrayList; any other List implementation
        // fails here with a ClassCastException.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
        otherGridAdapter = new OtherGridAdapter(getActivity(), userChannelList);
        otherGridView.setAdapter(otherGridAdapter);
    }

    @Override
    protected View initView() {
        // Views must exist before initData attaches listeners to them, hence this order.
        initChildView();// 初始化子视图
        initData();
        // Throws if the fragment was constructed with a null HomeBean.
        Log.i("DAATBEAN", databean.toString());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field holds the most recently created instance: it is replaced on every
        // onCreate and cleared when that instance is destroyed.
        homeFragment = HomeFragment.this;
    }

    /**
     * 初始化子视图
     */
    private void initChildView() {
        // Inflated with no parent; initView keeps the result in the view field and returns it.
        view = View.inflate(getActivity(), R.layout.fragment_home, null);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        // 200 of 255 makes the header about 78% opaque until the scroll listener changes it.
        ll.getBackground().setAlpha(200);//0~255透明度值
        otherGridView = (OtherGridView) view.findViewById(R.id.otherGridView);
        mSliderLayout = (SliderLayout) view.findViewById(R.id.slider);
        // 设置轮播的高度为屏幕的百分比
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Height is 45% of the screen width, and multiplying before dividing keeps integer
        // precision: a 1080 px wide screen gives 1080 * 45 = 48600, then 48600 / 100 = 486 px.
        int height = screenWidth * 45;
        ViewGroup.LayoutParams parm = mSliderLayout.getLayoutParams();
        parm.height = height / 100;
        mSliderLayout.setLayoutParams(parm);
        adLayout = (ADLayout) view.findViewById(R.id.adlayout);// 添加广告模块
        imageViewList = new ArrayList<ImageView>();
        bt_search = (Button) view.findViewById(R.id.bt_search);
        tv_search_type = (TextView) view.findViewById(R.id.tv_search_type);
        iv_gengduo = (ImageView) view.findViewById(R.id.iv_gengduo);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        // Needs tv_login and iv_gengduo, so it must follow their lookups.
        refrashLogin();
        tv_location = (TextView) view.findViewById(R.id.location);
        et_search = (EditText) view.findViewById(R.id.et_search);
        bt_search.setOnClickListener(this);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        // Changes the header colours as the page scrolls; see ontouchscroll.
        mScrollView.setOnTouchListener(new ontouchscroll());

        if (ConfigUtils.getString(getActivity(), ConfigName.AREANAME, Constant.DEFAULT_AREANAME).equals("涿州市")) {
            tv_location.setText(ConfigUtils.getString(getActivity(), ConfigName.AREANAME, Constant.DEFAULT_AREANAME));
        }
        tv_location.setText("涿州市");
        mRefreshLaout = (MaterialRefreshLayout) view.findViewById(R.id.refresh_view);
        CommonUtil.initRefreshLayout(mRefreshLaout, false, new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {

                // The request runs only when a non-empty "areaId" (ConfigName.AREAID, which
                // setTvLocation writes) is stored; otherwise, or when it fails, the refresh ends.
                if (!ConfigUtils.getString(getActivity(), "areaId", "").equals("")) {
                    // Each refresh creates a new HomeModel and stores it in the field, so
                    // initADBoard uses this same instance.
                    homeModel = new HomeModel(getActivity());
                    // The area id sent here comes from the District that setTvLocation saved, not
                    // from the config value tested above.
                    District dis = AppApplication.getApp().readDistrict();
                    String areaid = dis.getId();
                    homeModel.requestData(areaid, new DataListener<HomeBean>() {

                        @Override
                        public void onSuccess(HomeBean data) {
                            super.onSuccess(data);
                            // Success triggers initADBoard, which sends a second request using the
                            // area id from config. With flag 1, initADBoard does not finish the
                            // refresh itself, so the next line ends it as soon as this first
                            // response arrives.
                            initADBoard(ConfigUtils.getString(getActivity(), "areaId", ""), 1, materialRefreshLayout);
                            mRefreshLaout.finishRefresh();
                        }

                        @Override
                        public void onFailed() {
                            // The indicator must also be finished on failure, or it keeps
                            // spinning.
                            mRefreshLaout.finishRefresh();
                        }
                    });
                } else {
                    materialRefreshLayout.finishRefresh();
                }
            }
        });
    }


    /**
     * 初始化广告
     *
     * @param areaid 区域ID
     */
    public void initADBoard(final String areaid, int flag, final MaterialRefreshLayout materialRefreshLayout) {
        // Old boards are removed before the request, so no boards show until the response arrives;
        // on failure the layout stays empty.
        adLayout.removeAllViews();
        homeModel.requestData(areaid, new DataListener<HomeBean>() {

            @Override
            public void onSuccess(HomeBean data) {
                if (flag == 0) {
                    materialRefreshLayout.finishRefresh();
                }
                // The label comes from config rather than from the response, so it shows whatever
                // area name was last stored.
                String name = ConfigUtils.getString(getActivity(), ConfigName.AREANAME, "");
                LogUtil.e("RSASDASASAS", ConfigUtils.getString(getActivity(), ConfigName.AREANAME, ""));
                LogUtil.e("RSASDASASAS", ConfigUtils.getString(getActivity(), ConfigName.AREAID, ""));
                tv_location.setText(name);
                // Collects boards for the entries after the first; it is passed to adLayout even
                // when empty, for example when getTwo() is null.
                List<ADBoardBean> list = new ArrayList<>();
                if (data.getTwo() != null) {
                    for (int x = 0; x < data.getTwo().size(); x++) {
                        HomeBean.TwoBean two = data.getTwo().get(x);
                        // Index 0 feeds the slider and is handled in the else branch.
                        if (x != 0) {
                            ADBoardBean bean = new ADBoardBean();
                            bean.setName(two.getName());
                            bean.setId(two.getId());

                            String posFormworkId = two.getPosFormworkId();
                            Log.i("Posforworkid" + x, posFormworkId);
                            // Only values of at most two characters are split and parsed: "5"
                            // gives {5}, "12" gives {12} and "1," gives {1}. "1,2" has three
                            // characters, so setBoards is skipped. A non-numeric part makes
                            // parseInt throw.
                            if (posFormworkId.length() <= 2) {
                                String[] strs = posFormworkId.split("\\,");
                                Log.i("Posforworkid{}" + x, "" + strs.length);
                                int[] ints = new int[strs.length];

                                for (int i = 0; i < strs.length; i++) {
                                    ints[i] = Integer.parseInt(strs[i]);
                                    Log.i("Posforworkidint" + x, "" + ints.length);
                                }
                                bean.setBoards(ints);
                                Log.i("Posforworkidbean" + x, "" + bean.toString());
                            }

                            List<ADBoardBean.ColumnListBean> columnList = new ArrayList<>();
                            // An entry whose column list is null is not added at all. Columns
                            // without a product are dropped, so a board can still be added with an
                            // empty column list.
                            if (two.getColumnList() != null) {
                                for (HomeBean.TwoBean.ColumnListBean entity : two.getColumnList()) {
                                    ADBoardBean.ColumnListBean columnListBean = new ADBoardBean.ColumnListBean();
                                    if (entity.getProduct() != null) {
                                        columnListBean.setId(entity.getId());
                                        columnListBean.setType(entity.getType());
                                        columnListBean.setBussId(entity.getBussId());
                                        columnListBean.setPhotoUrl(entity.getPhotoUrl());
                                        // The prices come from the nested product, which is why
                                        // columns without one are skipped.
                                        columnListBean.setPrice(entity.getProduct().getPrice());
                                        columnListBean.setNewPrice(entity.getProduct().getNewPrice());
                                        Log.i("TAGlistbean", columnListBean.toString());
                                        columnList.add(columnListBean);

                                    }
                                }
                                bean.setColumnList(columnList);
                                list.add(bean);
                            }

                        } else {
                            // Slide beans for entry 0; each title depends on the column type.
                            List<SlideImageBean> listEntities = new ArrayList<SlideImageBean>();
                            if (two.getColumnList() != null) {
                                for (HomeBean.TwoBean.ColumnListBean columnListEntity : two.getColumnList()) {
                                    SlideImageBean bean = new SlideImageBean();
                                    bean.setType(columnListEntity.getType());
                                    bean.setId(columnListEntity.getId());
                                    bean.setBussId(columnListEntity.getBussId());
                                    bean.setPhotoUrl(columnListEntity.getPhotoUrl());

                                    // Type "10" uses the store name and "20" the product name as
                                    // the title, each falling back to a fixed placeholder text
                                    // when the store, product or name is null. Type "30" and any
                                    // other type leave the title unset.
                                    if (columnListEntity.getType().equals("10")) {
                                        if (columnListEntity.getStore() != null) {
                                            if (columnListEntity.getStore().getName() != null) {
                                                bean.setTitle(columnListEntity.getStore().getName());
                                            } else {
                                                bean.setTitle("广告位");
                                            }
                                        } else {
                                            bean.setTitle("广告位");
                                        }
                                    } else if (columnListEntity.getType().equals("20")) {
                                        if (columnListEntity.getProduct() != null) {
                                            if (columnListEntity.getProduct().getName() != null) {
                                                bean.setTitle(columnListEntity.getProduct().getName());
                                            } else {
                                                bean.setTitle("广告位");
                                            }
                                        } else {
                                            bean.setTitle("广告位");
                                        }
                                    } else if (columnListEntity.getType().equals("30")) {

                                    }

                                    listEntities.add(bean);

                                }
                                // Only called when entry 0 has a column list; otherwise the slider
                                // keeps its previous images.
                                adapSlideImage(listEntities);
                            }
                        }

                    }
                }
                // Replaces the board views with the collected list.
                adLayout.setData(list);
            }

            @Override
            public void onFailed() {
                super.onFailed();
                if (flag == 0) {
                    materialRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setChannelItem();
        /**
         * 搜索类型切换
         */
        tv_search_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final View view = View.inflate(getActivity(), R.layout.dialog_search, null);
                // A new popup is built on each tap and held in a local variable, so the
                // popupWindow field used by MessageClickListener is untouched. The true argument
                // makes the popup focusable.
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setTouchable(true);
                // The item listeners are attached on the first touch that reaches the popup.
                // Returning false lets that same touch go on to the views, so the click that
                // completes on ACTION_UP already finds its listener.
                popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        TextView tv_search_type_1 = (TextView) v.findViewById(R.id.tv_search_type_1);
                        TextView tv_search_type_2 = (TextView) v.findViewById(R.id.tv_search_type_2);
                        tv_search_type_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // onClick later sends the picker label as search_type, so these
                                // two labels are the values SearchActivity receives.
                                tv_search_type.setText("商品");
                                et_search.setHint("请输入商品名称或关键词");
                                popupWindow.dismiss();
                            }
                        });
                        tv_search_type_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_search_type.setText("商铺");
                                et_search.setHint("请输入店铺名称");
                                popupWindow.dismiss();
                            }
                        });
                        return false;
                    }
                });
                // A non-null background lets the popup close on outside touches and the back key
                // on older Android versions.
                popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

                // The gravity overload of showAsDropDown exists only from API 19, which is why the
                // version check is needed; a popup already showing ignores a second show.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    popupWindow.showAsDropDown(tv_search_type, 0, 0, Gravity.CENTER_HORIZONTAL);
                } else {
                    // Without the gravity argument, a fixed -18 px x offset positions the popup
                    // instead.
                    popupWindow.showAsDropDown(tv_search_type, -18, 0);
                }
            }
        });

        // 地址跳转
        tv_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationActivity.class);
                getActivity().startActivity(intent);
                // Custom enter and exit animations for the location screen.
                getActivity().overridePendingTransition(R.anim.in_top, R.anim.stop);
            }
        });
        // With a saved user, requests the user's info; its result is not used in this method.
        User user = AppApplication.getApp().readUser();
        if (user != null) {
            UserInfoModel userInfoModel = new UserInfoModel(getActivity());
            userInfoModel.getUser();
        }
    }

    /**
     * 设置频道可见
     */
    private void setChannelItem() {
        // 添加页
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
        otherGridAdapter = new OtherGridAdapter(getActivity(), userChannelList);
        otherGridView.setAdapter(otherGridAdapter);
        // Unlike setGridView, this also registers the fragment as the item-click handler; see
        // onItemClick.
        otherGridView.setOnItemClickListener(this);
    }

    /**
     * Checks area name str with the server and applies it when the area is open. With openFlag "1"
     * and a matching name, it saves a District, stores the id and name in config, reloads the ads
     * and refreshes AroundFragment if it exists. A different name also stores them and reloads the
     * ads, but overwrites the static Constant defaults instead of saving a District. openFlag "0"
     * opens ZhaoshangActivity; other values do nothing.
     */
    public void setTvLocation(final String str, int flag) {
        // homeModel is still null if no refresh has run yet, and initADBoard below needs it.
        if (homeModel == null) {
            homeModel = new HomeModel(getActivity());
        }
        homeModel.checkAreaExist(str, new DataListener<AreaMessage>() {
            @Override
            public void onSuccess(AreaMessage data) {
                if ("1".equals(data.getOpenFlag())) {
                    if (str.equals(data.getName())) {
                        LogUtil.e("TAGsososososossssssssssssssssssssssssssssssssssssssssss", databean.toString());
                        LogUtil.e("TAGsososososossssssssssssssssssssssssssssssssssssssssss", data.getId());
                        LogUtil.e("TAGsososososossssssssssssssssssssssssssssssssssssssssss", data.getName());
                        tv_location.setText(data.getName()); //及时更新区域名字

                        District dis = new District();
                        dis.setId(data.getId());
                        dis.setName(data.getName());
                        AppApplication.getApp().saveDistrict(dis);

                        // ConfigName.AREAID is the key onRefresh checks. Both values are written
                        // before initADBoard, so its response handler finds the new name.
                        ConfigUtils.putString(getActivity(), ConfigName.AREAID, data.getId());//及时更新区域id
                        ConfigUtils.putString(getActivity(), ConfigName.AREANAME, data.getName());
                        // Flag 1 with a null layout: on this path initADBoard never touches a
                        // refresh layout.
                        initADBoard(data.getId(), 1, null);
                        if (AroundFragment.instance != null) {
                            AroundFragment.instance.refrashData();
                        }
                        System.out.println("这是打印的区域id：" + data.getId());
                        System.out.println("这是打印的区域name：" + data.getName());
                    } else {
                        System.out.println("走这里走这里");
                        //更换区域保存为默认值
                        Constant.DEFAULT_AREAID = data.getId();
                        Constant.DEFAULT_AREANAME = data.getName();//及时更新区域名字
                        tv_location.setText(data.getName());
                        ConfigUtils.putString(getActivity(), ConfigName.AREAID, data.getId());//及时更新区域id
                        ConfigUtils.putString(getActivity(), ConfigName.AREANAME, data.getName());
                        initADBoard(data.getId(), 1, null);
                        System.out.println("这是打印的区域id：" + data.getId());
                        System.out.println("这是打印的区域name：" + data.getName());
                    }
                } else if ("0".equals(data.getOpenFlag())) {//0表示没开通
                    System.out.println("走这里走这里111");
                    // A closed area sends the user to ZhaoshangActivity and leaves the stored area
                    // unchanged.
                    Intent intent = new Intent(getActivity(), ZhaoshangActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Login state can change while the fragment is off screen, so the header is rebuilt on
        // every resume.
        this.refrashLogin();
        // Guards a resume that happens before initView has assigned the slider.
        if (mSliderLayout != null) {
            mSliderLayout.startAutoCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSliderLayout != null) {
            // Stops the timer so the slider does not keep cycling while hidden.
            mSliderLayout.stopAutoCycle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current holder clears the field, so destroying an older instance does not wipe
        // a newer one.
        if (homeFragment == this) {
            homeFragment = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This grid's adapter is the OtherGridAdapter that setChannelItem or setGridView
        // installed.
        ChannelItem channel = ((OtherGridAdapter) parent.getAdapter()).getItem(position);
        Log.i("TAG", channel.getId() + "");
        // Ids 10 and 36 open their own screens; every other id opens CategoryItemActivity with a
        // category id. Ids below 10 are passed as they are and higher ids are lowered by one, so
        // id 5 sends "5" and id 12 sends "11".
        switch (channel.getId()) {
            case 10:
                Log.i("TAGFENLEI", "执行了这里 ");
                startActivity(new Intent(getActivity(), SortManagementActivity.class));
                break;
            case 36:
                Log.i("TAGMAICHANG", "执行了这里 ");
                startActivity(new Intent(getActivity(), SupermarketActivity.class));
                break;
            default:
                Intent intent = new Intent();
                if (channel.getId() < 10)
                    intent.putExtra("categoryid", String.valueOf(channel.getId()));
                else
                    intent.putExtra("categoryid", String.valueOf(channel.getId() - 1));
                intent.setClass(getActivity(), CategoryItemActivity.class);
                // title is only added when the channel has a name.
                if (channel.getName() != null)
                    intent.putExtra("title", channel.getName());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both cases build the same intent: search_type is the picker label and search_name the
        // typed text.
        switch (v.getId()) {
            case R.id.bt_search:
                // An empty box shows a toast and starts nothing.
                if (et_search.getText().toString().isEmpty()) {
                    ToastUtil.showToast("请输入搜索关键词");
                } else {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    String search_type = tv_search_type.getText().toString();
                    String search_name = et_search.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_type", search_type);
                    bundle.putString("search_name", search_name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.et_search:
                if (et_search.getText().toString().isEmpty()) {
                    ToastUtil.showToast("请输入搜索关键词");
                } else {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    String search_type = tv_search_type.getText().toString();
                    String search_name = et_search.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_type", search_type);
                    bundle.putString("search_name", search_name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    // 登录
    public void refrashLogin() {
        // Rebuilds the header for the current login state; each call replaces the previous click
        // listener rather than adding another.
        User user = AppApplication.getApp().readUser();
        if (user == null) {
            tv_login.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden button keeps its space and the header
            // layout does not shift.
            iv_gengduo.setVisibility(View.INVISIBLE);
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), UserLogin.class);
                    intent.putExtra("index", 1);
                    getActivity().startActivity(intent);
                }
            });
        } else {
            tv_login.setVisibility(View.INVISIBLE);
            iv_gengduo.setVisibility(View.VISIBLE);
            iv_gengduo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    final View view = View.inflate(getActivity(), R.layout.dialog_more, null);
                    // Stored in the field so MessageClickListener can dismiss it.
                    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setTouchable(true);
                    // Same pattern as the search picker: the six item listeners are attached on
                    // the first touch, and returning false lets that touch reach them.
                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            TextView tv_search_type_1 = (TextView) v.findViewById(R.id.tv_search_type_1);
                            TextView tv_search_type_2 = (TextView) v.findViewById(R.id.tv_search_type_2);
                            TextView tv_search_type_3 = (TextView) v.findViewById(R.id.tv_search_type_3);
                            TextView tv_search_type_4 = (TextView) v.findViewById(R.id.tv_search_type_4);
                            TextView tv_search_type_5 = (TextView) v.findViewById(R.id.tv_search_type_5);
                            TextView tv_search_type_6 = (TextView) v.findViewById(R.id.tv_search_type_6);
                            tv_search_type_1.setOnClickListener(new MessageClickListener());
                            tv_search_type_2.setOnClickListener(new MessageClickListener());
                            tv_search_type_3.setOnClickListener(new MessageClickListener());
                            tv_search_type_4.setOnClickListener(new MessageClickListener());
                            tv_search_type_5.setOnClickListener(new MessageClickListener());
                            tv_search_type_6.setOnClickListener(new MessageClickListener());
                            return false;
                        }
                    });
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        popupWindow.showAsDropDown(iv_gengduo, 0, 0, Gravity.CENTER_HORIZONTAL);
                    } else {
                        popupWindow.showAsDropDown(iv_gengduo, -18, 0);
                    }

                }
            });
        }
    }

    /**
     * 加载轮播图
     */
    private void adapSlideImage(List<SlideImageBean> data) {

        // Saved on the application object before loading, so the list is also available from
        // AppApplication.
        AppApplication.getApp().setADImageList(data);
        CommonUtil.loadSlider(mSliderLayout, data, getActivity());
    }

    /**
     * 触摸事件监听
     */
    private class ontouchscroll implements View.OnTouchListener {

        /**
         * Only ACTION_MOVE does anything. At scrollY 0 the header turns transparent with white
         * text and a white search icon; from 100 px on it turns opaque with dark grey text and a
         * dark icon. Between 1 and 99 the last state is kept. Because only moves are checked,
         * scrolling that continues after the finger lifts changes nothing until the next move.
         * Returning false leaves the touch to the ScrollView so it still scrolls.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int scrollY = v.getScrollY();
                    // 获取屏幕的高度，可通过此ScrollView被包裹后的高度减去scrollY得
                    int height = v.getHeight();
                    // Requires the ScrollView to have a child; the value is only logged.
                    int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
                    //判断处于顶端
                    if (scrollY == 0) {
                        ll.getBackground().setAlpha(0);
                        tv_location.setTextColor(Color.rgb(255, 255, 255));
                        bt_search.setTextColor(Color.rgb(255, 255, 255));
                        et_search.setHintTextColor(Color.rgb(255, 255, 255));
                        tv_login.setTextColor(Color.rgb(255, 255, 255));
                        bt_search.setBackgroundResource(R.drawable.sousuo_white);
                        System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
                        System.out.println("滑动到了顶端 scroll=" + scrollViewMeasuredHeight);
                        System.out.println("滑动到了顶端 scrollY=" + scrollY);
                        System.out.println("滑动到了顶端 height=" + height);
                        System.out.println("滑动到了顶端 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
                    }
                    //判断已向下滚动
                    if (scrollY >= 100) {
                        bt_search.setBackgroundResource(R.drawable.sousuo_hei);
                        tv_location.setTextColor(Color.rgb(80, 80, 80));
                        bt_search.setTextColor(Color.rgb(80, 80, 80));
                        et_search.setHintTextColor(Color.rgb(80, 80, 80));
                        tv_login.setTextColor(Color.rgb(80, 80, 80));
                        ll.getBackground().setAlpha(255);
                        System.out.println("滑动到了底端 height=" + height);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Handles the six more-menu items; every case closes the menu through the popupWindow field,
     * which refrashLogin sets before the menu is shown. Items 1, 2 and 5 only show a toast.
     */
    class MessageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search_type_1:
                    ToastUtil.showToast("建设中");
                    popupWindow.dismiss();
                    break;
                case R.id.tv_search_type_2:
                    ToastUtil.showToast("建设中");
                    popupWindow.dismiss();
                    break;
                case R.id.tv_search_type_3:
                    Intent intent = new Intent(getActivity(), MyErWeiMa.class);
                    getActivity().startActivity(intent);
                    popupWindow.dismiss();
                    break;
                case R.id.tv_search_type_4:
                    (((MainActivity) getActivity())).switchFragment(5);
                    popupWindow.dismiss();
                    break;
                case R.id.tv_search_type_5:
                    ToastUtil.showToast("建设中");
                    popupWindow.dismiss();
                    break;
                case R.id.tv_search_type_6:
                    startActivity(new Intent(getActivity(), YiJianFanKui.class));
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
