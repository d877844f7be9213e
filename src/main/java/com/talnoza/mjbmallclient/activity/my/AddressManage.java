/*
 * Manages the logged-in user's shipping addresses on the server through UserWeb. loadAddress
 * fetches the list, fills the adapter and mirrors the server's default address into config via
 * saveDefault. Add, delete and set-default each call the server and then reload, so the list
 * follows the server after every change. When opened with TAG 1 the screen acts as a picker:
 * tapping a row makes it the default and finishes. Every server action needs user, which is read
 * once in onCreate; when it is null nothing loads and saving only prompts to log in.
 */
package com.talnoza.mjbmallclient.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.Address;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.adapter.AdapterBase;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.utils.RegexUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.UserWeb;
import com.talnoza.mjbmallclient.widget.MJBAlertDialog;

import java.util.List;

/**
 * 收货地址：列表、新增、删除、设为默认。默认地址写入配置（ConfigName.DEFAULT_*）供确认订单读取；
 * 从确认订单进入（TAG = 1）时，点一条地址即设为默认并返回订单。
 */
public class AddressManage extends BaseActivity {
    private View ll_add;
    private EditText et_name, et_phone, et_address, et_postcode;
    private AddressAdapter adapter;
    private UserWeb userWeb;
    private User user;
    /**
     * True only when the intent extra TAG equals 1. It changes the title, the row click behaviour,
     * and what happens after a default is set.
     */
    private boolean fromOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromOrder = getIntent().getIntExtra("TAG", 0) == 1;
        ((TextView) findViewById(R.id.tv_title)).setText(fromOrder ? "选择收货地址" : "收货地址");
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("新增");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        ll_add = findViewById(R.id.ll_add);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        et_postcode = (EditText) findViewById(R.id.et_postcode);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);

        userWeb = new UserWeb(this);
        user = AppApplication.getApp().readUser();
        if (user == null) {
            ToastUtil.showToast("请登录");
        } else {
            loadAddress();
        }
    }

    private void loadAddress() {
        userWeb.findAddressByUser(user.getId(), null, new DataListener<List<Address>>() {
            @Override
            public void onSuccess(List<Address> data) {
                // The adapter is replaced first, so the list shows even when no address is flagged
                // as default.
                adapter.appendToListAndClear(data);
                // 配置跟随服务器上的默认地址（换了用户时也对得上）
                if (data != null) {
                    for (Address address : data) {
                        // If several entries carried the flag "1", each is saved in turn and the
                        // last one is what stays in config.
                        if ("1".equals(address.getIfdefault())) {
                            saveDefault(address);
                        }
                    }
                }
            }
        });
    }

    private void saveDefault(Address address) {
        // The user id is stored alongside the address so readers of config can tell whether the
        // saved default belongs to the current user.
        ConfigUtils.putString(this, ConfigName.DEFAULT_USERID, user.getId());
        ConfigUtils.putString(this, ConfigName.DEFAULT_ADDRESS_ID, address.getId());
        ConfigUtils.putString(this, ConfigName.DEFAULT_ADDRESS_NAME, address.getName());
        ConfigUtils.putString(this, ConfigName.DEFAULT_ADDRESS_PHONE, address.getPhone());
        ConfigUtils.putString(this, ConfigName.DEFAULT_ADDRESS_ADDR, address.getAddress());
    }

    private void setDefault(final Address address) {
        // Config is written only after the server confirms, keeping the local default in step with
        // the server.
        userWeb.setDefaultAddress(user.getId(), address.getId(), new DataListener() {
            @Override
            public void onSuccess() {
                saveDefault(address);
                ToastUtil.showToast("已设为默认地址");
                // In picker mode the screen finishes so the order screen can read the new default;
                // otherwise the list reloads to move the "默认地址" label.
                if (fromOrder) {
                    finish();
                } else {
                    loadAddress();
                }
            }
        });
    }

    private void deleteAddress(final Address address) {
        // Deletion runs only after the dialog reports confirmed; cancelling returns without
        // sending any request.
        new MJBAlertDialog(this, null, "确认删除该地址？", null, new MJBAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (!confirmed) {
                    return;
                }
                userWeb.deleteAddress(address.getId(), new DataListener<List<Address>>() {
                    @Override
                    public void onSuccess(List<Address> data) {
                        // 删掉的是默认地址时，确认订单不能再用它
                        if (address.getId().equals(ConfigUtils.getString(AddressManage.this, ConfigName.DEFAULT_ADDRESS_ID, ""))) {
                            // Only the two id keys are cleared; the stored name, phone and address
                            // keys keep their old values.
                            ConfigUtils.putString(AddressManage.this, ConfigName.DEFAULT_ADDRESS_ID, null);
                            ConfigUtils.putString(AddressManage.this, ConfigName.DEFAULT_USERID, null);
                        }
                        ToastUtil.showToast("删除成功");
                        loadAddress();
                    }
                });
            }
        }, true).show();
    }

    private void addAddress() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String addr = et_address.getText().toString().trim();
        String postcode = et_postcode.getText().toString().trim();
        // Checks run in field order and stop at the first failure, showing one message. The phone
        // must pass RegexUtil.isPhone, while the other fields only need to be non-empty after
        // trimming.
        if ("".equals(name)) {
            ToastUtil.showToast("请输入收货人姓名");
        } else if (!RegexUtil.isPhone(phone)) {
            ToastUtil.showToast("请输入正确的手机号！");
        } else if ("".equals(addr)) {
            ToastUtil.showToast("请输入详细地址");
        } else if ("".equals(postcode)) {
            ToastUtil.showToast("请输入邮政编码");
        } else {
            userWeb.addAddress(user.getId(), name, phone, addr, postcode, new DataListener() {
                @Override
                public void onSuccess() {
                    // On success the form is cleared and hidden, so the next "新增" tap starts
                    // empty, and the list reloads to include the new entry.
                    ToastUtil.showToast("添加成功");
                    et_name.setText("");
                    et_phone.setText("");
                    et_address.setText("");
                    et_postcode.setText("");
                    ll_add.setVisibility(View.GONE);
                    loadAddress();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The "新增" button toggles the entry form between shown and hidden.
                ll_add.setVisibility(ll_add.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_save:
                if (user == null) {
                    ToastUtil.showToast("请登录");
                } else {
                    addAddress();
                }
                break;
            default:
                // Other ids, including the back arrow, fall through to BaseActivity.onClick.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_manage;
    }

    /**
     * Row adapter for the address list. Each row shows name, phone, and the address followed by
     * the postcode in brackets when one is present, plus a default label or action and a delete
     * action.
     */
    private class AddressAdapter extends AdapterBase<Address> {
        AddressAdapter() {
            super(AddressManage.this);
        }

        @Override
        protected View getExView(int position, View view, ViewGroup parent) {
            // Row views are recycled, so every listener below is set, or cleared with null, on
            // each bind; this keeps a previous row's handler from acting on this address.
            if (view == null) {
                view = View.inflate(context, R.layout.item_address, null);
            }
            final Address address = mList.get(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(address.getName());
            ((TextView) view.findViewById(R.id.tv_phone)).setText(address.getPhone());
            ((TextView) view.findViewById(R.id.tv_address)).setText(address.getAddress()
                    + (address.getPostcode() == null ? "" : "（" + address.getPostcode() + "）"));
            TextView tv_default = (TextView) view.findViewById(R.id.tv_default);
            boolean isDefault = "1".equals(address.getIfdefault());
            tv_default.setText(isDefault ? "默认地址" : "设为默认");
            View.OnClickListener choose = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefault(address);
                }
            };
            // 默认地址再点无需请求；从订单进入时整行可点选
            tv_default.setOnClickListener(isDefault && !fromOrder ? null : choose);
            // The whole row responds to a tap only in picker mode; in normal mode its listener is
            // cleared.
            view.setOnClickListener(fromOrder ? choose : null);
            view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress(address);
                }
            });
            return view;
        }
    }
}
