/*
 * Lets the user add a new delivery address, or edit or delete an existing one, with the mode taken
 * from the addressType intent extra. Intent extras are read first, then initView fills the form
 * and builds the region picker. Picking a region stores the three region names and fetches the
 * server's region tree to look up their ids. Saving checks the form, then sends the address as
 * URL-encoded JSON in the query plus a form map, and one shared callback reports the result and
 * closes the screen. The delete icon, shown only in edit mode, calls the delete endpoint with
 * addressId.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.abstracts.StringCallback;
import com.gallalia.wsp.shopsn.bean.AddressEvent;
import com.gallalia.wsp.shopsn.bean.ProvinceCityBean;
import com.gallalia.wsp.shopsn.bean.ResponseBeanAll;
import com.gallalia.wsp.shopsn.utils.RegexUtils;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;
import com.gallalia.wsp.shopsn.utils.okhttp.HttpPersonCenter;
import com.gallalia.wsp.shopsn.view.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class EditAddressActivity extends BaseActivity{

    private TextView title;
    private ImageView ivMenu;
    private ImageView ivBack;
    private TextView addressSaveTv;
    private ClearEditText addressName, addressDetail, addressMobile;
    private TextView areaTv;

    private CityPicker cityPicker;
    private PopupWindow menuPopupWindow;//菜单弹出框

    /**
     * Region names from the last picker selection; they stay null until the user picks a region,
     * even in edit mode, and saveAddress sends them as they are.
     */
    private String province;
    private String city;
    private String county;
    /**
     * Ids matched to the picked names by chooseId; each keeps its previous value when no name
     * matches.
     */
    private String provinceId;
    private String cityId;
    private String countyId;
    private CheckBox checkBox;

    private String userId;
    private String appToken;

    /**
     * Values copied from the launching intent; the address id comes from the "addressIds" extra.
     */
    private String address, addressMobileExtra, addressNameExtra, addressDetailExtra, addressType, addressId;
    /**
     * True only in edit mode; saveAddress adds the "id" form field only when this is set.
     */
    private boolean isEdit = false;

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.edit_address_layout);
    }

    @Override
    public void beforeInitView() {
        // Both values default to an empty string when missing; userId goes into the JSON body and
        // appToken into the form map and the delete call.
        userId = SharedPreferencesUtils.getStringValue(getApplicationContext(), "appUserId", "");
        appToken = SharedPreferencesUtils.getStringValue(getApplicationContext(), "appToken", "");
        Log.e("appUserId===",userId);

        Intent intent = getIntent();
        // initView calls equals on this value, so the launching intent must carry addressType or
        // opening the screen throws.
        addressType = intent.getStringExtra("addressType");
        addressNameExtra = intent.getStringExtra("addressName");
        addressDetailExtra = intent.getStringExtra("addressDetail");
        addressMobileExtra = intent.getStringExtra("addressMobile");
        addressId = intent.getStringExtra("addressIds");
        address = intent.getStringExtra("address");
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        addressName = (ClearEditText) findViewById(R.id.cet_address_name);
        addressMobile = (ClearEditText) findViewById(R.id.cet_address_mobile);
        areaTv = (TextView) findViewById(R.id.tv_address_area);
        areaTv.setOnClickListener(this);
        addressSaveTv = (TextView) findViewById(R.id.tv_address_save);
        addressSaveTv.setOnClickListener(this);
        addressDetail = (ClearEditText) findViewById(R.id.cet_address_detail);
        checkBox = (CheckBox) findViewById(R.id.cb_address_default);

        ivBack.setOnClickListener(this);
        ivMenu.setOnClickListener(this);

        // Edit mode pre-fills the form and turns the menu icon into the delete button; add mode
        // hides that icon, so a delete can't be sent without an addressId.
        if (addressType.equals(AddressActivity.ADDRESS_EDIT)) {
            addressIsEdit();
        } else if (addressType.equals(AddressActivity.ADDRESS_ADD)) {
            addressIsAdd();
        }
        // The province wheel wraps around while the city and district wheels stop at their ends.
        cityPicker = new CityPicker.Builder(EditAddressActivity.this)
                .textSize(16)
                .title("选择地区")
                .titleBackgroundColor("#999999")
                .confirTextColor("#D0101B")
                .cancelTextColor("#D0101B")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();

        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The body uses only indices 0, 1 and 2, so the picker must deliver at least three
                // values; for ["A","B","C"] the area text becomes "ABC" and the three name fields
                // are set before the id lookup starts.
                for (int i = 0; i < citySelected.length; i++) {
                    areaTv.setText(citySelected[0] + citySelected[1] + citySelected[2]);
                    province = citySelected[0];
                    city = citySelected[1];
                    county = citySelected[2];

                    chooseId();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // On Enter the soft keyboard is hidden; returning false leaves the key event unconsumed
        // for normal handling.
        areaTv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(EditAddressActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        areaTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clearing the input type on every touch keeps the area field from taking typed
                // text; returning false lets the touch still reach the click listener that opens
                // the picker.
                areaTv.setInputType(InputType.TYPE_NULL);

                return false;
            }

        });



    }

    /**
     * Fetches the whole region tree on each selection and walks it level by level: a city is
     * searched only under the matched province and a district only under the matched city, so
     * names repeated in other provinces can't give the wrong id.
     */
    private void chooseId() {
        HttpPersonCenter.provinceCityData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aa", "省市区数据：" + response);
                // The response is parsed with no check for a failed request, and errors are
                // silently ignored by onError.
                ProvinceCityBean provinceCityBean = new Gson().fromJson(response, ProvinceCityBean.class);

                for (int i = 0; i < provinceCityBean.getData().size(); i++) {
                    if (province.equals(provinceCityBean.getData().get(i).getName())) {
                        provinceId = provinceCityBean.getData().get(i).getId();

                        for (int j = 0; j < provinceCityBean.getData().get(i).getSon().size(); j++) {
                            if (city.equals(provinceCityBean.getData().get(i).getSon().get(j).getName())) {
                                cityId = provinceCityBean.getData().get(i).getSon().get(j).getId();


                                for (int k = 0; k < provinceCityBean.getData().get(i).getSon().get(j).getGrandson().size(); k++) {
                                    if (county.equals(provinceCityBean.getData().get(i).getSon().get(j).getGrandson().get(k).getName())) {
                                        countyId = provinceCityBean.getData().get(i).getSon().get(j).getGrandson().get(k).getId();

                                        Log.e("aa", "验证省市区：" + i + "-" + j + "-" + k);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void addressIsEdit() {
        // The stored area text is wrapped in a span and passed through Html.fromHtml, so any
        // markup or entities in it become plain text before display.
        Spanned addressdetils = Html.fromHtml("<span>" + addressDetailExtra + "</span>");
        isEdit = true;
        title.setText("编辑收货地址");
        ivMenu.setImageResource(R.drawable.shopcart_delete);
        addressName.setText(addressNameExtra);
        addressMobile.setText(addressMobileExtra);
        // The detail field is filled from the "address" extra, while the area label gets the
        // "addressDetail" extra.
        addressDetail.setText(address);
        areaTv.setText(addressdetils + "");
    }

    private void addressIsAdd() {
        isEdit = false;
        title.setText("添加收货地址");
        ivMenu.setVisibility(View.GONE);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

        // The menu icon is visible only in edit mode, where it acts as delete.
        if (v == ivMenu) {
            HttpPersonCenter.addressDelete(appToken, addressId, addressDeleteCallback);
        }

        if (v == ivBack) {
            this.finish();
        }
        if (v == areaTv) {

            cityPicker.show();
            // Hides the keyboard using the clicked view's window token so it doesn't cover the
            // picker.
            hideKeyboard(v.getWindowToken());

        }
        if (v == addressSaveTv) {
            verify();
        }

    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 验证信息
     */

    private void verify() {
        // Fields are checked in order name, mobile, area, detail; only the first failure is shown
        // as a toast and nothing is sent until all pass.
        String name = addressName.getText().toString().trim();
        String phone = addressMobile.getText().toString().trim();
        String area = areaTv.getText().toString().trim();
        String detailAddress = addressDetail.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(), "收货人姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (!RegexUtils.checkMobile(phone)) {
            Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(area)) {
            Toast.makeText(getApplicationContext(), "所在地区不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detailAddress)) {
            Toast.makeText(getApplicationContext(), "详细地址不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("xiren","其他资料"+name+phone+detailAddress+area);

            // Sends the region names held in the fields, not the area text checked above, so an
            // edit saved without picking a region sends null names.
            saveAddress(name, phone, province, city, county, detailAddress);//判断上级界面是修改条目还是添加条目正确请求
        }
    }


    //保存联系人信息
    StringCallback addressAddCallbak = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.e("aa", "添加失败：" + e);
        }

        @Override
        public void onResponse(String response, int id) {

            Log.e("aa", "添加地址：" + response);
            ResponseBeanAll bean = new Gson().fromJson(response, ResponseBeanAll.class);
            if (!"success".equals(bean.getMessage())) {
                Toast.makeText(getApplicationContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (addressType.equals(AddressActivity.ADDRESS_EDIT)) {
                // Only an edit posts an AddressEvent, so subscribers can refresh the changed
                // entry; in both modes the screen then finishes.
                EventBus.getDefault().post(new AddressEvent("成功"));
                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
            } else if (addressType.equals(AddressActivity.ADDRESS_ADD)) {
                Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
            }

            finish();
        }
    };

    //添加联系人信息
    StringCallback addressInfoCallBack = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {

            Log.e("aa", "添加收货地址数据：" + response);
        }
    };

    //删除联系人信息
    StringCallback addressDeleteCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("aa", "删除收货地址数据：" + response);
            // A "success" message closes the screen; any other message shows a failure toast and
            // leaves it open.
            ResponseBeanAll bean = new Gson().fromJson(response, ResponseBeanAll.class);
            if (bean.getMessage().equals("success")) {
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Picks the endpoint from addressType and builds the request in two parts: a JSON object,
     * URL-encoded into the common_param query value, and a form map with the default flag, the
     * token and, when editing, the id.
     */
    private void saveAddress(String username, String telephone,
                             String province, String city, String district, String addresspost) {
        Map<String, String> map = new HashMap<>();

        String requestUrl=null;
        if (addressType.equals(AddressActivity.ADDRESS_EDIT)) {
            requestUrl = "http://shop.example/api?controller=Member&method=updateMemberExpressAddressnew&common_param=";
        }else if(addressType.equals(AddressActivity.ADDRESS_ADD)) {
            requestUrl = "http://shop.example/api?controller=Member&method=addMemberExpressAddress1&common_param=";
        }

        JsonObject commonParam = new JsonObject();
        commonParam.addProperty("uuid", String.valueOf(userId));
        commonParam.addProperty("mobile", String.valueOf(telephone));
        commonParam.addProperty("province", province);
        commonParam.addProperty("city", city);
        commonParam.addProperty("district", district);
        // String.valueOf turns a null id, as in add mode, into the text "null" rather than
        // dropping the property.
        commonParam.addProperty("id", String.valueOf(addressId));
        commonParam.addProperty("consigner", String.valueOf(username));
        commonParam.addProperty("address", String.valueOf(addresspost));
        String encodedParam;
        try {
            // UTF-8 must be supported on every Java platform, so the catch only rethrows as an
            // unchecked error.
            encodedParam = URLEncoder.encode(commonParam.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // A checked default box sends "1" and also saves userId, name, mobile and detail joined by
        // commas under "default_address_info" before the server answers.
        if (checkBox.isChecked()) {
            map.put("default", "1");
            SharedPreferencesUtils.setStringValue(this, "default_address_info", userId + "," + addressName.getText().toString().trim() + "," + addressMobile.getText().toString().trim() + "," + addressDetail.getText().toString().trim());
        } else {
            map.put("default", "0");
        }
        if (isEdit) {
            map.put("id", addressId);
        }
        map.put("token", appToken);

        Log.e("xiren", addressId+"地址"+requestUrl);

        // The encoded JSON is appended straight after "common_param=", which is why it must be
        // URL-encoded first.
        HttpPersonCenter.addressAdd(requestUrl + encodedParam, map, addressAddCallbak);
    }

    /**
     * Builds a new popup on each call, anchored below the given view with a fixed offset; the
     * focusable, transparent background setup lets a touch outside dismiss it.
     */
    public void initMenuPopupWindow(View v) {
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindwo_menu, null);
        menuPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuPopupWindow.showAsDropDown(v, -70, -20);
        menuPopupWindow.setOutsideTouchable(true);
        LinearLayout llHome = (LinearLayout) contentView.findViewById(R.id.ll_menu_home);
        LinearLayout llMessage = (LinearLayout) contentView.findViewById(R.id.ll_menu_message);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "toSorta" as "1" before opening MainActivity.
                SharedPreferencesUtils.setStringValue(EditAddressActivity.this, "toSorta", "1");
                Intent intent = new Intent(EditAddressActivity.this, MainActivity.class);
                startActivity(intent);
                menuPopupWindow.dismiss();
            }
        });

        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu item dismisses the popup after starting its activity.
                startActivity(MessageActivity.class);
                menuPopupWindow.dismiss();
            }
        });

    }
}
