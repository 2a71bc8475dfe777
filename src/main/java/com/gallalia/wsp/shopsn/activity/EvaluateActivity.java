/*
 * Lets the user rate and comment on a purchased item, then submits the review. The image name and
 * the two ids come from the launching Intent, and the user id comes from shared preferences. These
 * are stored in fields during beforeInitView and read later by afterInitView and addcomment. Taps
 * on the three rating rows set evaLv and toggle the selected state of their icons and labels. The
 * commit button sends the trimmed comment with evaLv through HttpMyOrder. A reply posts a
 * MessageEvent and closes the screen. A separate static helper turns a Bitmap into Base64 text.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.io.stream.ByteArrayOutputStream;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.MessageEvent;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyOrder;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class EvaluateActivity extends BaseActivity {
    EditText item_comment;

    private PopupWindow menuPopupWindow;
    private RelativeLayout rl_menu;
    private ImageView iv_back;
    LinearLayout item_good, item_bad, item_normal;
    private TextView item_good_text, item_normal_text, item_bad_text;
    private ImageView item_good_image, item_normal_image, item_bad_image;
    private TextView evaluate_commit_tv;
    /**
     * Rating sent with the comment: 1 for item_good, 2 for item_normal and 3 for item_bad. It
     * stays 1 if no rating row is tapped before submitting.
     */
    private int evaLv = 1;
    private String userId;
    /**
     * Filled from the Intent extras "goods_image", "order_goods_id" and "order_ids". Each is null
     * if the caller did not supply it.
     */
    String goods_img, good_ids, order_ids;
    private ImageView item_goods_icon;
    private Context mContext;
    private GlideImageLoader imageLoader;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.evaluate_layout);
    }

    @Override
    public void beforeInitView() {
        mContext = EvaluateActivity.this;
        // An empty string is stored when no "appUserId" value has been saved.
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
        goods_img = getIntent().getStringExtra("goods_image");
        good_ids = getIntent().getStringExtra("order_goods_id");
        order_ids = getIntent().getStringExtra("order_ids");

        // Created here so that it already exists when afterInitView loads the goods icon.
        imageLoader=new GlideImageLoader();
    }

    @Override
    public void initView() {
        item_comment = (EditText) findViewById(R.id.item_comment);
        item_goods_icon = (ImageView) findViewById(R.id.item_goods_icon);
        evaluate_commit_tv = (TextView) findViewById(R.id.evaluate_commit_tv);
        item_good_image = (ImageView) findViewById(R.id.item_good_image);
        item_normal_image = (ImageView) findViewById(R.id.item_normal_image);
        item_bad_image = (ImageView) findViewById(R.id.item_bad_image);
        item_good_text = (TextView) findViewById(R.id.item_good_text);
        item_normal_text = (TextView) findViewById(R.id.item_normal_text);
        item_bad_text = (TextView) findViewById(R.id.item_bad_text);
        item_good = (LinearLayout) findViewById(R.id.item_good);
        item_normal = (LinearLayout) findViewById(R.id.item_normal);
        item_bad = (LinearLayout) findViewById(R.id.item_bad);
        rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        item_bad.setOnClickListener(this);
        item_normal.setOnClickListener(this);
        item_good.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_menu.setOnClickListener(this);
        evaluate_commit_tv.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        // The stored image name is appended to a fixed image host to form the full address of the
        // picture.
        imageLoader.displayImage(mContext,"http://images.shop.example/"+goods_img,item_goods_icon);

    }


    @Override
    public void onClickEvent(View v) {
        // Each tap matches at most one of these distinct views, so only one branch runs per click.
        if (v == iv_back) {
            finish();
        }
        if (v == rl_menu) {
            initMenuPopupWindow(rl_menu);
        }
        // Each rating branch marks only its own icon and label as selected and clears the other
        // two. This keeps exactly one option highlighted, and evaLv matches what is shown.
        if (v == item_good) {
            evaLv = 1;
            item_good_image.setSelected(true);
            item_good_text.setSelected(true);

            item_normal_image.setSelected(false);
            item_normal_text.setSelected(false);

            item_bad_image.setSelected(false);
            item_bad_text.setSelected(false);


        }
        if (v == item_bad) {
            evaLv = 3;
            item_good_image.setSelected(false);
            item_good_text.setSelected(false);

            item_normal_image.setSelected(false);
            item_normal_text.setSelected(false);

            item_bad_image.setSelected(true);
            item_bad_text.setSelected(true);
        }
        if (v == item_normal) {
            evaLv = 2;
            item_good_image.setSelected(false);
            item_good_text.setSelected(false);

            item_normal_image.setSelected(true);
            item_normal_text.setSelected(true);

            item_bad_image.setSelected(false);
            item_bad_text.setSelected(false);
        }

        if (v == evaluate_commit_tv) {
            // Trimming means a comment of only spaces counts as empty, so a toast appears instead
            // of a request being sent.
            String comment = item_comment.getText().toString().trim();
            if (comment != null && !comment.equals("")) {
                addcomment(comment);
            } else {
                Toast.makeText(EvaluateActivity.this, "请填写评论内容", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Sends the comment, the current evaLv and the ids read from the Intent. The request runs
     * asynchronously, so the screen stays open until a callback arrives.
     */
    public void addcomment(String comment) {
        HttpMyOrder.commentData(userId, order_ids, comment, evaLv, good_ids, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiren", "返回结果" + response);
                // Any response that reaches this callback posts a MessageEvent on the default
                // EventBus, so subscribers elsewhere can react. A toast is then shown and the
                // activity finishes.
                EventBus.getDefault().post(new MessageEvent("成功"));
                Toast.makeText(EvaluateActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Inflates a fresh menu layout on each tap of rl_menu and shows it as a dropdown anchored to
     * the given view.
     */
    public void initMenuPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);


        menuPopupWindow = new PopupWindow(contentView,
                RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // A focusable window with a transparent background drawable takes touch input while it is
        // shown.
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The offsets shift the popup 70 px left and 20 px up from the anchor's bottom-left
        // corner.
        menuPopupWindow.showAsDropDown(view, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EvaluateActivity.this, MainActivity.class);
                // The extra "toSort" with value "1" is passed to MainActivity when the home item
                // is chosen.
                intent.putExtra("toSort", "1");
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });

        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the class-only startActivity overload inherited from BaseActivity. The
                // popup is then dismissed.
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });


    }

    /**
     * bitmap转为base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        // Returns null when the bitmap is null or an IOException occurs.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Compresses as JPEG at quality 100, so transparency in the source bitmap is not
                // kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into long output, so the result can span
                // several lines.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
