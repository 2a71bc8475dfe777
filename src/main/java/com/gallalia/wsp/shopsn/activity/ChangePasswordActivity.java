/*
 * Lets a signed-in user change their password. The three fields are checked locally and, when they
 * are complete and the new entries match, sent together with the stored user id. The response
 * either closes the screen or shows the server's message. A top-right menu opens a popup that
 * leads to the home screen or the message list.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.ChangePsBean;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;

import okhttp3.Call;

public class ChangePasswordActivity extends BaseActivity {
    private ImageView backIv;

    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;

    private TextView commitTv;//提交按钮

    private Context context;

    /**
     * Current password, new password and its repeat, read only in submitData.
     */
    private EditText passwordEt, newPasswordEt, rePasswordEt;

    /**
     * Read once in beforeInitView from shared preferences under appUserId.
     */
    private String userId;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.change_password_layoout);
    }

    @Override
    public void beforeInitView() {
        // The application context serves the toasts and preference reads, so those calls do not
        // hold on to this activity.
        context = getApplicationContext();
        userId = SharedPreferencesUtils.getStringValue(context, "appUserId", "");
    }

    @Override
    public void initView() {
        passwordEt = (EditText) findViewById(R.id.change_password_et);
        newPasswordEt = (EditText) findViewById(R.id.change_new_password_et);
        rePasswordEt = (EditText) findViewById(R.id.change_repit_password_et);

        commitTv = (TextView) findViewById(R.id.change_commit_tv);
        commitTv.setOnClickListener(this);

        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);

        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {


    }


    @Override
    public void onClickEvent(View v) {
        // Separate checks compare the clicked view by identity against each stored view.
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
        if (v == commitTv) {
            submitData();
        }

    }

    private void submitData() {
        // Values are trimmed, so input of only spaces counts as empty and leading or trailing
        // spaces are never sent.
        String password = passwordEt.getText().toString().trim();
        String newPassword = newPasswordEt.getText().toString().trim();
        String rePassword = rePasswordEt.getText().toString().trim();
        // Emptiness is checked before matching: an empty field always gives the "incomplete"
        // toast, even when the other two differ.
        if (!password.isEmpty() && !newPassword.isEmpty() && !rePassword.isEmpty()) {
            if (newPassword.equals(rePassword)) {
                // The repeated value is sent as well, although it has already been compared here.
                HttpPersonCenter.changePassword(userId, password, newPassword, rePassword, changeCallBack);
            } else {
                Toast.makeText(context, "两次输入新密码不一致", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请输入完整", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shared by every submit; code 0 shows a success toast and closes the screen, and any other
     * code shows the server's message text.
     */
    StringCallback changeCallBack = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "错误：" + e);
        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "修改密码：" + response);
            ChangePsBean bean = new Gson().fromJson(response, ChangePsBean.class);
            if (bean.getCode() == 0) {
                Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    };


    /**
     * Builds a new popup on every tap. Being focusable with a transparent background lets a touch
     * outside it or the back key dismiss it. The offsets -70 and -20 shift it left and up, in
     * pixels, from the menu view's bottom-left corner.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores toSorta = "1" in preferences before starting MainActivity, and the popup
                // is dismissed afterwards.
                SharedPreferencesUtils.setStringValue(ChangePasswordActivity.this, "toSorta", "1");
                Intent intent = new Intent(ChangePasswordActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });


    }
}
