/*
 * Builds the profile screen: initView inflates the layout, sizes the header to 30% of device
 * height, wires the menu rows to their activities, and requests the stored user's balance.
 * setUserInfo runs on every resume and switches the header between a logged-in state (name, sex
 * icon, photo, logout, QR code) and a logged-out "tap to log in" state. setUserIcon loads the
 * user's photo asynchronously through xUtils, shows it, makes it open a full photo view, and sets
 * a blurred copy as the header background. The static instance is set in initView and cleared in
 * onDestroy only while it still points to this fragment. Customer service goes through a
 * confirmation dialog before placing a phone call.
 */
package com.talnoza.mjbmallclient.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.Entity.UserDKQ;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.PhotoView;
import com.talnoza.mjbmallclient.activity.RebateActivity;
import com.talnoza.mjbmallclient.activity.my.AddressManage;
import com.talnoza.mjbmallclient.activity.my.EditUserInfo;
import com.talnoza.mjbmallclient.activity.my.MyCollect;
import com.talnoza.mjbmallclient.activity.my.MyErWeiMa;
import com.talnoza.mjbmallclient.activity.my.MyOrderList;
import com.talnoza.mjbmallclient.activity.my.MySetting;
import com.talnoza.mjbmallclient.activity.my.RecentlyLook;
import com.talnoza.mjbmallclient.activity.user.UserLogin;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.base.BaseFragment;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.FastBlur;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.widget.MJBAlertDialog;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 我的界面
 */
public class PersonageFragment extends BaseFragment {

    /**
     * Header container; its height is set in initView and its click target depends on login state.
     */
    private RelativeLayout rl_user_info;
    /**
     * Background image behind the header; it holds the blurred photo and is cleared on logout.
     */
    private ImageView iv_bg;
    private ImageView iv_user_icon;
    private TextView tv_username;
    private ImageView iv_user_sex;
    /**
     * Static handle set in initView and cleared in onDestroy only if it still refers to this
     * object.
     */
    public static PersonageFragment instance;
    private TextView logout;
    private User user;
    private String url;
    /**
     * Starts as "1001" and is replaced by the stored user's login name in setUserInfo; when no
     * user is stored it keeps its last value.
     */
    private String im_name = "1001";
    private ImageView iv_scan_code;

    protected AppApplication appApplication;

