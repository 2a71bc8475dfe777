/*
 * Shows an order's goods and lets the user apply for a refund with a written reason and up to
 * three photos. setContentLayout sets mContext and prepares the beep, and beforeInitView then uses
 * mContext to read the stored user id next to the intent extras. afterInitView fetches the order
 * detail, and initList fills the RecyclerView, collapsed to three rows until the user expands it.
 * On submit, applyRefund checks the reason and calls HttpPersonCenter.getApplyOrder. When the
 * reply's code is 0 it posts an EventBus event, plays the beep, shows the confirmation dialog and
 * sends a separate multipart request with the picked photos. The photos come from GalleryFinal
 * through request codes 11 to 13, each filling one slot.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.adapter.OrderDetailAdapter;
import com.gallalia.wsp.shopsn.bean.MessageEvent;
import com.gallalia.wsp.shopsn.bean.MyOrderListBean;
import com.gallalia.wsp.shopsn.bean.OrderDetailBean;
import com.gallalia.wsp.shopsn.bean.ParentBean;
import com.gallalia.wsp.shopsn.bean.ResponseBeanAll;
import com.gallalia.wsp.shopsn.utils.LoadingWindow;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.ToolUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpMyOrder;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForRefundActivity extends BaseActivity {
    /**
     * Created in setContentLayout; show() opens it, and both callbacks of applyRefund close it.
     */
    private LoadingWindow loadingWindow;
    /**
     * Passed to GalleryFinal and handed back in onHanlderSuccess, so the callback knows which of
     * the three photo slots was picked.
     */
    private static final int REQUEST_CODE_GALLERY_ONE = 11;
    private static final int REQUEST_CODE_GALLERY_TWO = 12;
    private static final int REQUEST_CODE_GALLERY_THREE = 13;
    /**
     * Content type given to every photo part that commitData uploads.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private RecyclerView rlvOrderDetail;
    private Context mContext;
    private OrderDetailBean orderDetailBean;
    private OrderDetailAdapter adapter;
    private TextView tvShopTypeNum;
    private String orderId;
    private LinearLayout addMoreLl;
    private ImageView goneImage;
    /**
     * True while the list is collapsed to its first three goods; addMoreShop flips it and initList
     * reads it.
     */
    private boolean isNeedMore = true;
    /**
     * Count of goods hidden while collapsed; for example 5 goods give 5 - 3 = 2.
     */
    private int addNumber;
    private String userId;


    private TextView idCodeTv;
    private TextView timeTv;
   private TextView moneyEt;
   private EditText explainEt;
    private TextView maxMoneyTv;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private TextView commitTv;
    private TextView oneTv;
    private TextView twoTv;
    private TextView threeTv;
    private LinearLayout twoLl;
    private LinearLayout threeLl;
    private MyOrderListBean.MyOrderData orderData;
    /**
     * Null until the matching slot is picked in the gallery callback; commitData uploads only the
     * ones that are set.
     */
    private File onePic, twoPic, threePic;
    private ImageView iv_back;
    /**
     * Read from intent extras in beforeInitView; order_price is shown in moneyEt and also sent as
     * the refund amount in applyRefund.
     */
    private String order_sns_id;
    private String order_time_id;
    private String order_price;
    private String order_goods_id;

    private LinearLayout rlv_apply_refound_linear;
    @Override
    public void setContentLayout() {
        loadingWindow = new LoadingWindow();
        // Must be set here, because beforeInitView reads the user id from preferences with it.
        mContext = this;
        setFullScreen(true);
        setContentView(R.layout.apply_for_refound_layout);

        // The player is prepared here, once, so that play() only has to call start() when a
        // refund succeeds.
        mediamp3();
    }

    /**
     * Posting to the root layout runs the popup on the UI thread once that view is in the window,
     * and the root layout is the view the popup is shown on.
     */
    public void show() {
        rlv_apply_refound_linear.post(new Runnable() {
            @Override
            public void run() {
                    if (loadingWindow != null) {
                        loadingWindow.showLoadingWindow(rlv_apply_refound_linear, ApplyForRefundActivity.this);
                        loadingWindow.backgroundAlpha(0.7f, ApplyForRefundActivity.this);
                    }
            }
        });
    }

    @Override
    public void beforeInitView() {
        // Every value is a string extra and is null when the caller did not put it.
        orderId = getIntent().getStringExtra("orderId");
        order_sns_id = getIntent().getStringExtra("order_sns_id");
        order_time_id = getIntent().getStringExtra("order_time_id");
        order_price = getIntent().getStringExtra("order_price");
        order_goods_id = getIntent().getStringExtra("order_goods_id");
        // Falls back to an empty string when no user id is stored.
        userId = SharedPreferencesUtils.getStringValue(mContext, "appUserId", "");
    }

    @Override
    public void initView() {
        rlv_apply_refound_linear = (LinearLayout) findViewById(R.id.rlv_apply_refound_linear);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        addMoreLl = (LinearLayout) findViewById(R.id.ll_refound_add_more);
        addMoreLl.setOnClickListener(this);
        rlvOrderDetail = (RecyclerView) findViewById(R.id.rlv_apply_refound);
        tvShopTypeNum = (TextView) findViewById(R.id.tv_refound_shoptype_num);
        goneImage = (ImageView) findViewById(R.id.refound_icon);
        idCodeTv= (TextView) findViewById(R.id.refound_id);
        idCodeTv.setText("订单编号:"+order_sns_id);
        timeTv= (TextView) findViewById(R.id.refound_time);
        timeTv.setText("下单时间:"+order_time_id);
        // moneyEt holds the order price, and commitData reads it back as the price field.
        moneyEt= (TextView) findViewById(R.id.refound_money_et);
moneyEt.setText(order_price);
        explainEt= (EditText) findViewById(R.id.refound_explain_et);
        maxMoneyTv= (TextView) findViewById(R.id.refound_max_money);
        imageOne= (ImageView) findViewById(R.id.after_image_one);
        imageOne.setOnClickListener(this);
        imageTwo= (ImageView) findViewById(R.id.after_image_two);
        imageTwo.setOnClickListener(this);
        imageThree= (ImageView) findViewById(R.id.after_image_three);
        imageThree.setOnClickListener(this);
        oneTv= (TextView) findViewById(R.id.after_text_one);
        twoTv= (TextView) findViewById(R.id.after_text_two);
        threeTv= (TextView) findViewById(R.id.after_text_three);
        twoLl= (LinearLayout) findViewById(R.id.after_two_ll);
        threeLl= (LinearLayout) findViewById(R.id.after_three_ll);
        commitTv= (TextView) findViewById(R.id.refound_commit_tv);
        commitTv.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        getGoodsInfo();
    }

    private void getGoodsInfo() {
        // onError is empty, so a failed request leaves the goods list blank with no message.
        HttpMyOrder.getOrderDetailValue(userId, orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "订单详情" + response);
                // The reply is parsed twice: ParentBean first to check that status is "1", and the
                // full OrderDetailBean only after that.
                ParentBean parentBean = new Gson().fromJson(response, ParentBean.class);
                if (parentBean.getStatus().equals("1")) {
                    orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
                    if (orderDetailBean != null) {
                        // Any exception from initList, such as missing data in the bean, is only
                        // logged, and the list stays empty.
                        try {
                            initList();
                        }
                        catch (Exception e1){
                            Log.e("错误数据：",""+e1);
                        }
                    } else {
                        Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Called again on each toggle, and each call builds a new list and a new adapter. With more
     * than three goods, the collapsed state shows the first three and a "N more" label, and the
     * expanded state shows all and a collapse label. For example, 5 goods collapsed show 3 rows
     * and the label 2. With three or fewer goods all rows show and the toggle row is hidden.
     */
    private void initList(){
        List<OrderDetailBean.MyOrderDetailBean.GoodsBean> list = new ArrayList<>();
        int size = orderDetailBean.getData().getChild().size();
        if (size > 3) {
            addNumber = size - 3;
            addMoreLl.setVisibility(View.VISIBLE);
            if (isNeedMore) {
                for (int i = 0; i < 3; i++) {
                    list.add(orderDetailBean.getData().getChild().get(i));
                }
                tvShopTypeNum.setText("还有" + addNumber + "件");
                goneImage.setVisibility(View.VISIBLE);
            } else {
                // Uses the bean's own list directly rather than a copy.
                list = orderDetailBean.getData().getChild();
                tvShopTypeNum.setText("收起");
                goneImage.setVisibility(View.GONE);
            }

        } else {
            list = orderDetailBean.getData().getChild();
            addMoreLl.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvOrderDetail.setLayoutManager(layoutManager);
        adapter = new OrderDetailAdapter(list, mContext);
        rlvOrderDetail.setAdapter(adapter);
        // The maximum shown is price_sum from the detail, with shipping_monery stated as included.
        maxMoneyTv.setText("您最多可以申请" + orderDetailBean.getData().getPrice_sum() + "元，含发货运费" + orderDetailBean.getData().getShipping_monery() + "元");
    }
    @Override
    public void onClickEvent(View v) {
        // Matches the clicked view by identity; the checks are separate ifs, so at most one
        // matches for each click.
        if (v == addMoreLl) {//加载更多
            addMoreShop();
        }
        if (v == imageOne) {//加载第1张图片
            chooseImage(REQUEST_CODE_GALLERY_ONE);
        }
        if (v == imageTwo) {//加载第2张图片
            chooseImage(REQUEST_CODE_GALLERY_TWO);
        }
        if (v == imageThree) {//加载第3张图片
            chooseImage(REQUEST_CODE_GALLERY_THREE);
        }
        if (v == commitTv) {//提交
            applyRefund();
        }
        if (v == iv_back) {//返回
            finish();
        }
    }
    //=======提示音=====
    MediaPlayer mediaPlayer;
    /**
     * Loads beep.mp3 from assets. The descriptor can be closed right after setDataSource returns.
     * If loading fails, mediaPlayer is set to null, which makes play() a no-op.
     */
    public void mediamp3() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        AssetManager assetManager = mContext.getAssets();
        try {
            AssetFileDescriptor descriptor = assetManager.openFd(
                    "beep.mp3");

            mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            Log.w("dev", ioe);
            mediaPlayer = null;
        }

    }

    public void play(){
        if(mediaPlayer!=null){

            mediaPlayer.start();
        }
    }
    //退款申请接口
    private void applyRefund() {
        // Trimmed first, so a reason made only of spaces counts as empty and only a toast is
        // shown.
        String refundReason = explainEt.getText().toString().trim();
        if(TextUtils.isEmpty(refundReason)){
            Toast.makeText(this,"请输入退款原因",Toast.LENGTH_SHORT).show();
        }else {
            // The loading window appears only after the reason has passed the check.
            show();
            HttpPersonCenter.getApplyOrder(order_price, refundReason, orderId, order_goods_id, userId, order_sns_id, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(ApplyForRefundActivity.this,"申请退款失败",Toast.LENGTH_SHORT).show();
                    loadingWindow.closeLoadingWindow();
                }

                @Override
                public void onResponse(String response, int id) {
                    loadingWindow.closeLoadingWindow();
                    Log.e("dev","退款申请结果"+response);
                    ResponseBeanAll responseBean= new Gson().fromJson(response, ResponseBeanAll.class);
                    // This endpoint signals success with code 0, while the detail request uses
                    // status "1".
                    if (responseBean.getCode() == 0) {
                        // Lets any EventBus subscriber registered elsewhere react to the
                        // successful refund.
                        EventBus.getDefault().post(new MessageEvent("成功"));
                        play();
                        dialog();
                        // Runs after the dialog is shown, so the photo upload is a second request
                        // that is sent only once the refund application has succeeded.
                        commitData();

                    }else {
                        Toast.makeText(ApplyForRefundActivity.this,"申请退款失败",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }





    }
    /**
     * Both buttons finish this screen; the positive one first opens MessageActivity.
     */
    public void dialog() {
        new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage("您的退款申请已受理,可在我的消息页面中查看退款进度.")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(MessageActivity.class);
                        finish();
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }

                })
                .show();
    }

    private void commitData(){
        File sdcache = getExternalCacheDir();
        // 10 * 1024 * 1024 = 10485760 bytes for the response cache.
        int cacheSize = 10 * 1024 * 1024;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize))
                .build();
        MultipartBody.Builder mbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Counts only files that exist, so the part names stay contiguous. If onePic is null and
        // twoPic is set, twoPic goes out as image0.
        int i=0;
            List<File> fileList=new ArrayList<>();
            if(onePic!=null)
            fileList.add(onePic);
            if(twoPic!=null)
            fileList.add(twoPic);
       if(threePic!=null)
            fileList.add(threePic);

            if (fileList.size() > 0) {
                for (File file : fileList) {
                    if (file.exists()) {
                        mbody.addFormDataPart("image"+i, file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
                        i++;
                    }
                }

            }

        // The text fields are the stored user id, the order id from the intent, the amount shown
        // in moneyEt and the trimmed reason.
        mbody.addFormDataPart("app_user_id", userId);
        mbody.addFormDataPart("order_id", orderId);
        mbody.addFormDataPart("price", ""+moneyEt.getText().toString().trim());
        mbody.addFormDataPart("case", ""+explainEt.getText().toString().trim());

        RequestBody requestBody = mbody.build();
        final Request request = new Request.Builder()
                .header("Authorization", "Client-ID " + "...")
                .url("http://api.store.example/Home/Order/refundSubmit")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // The request runs asynchronously; onFailure is empty, so a failed upload shows nothing.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's thread; a toast appears only when status is "1",
                // and unparsable JSON is just printed.
                String responsestr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responsestr);
                    if (jsonObject.getString("status").equals("1")) {
                        // The answer comes on OkHttp's thread; the dialog shown after the refund
                        // closes the screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "申请成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Flips the collapsed state and rebuilds the list through initList, which also installs a
     * fresh adapter before notifyDataSetChanged.
     */
    private void addMoreShop() {
        if (isNeedMore) {
            isNeedMore = false;
            initList();
            adapter.notifyDataSetChanged();
        } else {
            isNeedMore = true;
            initList();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Opens the single-photo picker, and the result comes back to mOnHanlderResultCallback with
     * the same code.
     */
    private void chooseImage(int code) {
        GalleryFinal.openGallerySingle(code, mOnHanlderResultCallback);
    }
    /**
     * For each slot it shows a 60x60 thumbnail, keeps the file, hides the hint text and reveals
     * the next slot, so slot one opens two and slot two opens three. Picking a slot again replaces
     * its file, and only the first result is used.
     */
    GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY_ONE: {//第一个
                    imageOne.setImageBitmap(ToolUtils.convertToBitmap(resultList.get(0).getPhotoPath(),60,60));


                    onePic = new File(resultList.get(0).getPhotoPath());
                    oneTv.setVisibility(View.GONE);
                    twoLl.setVisibility(View.VISIBLE);
                    break;
                }
                case REQUEST_CODE_GALLERY_TWO: {//第二个
                    imageTwo.setImageBitmap(ToolUtils.convertToBitmap(resultList.get(0).getPhotoPath(),60,60));

                    twoPic = new File(resultList.get(0).getPhotoPath());
                    twoTv.setVisibility(View.GONE);
                    threeLl.setVisibility(View.VISIBLE);
                    break;
                }
                case REQUEST_CODE_GALLERY_THREE: {//第三个
                    imageThree.setImageBitmap(ToolUtils.convertToBitmap(resultList.get(0).getPhotoPath(),60,60));

                    threePic = new File(resultList.get(0).getPhotoPath());
                    threeTv.setVisibility(View.GONE);
                    break;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };
}
