package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.adapter.CommonAdapter;
import com.gallalia.wsp.shopsn.adapter.common.ViewHolder;
import com.gallalia.wsp.shopsn.bean.ShopSkuBean;
import com.gallalia.wsp.shopsn.model.GetOrderCouponListBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick one coupon per shop for an order. The list of ShopSkuBean arrives in the
 * "shopskulist" extra, and each row shows the shop name and its chosen amount; tapping a row opens
 * ChooseCouponsActivity for that shop. The picked coupon comes back through onActivityResult,
 * replaces the bean at tappedPosition and refreshes the list. On back, the updated list is posted
 * on the default EventBus, but only if at least one coupon was chosen.
 */
public class ShopCouponActivity extends BaseActivity {
    private ImageView iv_back;
    private RecyclerView shop_coupon_recycle;
    private CommonAdapter dataAdapter;
    List<ShopSkuBean> shopSkuList;
    /**
     * Remembers which row opened the chooser, so that the result can be written back to that row.
     */
    int tappedPosition;
    /**
     * Set once any coupon comes back, and checked in onBackPressed before the list is posted.
     */
    private boolean couponChosen = false;
    TextView shop_coupon_item_num;
    String goods_list;
    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.shop_coupon_layout);

    }

    @Override
    public void beforeInitView() {
        // The cast assumes the extra holds a list of ShopSkuBean.
        shopSkuList = (List<ShopSkuBean>) getIntent().getSerializableExtra("shopskulist");
    }

    @Override
    public void initView() {
        iv_back=(ImageView) findViewById(R.id.iv_back);
        shop_coupon_recycle = (RecyclerView) findViewById(R.id.shop_coupon_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shop_coupon_recycle.setLayoutManager(layoutManager);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        initDatas();
    }

    private void initDatas() {
        dataAdapter = new CommonAdapter(ShopCouponActivity.this, R.layout.shop_coupon_item_layout, shopSkuList) {
            @Override
            protected void convert(ViewHolder holder, Object o, final int position) {
                holder.setText(R.id.shop_coupon_item_name, shopSkuList.get(position).getShopname());
                shop_coupon_item_num = (TextView) holder.getConvertView().findViewById(R.id.shop_coupon_item_num);
                // A zero amount means no coupon has been chosen yet, so the prompt text is shown
                // instead of the number.
                if (shopSkuList.get(position).getShop_money() == 0) {
                    shop_coupon_item_num.setText("选择优惠券");
                } else {
                    shop_coupon_item_num.setText(shopSkuList.get(position).getShop_money() + "");
                }
                holder.getView(R.id.shop_coupon_item_linear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tappedPosition = position;
                        // The shop's sku string is passed as "common", and the chooser is started
                        // with request code 1.
                        String common = shopSkuList.get(position).getShopsku();
                        Intent intent = new Intent(ShopCouponActivity.this, ChooseCouponsActivity.class);
                        intent.putExtra("common", common);
                        startActivityForResult(intent, 1);
                    }
                });
            }
        };
        shop_coupon_recycle.setAdapter(dataAdapter);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == iv_back) {
            onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code, not the request code; only result 1 carries a coupon, in
        // the "coupon" extra.
        switch (resultCode) {
            case 1:
                couponChosen = true;
                GetOrderCouponListBean.DataBean.NiuReponseBean myCouponBean = (GetOrderCouponListBean.DataBean.NiuReponseBean) data.getSerializableExtra("coupon");
                Log.e("aa", "选择的优惠券：" + myCouponBean.getCoupon_name());
                // A fresh bean keeps only the shop name and sku from the old row and adds the
                // coupon amount and id. Example: money "10" gives 10.0, and the row then shows
                // "10.0"; missing or non-numeric money gives 0, and the row shows the prompt
                // again.
                ShopSkuBean shopSkuBean = new ShopSkuBean();
                shopSkuBean.setShop_money(convertToFloat(myCouponBean.getMoney(), 0f));
                shopSkuBean.setShopname(shopSkuList.get(tappedPosition).getShopname());
                shopSkuBean.setShopsku(shopSkuList.get(tappedPosition).getShopsku());
                shopSkuBean.setCouponId(myCouponBean.getCoupon_id()+"");
                // Changes the list instance itself, so the list posted on back carries the new
                // coupon.
                shopSkuList.set(tappedPosition, shopSkuBean);
                dataAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Returns defaultValue when the text is null or empty or when parsing throws; otherwise it
     * returns the parsed float.
     */
    public static float convertToFloat(String number, float defaultValue) {
        if (!TextUtils.isEmpty(number)) {
            try {
                defaultValue = Float.parseFloat(number);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the whole list once and only if a coupon was chosen, so leaving the screen
        // unchanged posts nothing.
        if (couponChosen) {
            EventBus.getDefault().post(shopSkuList);
        }
        finish();
    }
}
