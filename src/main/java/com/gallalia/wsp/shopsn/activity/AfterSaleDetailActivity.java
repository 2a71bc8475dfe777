/*
 * Builds the after-sale application screen for one ordered item. It reads the item, order code,
 * order id and order time from the launching intent and shows them. The user then picks a service
 * type, a quantity, an amount, a note and up to three photos. The type buttons, the +/- buttons
 * and the photo slots only update fields and views. commitData later reads those fields and views
 * and posts them all as one multipart form. On a success status it shows a toast and closes the
 * screen.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.bean.SaleReturnOneBean;
import com.gallalia.wsp.shopsn.utils.GlideImageLoader;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.ToolUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请售后详情页
 */

public class AfterSaleDetailActivity extends BaseActivity {

    //文件类型
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private TextView orderCodeTv;//订单编号
    private TextView orderTimeTv;//订单下单时间
    private ImageView icon;//商品图标
    private TextView titleTv;//商品名
    private TextView numberTv;//订单总数量

    private TextView afterTypeOneTv;//售后类型
    private TextView afterTypetwoTv;//售后类型
    private TextView afterTypethreeTv;//售后类型
    private TextView afterTypefourTv;//售后类型

    private TextView afterMaxMoneyTv;//售后最大申请价格说明
    private TextView afterMaxNumTv;//售后最大申请数量说明
    private EditText moneyEt;//售后金额
    private EditText explainEt;//售后说明


    private RelativeLayout subRl;//数量减少
    private RelativeLayout addRl;//数量添加
    private TextView commitTv;//申请按钮
    private TextView shopNumTv;//售后商品数量

    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private TextView oneTv;
    private TextView twoTv;
    private TextView threeTv;
    private LinearLayout twoLl;
    private LinearLayout threeLl;

    /**
     * Holds the value last parsed from shopNumTv. The +/- handlers re-read the text each time, so
     * the label, not this field, is the real count.
     */
    private int shopNumber;//商品售后申请数量
    /**
     * Holds the code sent as the form field "type". It starts at 0 until a type button is tapped,
     * which is the same code the second button sets.
     */
    private int serviceType;//售后类型
    private SaleReturnOneBean.SaleReturnOneData.OrderGoods orderGoods;//订单商品
    private String orderCode;//订单编号
    private String orderId;
    private String orderTime;//下单时间


    /**
     * These codes are passed to the gallery and come back in the result callback. They tell it
     * which of the three image slots the picked photo belongs to.
     */
    private static final int REQUEST_CODE_GALLERY_ONE = 11;
    private static final int REQUEST_CODE_GALLERY_TWO = 12;
    private static final int REQUEST_CODE_GALLERY_THREE = 13;