    @Override
    protected View initView() {
        instance = this;
        View view = View.inflate(getActivity(), R.layout.fragment_mine_new, null);
        iv_user_icon = (ImageView) view.findViewById(R.id.iv_user_icon);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        iv_user_sex = (ImageView) view.findViewById(R.id.iv_user_sex);
        rl_user_info = (RelativeLayout) view.findViewById(R.id.rl_user_info);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        // The cast requires rl_user_info to sit inside a LinearLayout. The height is 30% of the
        // device height, so a 1920-pixel screen gives a 576-pixel header.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_user_info.getLayoutParams();
        params.height = (int) (CommonUtil.getDeviceHeight() * 0.3);
        rl_user_info.setLayoutParams(params);
        logout = (TextView) view.findViewById(R.id.logout);
        iv_scan_code = (ImageView) view.findViewById(R.id.iv_scan_code);
        LinearLayout ll_btn1 = (LinearLayout) view.findViewById(R.id.ll_btn1);
        ll_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("敬请期待");
            }
        });
        LinearLayout ll_btn2 = (LinearLayout) view.findViewById(R.id.ll_btn2);
        ll_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("敬请期待");
            }
        });
        LinearLayout ll_btn3 = (LinearLayout) view.findViewById(R.id.ll_btn3);
        ll_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("敬请期待");
            }
        });
        LinearLayout ll_btn4 = (LinearLayout) view.findViewById(R.id.ll_btn4);
        ll_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so logging in later enables this row without rebuilding the
                // view.
                Boolean isLogin = CommonUtil.isLogin();
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), RebateActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请先登录~~", Toast.LENGTH_SHORT).show();
                }

            }
        });

        CommonWeb commonWeb = new CommonWeb(getActivity());
        // The balance is requested once per view creation, and only if a user is stored at that
        // moment.
        if (AppApplication.getApp().readUser() == null) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            commonWeb.createUserDkq(AppApplication.getApp().readUser().getId(), new DataListener<UserDKQ>() {
                @Override
                public void onSuccess(UserDKQ data) {
                    super.onSuccess(data);
                    Log.i("rxxxxxxxxx", data.toString());
                    // Written from the network callback; balance stays null until this succeeds.
                    balance = data.getBalance();
                }
            });
        }


        // The order, address, collect, recent-view and setting rows open their activities without
        // a login check.
        RelativeLayout rl_orderlist = (RelativeLayout) view.findViewById(R.id.rl_orderlist);

        rl_orderlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOrderList.class);
                getActivity().startActivity(intent);
            }
        });

        RelativeLayout rl_shopaddress = (RelativeLayout) view.findViewById(R.id.rl_shopaddress);
        rl_shopaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddressManage.class);
                getActivity().startActivity(intent);
            }
        });

        RelativeLayout rl_mycollect = (RelativeLayout) view.findViewById(R.id.rl_mycollect);
        rl_mycollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCollect.class);
                getActivity().startActivity(intent);
            }
        });

        RelativeLayout rl_recentlook = (RelativeLayout) view.findViewById(R.id.rl_recentlook);
        rl_recentlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RecentlyLook.class);
                getActivity().startActivity(intent);
            }
        });


        RelativeLayout rl_customservice = (RelativeLayout) view.findViewById(R.id.rl_customservice);
        rl_customservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();

            }
        });


        RelativeLayout rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MySetting.class);
                getActivity().startActivity(intent);
            }
        });


        return view;
    }

    /**
     * Filled only by the createUserDkq success callback in initView.
     */
    String balance;

    /**
     * Called on every resume and again after logout, so each listener it sets replaces the one
     * from the previous call.
     */
    public void setUserInfo() {

        // This local hides the user field; all of the logged-in branch reads the freshly stored
        // user.
        User user = AppApplication.getApp().readUser();
        if (user != null) {
            im_name = user.getLoginName();
        }
        Boolean isLogin = CommonUtil.isLogin();
        if (isLogin) {
            logout.setVisibility(View.VISIBLE);
            // Logout clears the stored user, hides the sex icon and logout link, restores the
            // default header background, then calls setUserInfo again, which now takes the
            // logged-out branch and resets the name, icon and blurred image.
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppApplication.getApp().logoutUser();
                    iv_user_sex.setVisibility(View.INVISIBLE);
                    logout.setVisibility(View.INVISIBLE);
                    rl_user_info.setBackgroundResource(R.drawable.me_bg);
                    setUserInfo();
                }
            });
            // Falls back to the login name when no display name is set.
            tv_username.setText(user.getName() == null ? user.getLoginName() : user.getName());
            iv_user_icon.setVisibility(View.VISIBLE);
            //显示用户的性别图像
            if (user.getSex() != null) {
                iv_user_sex.setVisibility(View.VISIBLE);
                if ("10".equals(user.getSex())) {
                    iv_user_sex.setImageResource(R.drawable.userinfo_icon_male);
                } else if ("20".equals(user.getSex())) {
                    iv_user_sex.setImageResource(R.drawable.userinfo_icon_female);
                }
            } else {
                iv_user_sex.setImageResource(R.drawable.wenhao);
            }


            // Without a photo URL the icon keeps whatever it showed before; otherwise the load
            // also replaces the blurred background.
            if (user.getPhotoUrl() != null)
                setUserIcon(user.getPhotoUrl());
            iv_scan_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyErWeiMa
                            .class);
                    getActivity().startActivity(intent);
                }
            });


        } else {
            // An empty listener replaces the QR-code handler, so tapping the code does nothing
            // while logged out.
            iv_scan_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            logout.setVisibility(View.INVISIBLE);
            tv_username.setText("点击登录");
            // The icon, its photo tap and the blurred background of the previous user are reset.
            iv_user_icon.setImageResource(R.drawable.widget_dface);
            iv_user_icon.setOnClickListener(null);
            iv_bg.setImageDrawable(null);
        }

        // isLogin is captured when this listener is created, so after a login or logout the target
        // is correct only once setUserInfo has run again.
        rl_user_info.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), EditUserInfo.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UserLogin.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * 模糊处理后设为背景图
     *
     * @param bkg 原图
     */
    @SuppressLint("NewApi")
    private void blur(Bitmap bkg) {
        // The radius is passed to FastBlur.doBlur as an int; larger values blur more strongly.
        float radius = 15;
        // Draws the source into a new ARGB_8888 bitmap of the same size, with bitmap filtering,
        // before blurring, so the blur works on a copy and not on the loaded drawable's bitmap.
        Bitmap overlay = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        // Wrapping the bitmap with getResources() needs the fragment to be attached, which the
        // isAdded check in setUserIcon ensures.
        iv_bg.setImageDrawable(new BitmapDrawable(getResources(), overlay));
    }

    @Override
    public void onResume() {
        // Refreshes the header each time the screen returns, for example after the login or
        // edit-profile activities close.
        super.onResume();
        setUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer fragment's reference from being cleared when an older
        // one is destroyed later.
        if (instance == this) {
            instance = null;
        }
    }

    private void call() {
        // The number shown in the prompt and the number dialed in the URI are separate literals,
        // so change both together. ACTION_CALL dials without further confirmation and needs the
        // CALL_PHONE permission, which is asked for first when it has not been granted.
        new MJBAlertDialog(getActivity(), null, "确认拨打电话:400-0000000？", null, new MJBAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed && CommonUtil.hasCallPermission(getActivity())) {
                    Uri uri = Uri.parse("tel:" + "400-0000000");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }, true).show();
    }

    /**
     * Loads the photo asynchronously; until it arrives the icon and background keep their previous
     * content.
     */
    public void setUserIcon(final String photourl) {
        x.image().loadDrawable(photourl, null, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                // The fragment may have left its activity while the image loaded.
                if (!isAdded()) {
                    return;
                }
                iv_user_icon.setImageDrawable(drawable);
                iv_user_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PhotoView.class);
                        intent.putExtra("url", photourl);
                        getActivity().startActivity(intent);
                    }
                });
                // Assumes the loaded drawable is a BitmapDrawable; any other drawable type throws
                // here.
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bm = bd.getBitmap();
                //模糊用户背景
                blur(bm);

            }

            // Load errors, cancellation and completion are ignored, so a failed load leaves the
            // icon, its tap action and the background unchanged.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
