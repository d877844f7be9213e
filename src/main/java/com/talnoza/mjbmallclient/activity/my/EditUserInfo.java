/*
 * Shows the user's nickname, sex and photo, and saves changes through UserInfoModel. The form is
 * filled first from the model's cached user, then again when getUserInfo returns. A picked photo
 * is copied into the cache directory and kept in photoFile, which fill checks so that a later
 * server reply does not replace the new image. Save validates the nickname, maps the radio choice
 * to a sex code, and passes nickname, sex and photoFile to modifyUserInfo.
 */
package com.talnoza.mjbmallclient.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.model.UserInfoModel;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 编辑资料：昵称、性别（"10" 男 / "20" 女）、头像；保存成功后 UserInfoModel 关闭本界面
 */
public class EditUserInfo extends BaseActivity {
    private static final int REQUEST_PHOTO = 1;
    private EditText et_nickname;
    private RadioGroup rg_sex;
    private ImageView iv_photo;
    /**
     * Supplies the cached user, the fresh fetch from the server and the save request.
     */
    private UserInfoModel userInfoModel;
    /** 新选的头像（复制到缓存目录），未选时为 null */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("编辑资料");
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        iv_photo.setOnClickListener(this);

        userInfoModel = new UserInfoModel(this);
        if (userInfoModel.getUser() != null) {
            fill(userInfoModel.getUser());
        }
        // 未登录时模型提示“请登录”
        userInfoModel.getUserInfo(new DataListener<User>() {
            @Override
            public void onSuccess(User data) {
                // A null result leaves in place whatever the cached user already filled in.
                if (data != null) {
                    fill(data);
                }
            }
        });
    }

    private void fill(User user) {
        // The nickname falls back to the login name when no name is set.
        et_nickname.setText(user.getName() == null ? user.getLoginName() : user.getName());
        // Any code other than "10" or "20" leaves the radio group as it is.
        if ("10".equals(user.getSex())) {
            rg_sex.check(R.id.rb_male);
        } else if ("20".equals(user.getSex())) {
            rg_sex.check(R.id.rb_female);
        }
        // Skipped once a new photo has been chosen, so a late server reply cannot put the old
        // photo back over the preview.
        if (photoFile == null && user.getPhotoUrl() != null) {
            ImageLoader.getInstance().displayImage(user.getPhotoUrl(), iv_photo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PHOTO);
                break;
            case R.id.btn_save:
                String nickName = et_nickname.getText().toString().trim();
                if ("".equals(nickName)) {
                    ToastUtil.showToast("请输入昵称");
                    break;
                }
                // Stays null when neither button is checked, and null is what gets passed on.
                String sex = null;
                if (rg_sex.getCheckedRadioButtonId() == R.id.rb_male) {
                    sex = "10";
                } else if (rg_sex.getCheckedRadioButtonId() == R.id.rb_female) {
                    sex = "20";
                }
                // photoFile is still null here if no new photo was picked.
                userInfoModel.modifyUserInfo(nickName, sex, photoFile);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a content Uri are ignored.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The file name is fixed, so each new pick overwrites the previous copy.
            File file = new File(getCacheDir(), "user_photo.jpg");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int len;
                // Copies the picked content in 8192-byte chunks until read returns -1 at the end
                // of the stream.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
                // Set only after the copy completes, so a failed read leaves photoFile unchanged.
                photoFile = file;
                // Cancels any pending remote load for this view so it cannot overwrite the local
                // preview.
                ImageLoader.getInstance().cancelDisplayTask(iv_photo);
                iv_photo.setImageURI(Uri.fromFile(file));
            } catch (Exception e) {
                ToastUtil.showToast("读取图片失败");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }
}
