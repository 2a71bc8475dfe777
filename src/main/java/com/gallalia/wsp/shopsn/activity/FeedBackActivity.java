/*
 * Collects a feedback text and a category chosen from a picker, then posts them together with the
 * stored user id. initView wires the controls and builds the picker. Tapping the type field opens
 * the picker, and a choice updates the field's label and feedBackType. The submit button calls
 * verify, which rejects blank content, builds a JSON body and passes it to
 * HttpPersonCenter.feedBack. feedBackCallBack then shows the result and closes the screen on code
 * 0. The menu icon opens a drop-down that leads to the home or message screens.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.FeedBackBean;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;
import com.gallalia.wsp.shopsn.view.ClearEditText;

import java.util.ArrayList;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity {

    private OptionsPickerView pvOptions;
    /**
     * Starts at "1", matching row 0 that the picker preselects.
     */
    private String feedBackType = "1";

    /**
     * back and iv_back are both looked up from R.id.iv_back, so they refer to the view with that
     * id.
     */
    ImageView back;
    TextView tvTitle;
    TextView tvFeedBackType;
    ClearEditText cetFeedbackContact;
    ClearEditText cetFeedbackContent;
    RelativeLayout rlMenu;
    private TextView submit;
    private ImageView iv_back,iv_menu;
    private PopupWindow menuPopupWindow;


    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.feed_back_layout);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);
        // This view gets its own anonymous finish listener below rather than this activity.
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvFeedBackType = (TextView) findViewById(R.id.tv_feedback_type);
        tvFeedBackType.setOnClickListener(this);
        submit = (TextView) findViewById(R.id.tv_submit);
        submit.setOnClickListener(this);

        cetFeedbackContact = (ClearEditText) findViewById(R.id.cet_feedback_contact);
        cetFeedbackContent = (ClearEditText) findViewById(R.id.cet_feedback_content);

        tvTitle.setText("意见反馈");
        back = (ImageView) findViewById(R.id.iv_back);
        rlMenu = (RelativeLayout) findViewById(R.id.rl_menu);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Built at the end of initView, after tvFeedBackType has been made clickable, so the
        // picker exists before the field can be tapped.
        initPvOptions();
    }

    @Override
    public void afterInitView() {

    }

    private void initPvOptions() {
        pvOptions = new OptionsPickerView(this);
        final ArrayList<String> optionsItem = new ArrayList<>();
        optionsItem.add("功能意见");
        optionsItem.add("页面意见");
        optionsItem.add("您的新需求");
        optionsItem.add("操作意见");
        optionsItem.add("流量问题");
        optionsItem.add("其他");

        pvOptions.setPicker(optionsItem);

        pvOptions.setTitle("意见反馈");
        pvOptions.setCyclic(false, true, true);
        // Row 0 is preselected, in line with feedBackType's starting value.
        pvOptions.setSelectOptions(0, 0, 0);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvFeedBackType.setText(optionsItem.get(options1));
                // Stores the 1-based row number as text; for example row 0 gives "1" and row 5
                // ("其他") gives "6".
                feedBackType = (options1 + 1) + "";
            }
        });
    }

    private void verify() {
        // Content made only of whitespace counts as empty: the prompt toast appears and nothing is
        // sent.
        if (TextUtils.isEmpty(cetFeedbackContent.getText().toString().trim())) {
            Toast.makeText(this, "反馈内容", Toast.LENGTH_SHORT).show();
        } else {
            // Falls back to an empty string when no user id has been stored.
            String userId = SharedPreferencesUtils.getStringValue(this, "appUserId", "");
            // Built as a JSON object so quotes and line breaks in the text are escaped
            JsonObject json = new JsonObject();
            json.addProperty("uid", userId);
            json.addProperty("opinion", cetFeedbackContent.getText().toString().trim());
            // The category is sent as the visible text of tvFeedBackType, which keeps the layout's
            // initial text until a row is picked.
            json.addProperty("reply", String.valueOf(tvFeedBackType.getText()));
            HttpPersonCenter.feedBack(json.toString(), feedBackCallBack);
        }
    }

    StringCallback feedBackCallBack = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            // Only code 0 is told as a success and closes the screen.
            FeedBackBean feedBackBean = new Gson().fromJson(response, FeedBackBean.class);
            if (feedBackBean.getCode() == 0) {
                Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(FeedBackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Compares v by identity against each field in turn instead of switching on its id.
     */
    @Override
    public void onClickEvent(View v) {
        if (v == back) {
            finish();
        }
        if (v == rlMenu) {
            initMenuPopupWindow(v);
        }
        if (v == tvFeedBackType) {
            pvOptions.show();
        }
        if (v == submit) {
            verify();
        }
        if (v == iv_menu) {
            initMenuPopupWindow(v);
        }


    }


    /**
     * Inflates a new drop-down on each call, shows it 70 px left of and 20 px above the tapped
     * view's normal drop-down spot, and keeps it in menuPopupWindow so the item handlers can
     * dismiss it.
     */
    public void initMenuPopupWindow(View view) {
        //加载弹出菜单布局文件
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        //声明 弹出菜单，宽高自适应
        menuPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置焦点（点击其他区域，菜单消失）
        menuPopupWindow.setFocusable(true);
        //设置背景 (透明显示)
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //在指定控件正下方弹出该布局
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        //获取菜单中的控件，并添加点击事件
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);
        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written before MainActivity is started, so it is already
                // stored when that screen launches.
                SharedPreferencesUtils.setStringValue(FeedBackActivity.this,
                        "toSorta", "1");
                Intent intent = new Intent(FeedBackActivity.this, MainActivity.class);
                startActivity(intent);

                menuPopupWindow.dismiss();

            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses a startActivity(Class) helper reached through BaseActivity, then dismisses
                // the menu.
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();

            }
        });
    }

}