    /**
     * Each one stays null until its slot gets a photo. Picking again for the same slot replaces
     * it.
     */
    private File onePic;
    private File twoPic;
    private File threePic;
    private String userId;
    private Context mContext;
    private GlideImageLoader imageLoader;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.after_sale_layout);
    }

    @Override
    public void beforeInitView() {
        // initView dereferences orderGoods right away, so these extras must be read before the
        // views are built.
        orderGoods = (SaleReturnOneBean.SaleReturnOneData.OrderGoods) getIntent().getSerializableExtra("orderGoods");
        orderCode = getIntent().getStringExtra("orderCode");
        orderId = getIntent().getStringExtra("orderId");
        orderTime = getIntent().getStringExtra("orderTime");
        imageLoader = new GlideImageLoader();
        mContext = this;
        // The user id is read from preferences with an empty default and is sent as app_user_id on
        // submit.
        userId = SharedPreferencesUtils.getStringValue(mContext,"appUserId","");
    }

    @Override
    public void initView() {
        orderCodeTv = (TextView) findViewById(R.id.after_code);
        orderCodeTv.setText("订单编号:" + orderCode);
        orderTimeTv = (TextView) findViewById(R.id.after_order_time);
        orderTimeTv.setText("下单时间:" + orderTime);
        icon = (ImageView) findViewById(R.id.after_icon);
        //图片显示
        imageLoader.displayImage(mContext, "http://cdn.mall.example/" + orderGoods.getPic_url(), icon);
        titleTv = (TextView) findViewById(R.id.after_title);
        titleTv.setText(orderGoods.getTitle());
        numberTv = (TextView) findViewById(R.id.after_number);
        numberTv.setText(orderGoods.getGoods_num());

        afterTypeOneTv = (TextView) findViewById(R.id.after_type_one);
        afterTypeOneTv.setOnClickListener(this);
        afterTypetwoTv = (TextView) findViewById(R.id.after_type_two);
        afterTypetwoTv.setOnClickListener(this);
        afterTypethreeTv = (TextView) findViewById(R.id.after_type_three);
        afterTypethreeTv.setOnClickListener(this);
        afterTypefourTv = (TextView) findViewById(R.id.after_type_four);
        afterTypefourTv.setOnClickListener(this);

        afterMaxMoneyTv = (TextView) findViewById(R.id.after_max_money);
        // The shipping fee in this hint is a fixed 0.00. The stated maximum is the item's
        // goods_price, the same value the amount watcher caps against.
        afterMaxMoneyTv.setText("您最多可以申请"+orderGoods.getGoods_price()+"元，含发货运费0.00元");

        afterMaxNumTv = (TextView) findViewById(R.id.after_max_num);
        afterMaxNumTv.setText("您最多提交的个数为"+orderGoods.getGoods_num()+"个");

        moneyEt = (EditText) findViewById(R.id.after_money_et);
        moneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // a lone decimal point, as the amount is begun, is no number yet
                if (moneyEt.getText().toString().isEmpty() || moneyEt.getText().toString().equals(".")) {
                    return;
                }
                //金额不能超过当前订单商品金额
                if(Double.parseDouble(moneyEt.getText().toString())>Double.parseDouble(orderGoods.getGoods_price())){
                    // The amount is capped by writing the price back into the field. For a price
                    // of "99.00", typing "120" resets the text to "99.00". That write fires this
                    // watcher again, but the new value is not greater than the price, so it does
                    // not loop.
                    moneyEt.setText(orderGoods.getGoods_price());
                    Toast.makeText(mContext,"申请金额不能大于商品价格",Toast.LENGTH_SHORT).show();
                }
            }
        });
        explainEt = (EditText) findViewById(R.id.after_explain_et);

        subRl = (RelativeLayout) findViewById(R.id.rl_shop_num_sub);
        subRl.setOnClickListener(this);
        addRl = (RelativeLayout) findViewById(R.id.rl_shop_num_add);
        addRl.setOnClickListener(this);
        commitTv = (TextView) findViewById(R.id.after_commit_tv);
        commitTv.setOnClickListener(this);

        shopNumTv = (TextView) findViewById(R.id.tv_shop_number);

        imageOne = (ImageView) findViewById(R.id.after_image_one);
        imageOne.setOnClickListener(this);
        imageTwo = (ImageView) findViewById(R.id.after_image_two);
        imageTwo.setOnClickListener(this);
        imageThree = (ImageView) findViewById(R.id.after_image_three);
        imageThree.setOnClickListener(this);
        oneTv = (TextView) findViewById(R.id.after_text_one);
        twoTv = (TextView) findViewById(R.id.after_text_two);
        threeTv = (TextView) findViewById(R.id.after_text_three);
        twoLl = (LinearLayout) findViewById(R.id.after_two_ll);
        threeLl = (LinearLayout) findViewById(R.id.after_three_ll);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        // Dispatch compares the clicked view by identity against each stored view, so every view
        // registered with this listener needs a matching branch here.
        if (v == subRl) {
            subCommitNumber();
        }
        if (v == addRl) {
            addCommitNumber();
        }
        if (v == commitTv) {
            commitData();
        }
        if (v == afterTypeOneTv) {
            setTypeBackground(1);
        }
        if (v == afterTypetwoTv) {
            setTypeBackground(2);
        }
        if (v == afterTypethreeTv) {
            setTypeBackground(3);
        }
        if (v == afterTypefourTv) {
            setTypeBackground(4);
        }
        if (v == imageOne) {
            chooseImage(REQUEST_CODE_GALLERY_ONE);
        }
        if (v == imageTwo) {
            chooseImage(REQUEST_CODE_GALLERY_TWO);
        }
        if (v == imageThree) {
            chooseImage(REQUEST_CODE_GALLERY_THREE);
        }
    }

    /**
     * 选择一张图片
     * requestCode  请求code
     */
    private void chooseImage(int requestCode) {
        // Opens a single-photo picker. The result arrives in mOnHanlderResultCallback with the
        // same request code.
        GalleryFinal.openGallerySingle(requestCode, mOnHanlderResultCallback);
    }

    /**
     * Routes a picked photo to its slot by request code. Only the first entry of resultList is
     * used, since the picker was opened in single mode. Failures do nothing, so the slot keeps its
     * earlier state.
     */
    GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            switch (requestCode){
                case REQUEST_CODE_GALLERY_ONE:
                    // Shows a 60x60 preview, keeps the file for upload and hides the slot's hint
                    // text.
                    imageOne.setImageBitmap(ToolUtils.convertToBitmap(resultList.get(0).getPhotoPath(), 60, 60));
                    onePic = new File(resultList.get(0).getPhotoPath());
                    oneTv.setVisibility(View.GONE);
                    // Revealing the next slot here means slot two only appears after slot one has
                    // a photo, and slot three after slot two.
                    twoLl.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_CODE_GALLERY_TWO:
                    imageTwo.setImageBitmap(ToolUtils.convertToBitmap(resultList.get(0).getPhotoPath(), 60, 60));
                    twoPic = new File(resultList.get(0).getPhotoPath());
                    twoTv.setVisibility(View.GONE);
                    threeLl.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_CODE_GALLERY_THREE:
                    imageThree.setImageBitmap(ToolUtils.convertToBitmap(resultList.get(0).getPhotoPath(), 60, 60));
                    threePic = new File(resultList.get(0).getPhotoPath());
                    threeTv.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    private void addCommitNumber() {
        // Re-parses the label so the upper bound is checked against what is on screen. For
        // goods_num "3", a shown "3" gives 3 + 1 > 3, so a toast appears and the count stays 3.
        shopNumber = Integer.parseInt(shopNumTv.getText().toString().trim());
        if (shopNumber + 1 > Integer.parseInt(orderGoods.getGoods_num())) {
            Toast.makeText(mContext, "数量不能大于订单商品数量", Toast.LENGTH_SHORT).show();
        } else {
            shopNumber += 1;
            shopNumTv.setText("" + shopNumber);
        }
    }

    private void subCommitNumber() {
        shopNumber = Integer.parseInt(shopNumTv.getText().toString().trim());
        // The count never drops below 1. From "1", 1 - 1 < 1 shows the toast and leaves the label
        // unchanged.
        if (shopNumber - 1 < 1) {
            Toast.makeText(mContext, "数量不能小于1", Toast.LENGTH_SHORT).show();
        } else {
            shopNumber -= 1;
            shopNumTv.setText("" + shopNumber);
        }
    }

    /**
     * Highlights only the chosen button and stores its code. The codes do not follow button order:
     * button 1 sends 1, button 2 sends 0, button 3 sends 3, and button 4 sends 2.
     */
    private void setTypeBackground(int type) {
        int selectedResId = R.drawable.shape_sale_search_bg;
        int normalResId = R.drawable.shape_bg_radius_black;
        switch (type) {
            case 1:
                afterTypeOneTv.setBackgroundResource(selectedResId);
                afterTypetwoTv.setBackgroundResource(normalResId);
                afterTypethreeTv.setBackgroundResource(normalResId);
                afterTypefourTv.setBackgroundResource(normalResId);

                serviceType = 1;
                break;
            case 2:
                afterTypeOneTv.setBackgroundResource(normalResId);
                afterTypetwoTv.setBackgroundResource(selectedResId);
                afterTypethreeTv.setBackgroundResource(normalResId);
                afterTypefourTv.setBackgroundResource(normalResId);
                serviceType = 0;
                break;
            case 3:
                afterTypeOneTv.setBackgroundResource(normalResId);
                afterTypetwoTv.setBackgroundResource(normalResId);
                afterTypethreeTv.setBackgroundResource(selectedResId);
                afterTypefourTv.setBackgroundResource(normalResId);
                serviceType = 3;
                break;
            case 4:
                afterTypeOneTv.setBackgroundResource(normalResId);
                afterTypetwoTv.setBackgroundResource(normalResId);
                afterTypethreeTv.setBackgroundResource(normalResId);
                afterTypefourTv.setBackgroundResource(selectedResId);
                serviceType = 2;
                break;
        }
    }

    private void commitData() {
        //设定缓存路径
        File sdcache = getExternalCacheDir();
        // The response cache is 10 * 1024 * 1024 = 10485760 bytes, kept in the app's external
        // cache directory. A new client and cache are built on every submit.
        int cacheSize = 10 * 1024 * 1024;
        //配置OKhttp的缓存
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(new Cache(sdcache.getAbsoluteFile(), cacheSize));
        OkHttpClient mOkHttpClient = builder.build();
        MultipartBody.Builder mbody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        List<File> fileList = new ArrayList<>();
        // Photos are gathered in slot order, one, two then three, and empty slots are skipped.
        if (onePic!=null){
            fileList.add(onePic);
        }
        if (twoPic!=null){
            fileList.add(twoPic);
        }
        if (threePic!=null){
            fileList.add(threePic);
        }

        // The image part names count only files that still exist on disk. If slot one's file is
        // gone but slot two's exists, slot two is sent as "image0".
        int i = 0;
        if (fileList.size() > 0) {
            for (File file : fileList) {
                if (file.exists()) {
                    mbody.addFormDataPart("image" + i, file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
                    i++;
                }
            }
        }
        // The amount, quantity and note are read from the views at submit time. The quantity comes
        // from the label, not from shopNumber.
        mbody.addFormDataPart("order_id", orderId);
        mbody.addFormDataPart("goods_id", orderGoods.getGoods_id());
        mbody.addFormDataPart("type", "" + serviceType);
        mbody.addFormDataPart("price", moneyEt.getText().toString().trim());
        mbody.addFormDataPart("number", shopNumTv.getText().toString().trim());
        mbody.addFormDataPart("explain", explainEt.getText().toString().trim());
        mbody.addFormDataPart("app_user_id", userId);
        RequestBody requestBody = mbody.build();
        //        创建request
        Request request = new Request.Builder()
                .header("Authorization", "Client-ID ...")
                .url("http://api.mall.example/Home/Pcenter/afterSaleApply")
                .post(requestBody).build();
//创建/Call
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // This runs on OkHttp's background thread, so the activity may be touched only
                    // through runOnUiThread. Any status other than "1" is ignored without telling
                    // the user.
                    JSONObject mJsonObject = new JSONObject(response.body().string().trim());
                    if (mJsonObject.getString("status").equals("1")) {
                        Log.e("aa", "申请成功");
                        // 回调在后台线程，提示须回到主线程
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "申请成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
