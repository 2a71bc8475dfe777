/*
 * Hosts the four bottom tabs, each a LinearLayout paired with a TextView and an ImageView, and
 * lets FragmentSwitchTool swap the matching fragment into R.id.framelayout. Other screens choose a
 * tab by passing a "toSort" extra or by writing the "toSorta" preference before starting this
 * activity. onResume reads both, but onActivityResult clears isIntent so that read is skipped once
 * after returning from a started activity. onStop and onDestroy reset "toSorta" to "no". The back
 * key must be pressed twice within two seconds to end the process.
 */
package com.gallalia.wsp.shopsn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallalia.wsp.shopsn.BaseActivity;
import com.gallalia.wsp.shopsn.R;
import com.gallalia.wsp.shopsn.fragment.main.Home;
import com.gallalia.wsp.shopsn.fragment.main.MineFragment;
import com.gallalia.wsp.shopsn.fragment.main.ShopCarFragment;
import com.gallalia.wsp.shopsn.fragment.main.SortFragment;
import com.gallalia.wsp.shopsn.utils.FragmentSwitchTool;
import com.gallalia.wsp.shopsn.utils.SharedPreferencesUtils;

public class MainActivity extends BaseActivity {

    LinearLayout oneLl, twoLl, threeLl, fourLl;
    ImageView oneIv, twoIv, threeIv, fourIv;
    TextView oneTv, twoTv, threeTv, fourTv;

    FragmentSwitchTool fragmentSwitchTool;
    /**
     * Static, so the armed state of the double-back exit is shared by every instance and lasts as
     * long as the process.
     */
    private static boolean isExit = false;
    /**
     * GO_HOME is matched against the request code in onActivityResult, and GO_SHOPCAR against the
     * result code.
     */
    public static int GO_HOME = 12315;
    public static int GO_SHOPCAR = 12316;

    String id;
    String sign = "";
    /**
     * False only between onActivityResult and the next onResume.
     */
    private boolean isIntent = true;

    private Home home;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("aa", "onCreate");

    }

    @Override
    public void setContentLayout() {
        setFullScreen(true);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void beforeInitView() {

    }


    @Override
    public void initView() {
        oneLl = (LinearLayout) findViewById(R.id.one_ll);
        twoLl = (LinearLayout) findViewById(R.id.two_ll);
        threeLl = (LinearLayout) findViewById(R.id.three_ll);
        fourLl = (LinearLayout) findViewById(R.id.four_ll);
        oneIv = (ImageView) findViewById(R.id.one_iv);
        twoIv = (ImageView) findViewById(R.id.two_iv);
        threeIv = (ImageView) findViewById(R.id.three_iv);
        fourIv = (ImageView) findViewById(R.id.four_iv);
        oneTv = (TextView) findViewById(R.id.one_tv);
        twoTv = (TextView) findViewById(R.id.two_tv);
        threeTv = (TextView) findViewById(R.id.three_tv);
        fourTv = (TextView) findViewById(R.id.four_tv);
        fragmentSwitchTool = new FragmentSwitchTool(getFragmentManager(), R.id.framelayout, this);
        // The clickable views, their selected views and the fragment classes below are all given
        // in the same tab order.
        fragmentSwitchTool.setClickableViews(oneLl, twoLl, threeLl, fourLl);
        fragmentSwitchTool.addSelectedViews(oneTv, oneIv).addSelectedViews(twoTv, twoIv)
                .addSelectedViews(threeTv, threeIv).addSelectedViews(fourTv, fourIv);
        //加入所有的
        fragmentSwitchTool.setFragments(Home.class, SortFragment.class, ShopCarFragment.class, MineFragment.class);
        // Selects the first tab before the current fragment is fetched, so the cast to Home on the
        // next line depends on this order.
        fragmentSwitchTool.changeTag(oneLl);

        home = (Home) fragmentSwitchTool.getCurrentFragment();
        home.setChangeFragmentClickListener(click);
    }

    @Override
    protected void onResume() {
        Log.e("aa", "onResume");
        Log.e("aa","执行这里onresume:"+SharedPreferencesUtils.getStringValue(this,"toSorta",""));
        try {
            if (isIntent) {//当跳转到另一个界面执行onactivityresult方法 isintent为false然后返回来又会执行onresume方法 如果为false就表示是从另一个界面返回的
                Intent intent = getIntent();//获取Intent
                try {
                    // Missing extras throw here and leave sign as "". The outer try catches any
                    // other failure and skips the remaining checks.
                    sign = intent.getExtras().getString("toSort"); //获取传值toSort
                    Log.e("aa", "执行这里" + intent.getExtras().getString("toSort"));
                } catch (Exception e) {
                    sign = "";
                }
                if (sign.equals("2")) {
                    fragmentSwitchTool.changeTag(twoLl);
                }
                // sign is reused from here on to hold the preference. "yes" and "car" are one-shot
                // and are reset to "no" after switching, while "1" is left for onStop to clear.
                sign = SharedPreferencesUtils.getStringValue(this, "toSorta", "no");//先取sharedPreferences中的值是多少
                if (sign.equals("yes")) {
                    fragmentSwitchTool.changeTag(twoLl);//调ChangeTag方法具体的跳转工作由fragmentSwitchTool类来完成
                    SharedPreferencesUtils.setStringValue(this, "toSorta", "no");//再把sharedPreferences中的值改回
                }
                if (sign.equals("car")) {
                    fragmentSwitchTool.changeTag(threeLl);//调ChangeTag方法具体的跳转工作由fragmentSwitchTool类来完成
                    SharedPreferencesUtils.setStringValue(this, "toSorta", "no");//再把sharedPreferences中的值改回
                }
                if (sign.equals("1")) {
                    fragmentSwitchTool.changeTag(oneLl);//调ChangeTag方法具体的跳转工作由fragmentSwitchTool类来完成
                }
            }
        } catch (Exception e) {

        }

        super.onResume();

        isIntent = true;//必须在此赋值,与从其他界面返回的情况分开
    }


    @Override
    public void afterInitView() {
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onDestroy() {
        Log.e("aa", "onDestroy");
        super.onDestroy();
        //当Activity结束后取消跳转
        SharedPreferencesUtils.setStringValue(this, "toSorta", "no");
    }

    @Override
    protected void onStop() {
        Log.e("aa", "onStop");
        super.onStop();
        //当Activity停止后取消跳转
        SharedPreferencesUtils.setStringValue(this, "toSorta", "no");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果跳转到另一个activity就把isintent设置成false
        isIntent = false;
        //请求码为GO_HOME时跳转到首页
        if (requestCode == GO_HOME) {
            fragmentSwitchTool.changeTag(oneLl);
        }
        //结果码为GO_SHOPCAR时跳转到购物车
        if (resultCode == GO_SHOPCAR) {
            fragmentSwitchTool.changeTag(threeLl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns false without calling super, so the default back handling
        // does not finish the activity and exit() decides instead.
        boolean super_result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 捕捉返回键
                exit();
                break;
            default:
                super_result = super.onKeyDown(keyCode, event);
                break;
        }
        return super_result;
    }

    private void exit() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(MainActivity.this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            // After 2000 ms the handler clears isExit, so the second press has to arrive within
            // that window. A later press shows the toast again.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            // Ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            isExit = false; // 取消退出
        }
    };

    Home.ChangeFragmentClick click = new Home.ChangeFragmentClick() {

        @Override
        public void click(View view, int position) {
            // The position argument is ignored, so every click reported by Home opens the second
            // tab.
            fragmentSwitchTool.changeTag(twoLl);
        }
    };
}
