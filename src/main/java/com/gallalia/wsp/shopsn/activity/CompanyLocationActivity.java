/*
 * Locates the device through the Baidu location client and centers a Baidu map on the result with
 * a marker. initView finds the map and calls startLocate, which registers MyLocationListener and
 * starts the client. Each fix stores latitude, longitude and address in fields and calls
 * initBaiduMap. That method reads them to set the zoom, the location data, the marker and a click
 * listener whose bubble shows the address. beforeInitView asks for permissions if any are missing,
 * and onResume, onPause and onDestroy forward to the MapView, with onDestroy also stopping the
 * client.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.utils.PermissionHelper;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

/**
 * Shows the current location on a Baidu map. The map is only set up once a location fix arrives,
 * because the marker and the camera both use its latitude and longitude.
 */
public class CompanyLocationActivity extends BaseActivity {

    private ImageView backIv;
    /**
     * Null until the first fix reaches initBaiduMap.
     */
    BaiduMap mBaiduMap;
    MapView mMapView = null;
    private RelativeLayout menuRl;
    private PopupWindow menuPopupWindow;
    /**
     * Created by startLocate in initView; onDestroy uses it without a null check, so it must exist
     * by then.
     */
    public LocationClient mLocationClient = null;
    PermissionHelper permissionHelper = null;//权限获取
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Written by the listener and read by the map setup methods; both hold 0 until the first fix.
     */
    private double latitude;
    private double longitude;
    /**
     * Address text from the fix, shown in the marker's bubble.
     */
    private String address;


    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.company_location_layout);
    }

    @Override
    public void beforeInitView() {
        // Permissions are requested only when some are missing; the outcome comes back to the
        // helper through onActivityResult.
        permissionHelper = new PermissionHelper(this);
        if (!permissionHelper.isAllApplyPermission()) {
            permissionHelper.applyPermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the helper so it can process its permission request.
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        backIv = (ImageView) findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
        menuRl = (RelativeLayout) findViewById(R.id.rl_menu);
        menuRl.setOnClickListener(this);
        // Location starts only after mMapView is found, because a fix leads to initBaiduMap, which
        // reads it.
        startLocate();
    }

    @Override
    public void afterInitView() {

    }

    /**
     * Runs on every fix. Zoom 14 is set first, but initMyLocation then animates the camera to the
     * fix, so the final zoom is the one from initMyLocation. Each run adds another marker.
     */
    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        initMyLocation();
        setMarkers();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showInfo();
                return false;
            }
        });
    }

    /**
     * Builds the bubble from a new Button carrying the stored address, and clicking it hides the
     * bubble. It is placed at the same stored point as the marker.
     */
    private void showInfo() {
        View infowindow = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_baidu_map_infowindow, null);
        Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.location_bubble);
        button.setText(address);
        button.setTextColor(getResources().getColor(R.color.text_100));
        // 监听InfoWindow的点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBaiduMap.hideInfoWindow();
            }
        });
        LatLng pt = new LatLng(latitude, longitude);
        // 构造InfoWindow
        // point 描述的位置点
        // -47 InfoWindow相对于point在y轴的偏移量
        InfoWindow mInfoWindow = new InfoWindow(button, pt, -47);
        // 使InfoWindow生效
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Adds a marker at the stored fix without removing earlier markers, so each fix leaves a
     * marker of its own.
     */
    private void setMarkers() {
        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

    }

    /**
     * Location data uses accuracy 100 and direction 90. The camera animates to the fix at two
     * levels below the map's largest zoom, so a maximum of 21 gives 19.
     */
    private void initMyLocation() {
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(90).latitude(latitude)
                .longitude(longitude).build();
        float maxZoomLevel= mBaiduMap.getMaxZoomLevel();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        mBaiduMap.setMyLocationEnabled(false);
        LatLng ll = new LatLng(latitude,longitude);
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(ll, maxZoomLevel-2);
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No fix reaches the listener after this, so initBaiduMap never runs on the released map.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        // 关闭定位图层
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Cleared after release so this activity no longer holds the released view.
        mMapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }


    @Override
    public void onClickEvent(View v) {
        if (v == backIv) {
            finish();
        }
        if (v == menuRl) {
            initMenuPopupWindow(v);
        }
    }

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
                SharedPreferencesUtils.setStringValue(CompanyLocationActivity.this,"toSorta","1");
                Intent intent = new Intent(CompanyLocationActivity.this, MainActivity.class);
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

    /**
     * The listener is registered before start so the first fix is delivered. bd09ll gives
     * coordinates in the system the Baidu map uses, so they go straight into LatLng.
     */
    private void startLocate() {
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        mLocationClient.registerLocationListener(myListener); //注册监听函数


        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式为低功耗
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//设置发起定位请求的间隔，0即仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//收集CRASH信息
        option.setEnableSimulateGps(false);//过滤GPS仿真结果

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * An inner class so each fix can write the activity's coordinate and address fields before
     * calling initBaiduMap.
     */
    private class MyLocationListener implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {

            latitude = location.getLatitude();//获得定位坐标
            longitude = location.getLongitude();
            address = location.getAddrStr();

            initBaiduMap();
        }

        @Override
        public void onConnectHotSpotMessage(String hotSpotMessage, int code) {


        }
    }

}
