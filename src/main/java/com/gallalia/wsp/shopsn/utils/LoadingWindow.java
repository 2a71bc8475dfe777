/*
 * Shows a full-screen popup with a spinning image over an activity and dims the activity window to
 * half opacity; dismissing the popup restores full opacity. closeLoadingWindow dismisses whichever
 * popup was created last.
 */
package com.gallalia.wsp.shopsn.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gallalia.wsp.shopsn.R;

public class LoadingWindow {

    private PopupWindow loadingWindow;

    public void showLoadingWindow(View view, final Activity activity) {

        // A popup is built only when none exists or the last one was dismissed, so repeated calls
        // while one shows never stack.
        if (loadingWindow == null || !loadingWindow.isShowing()) {
            View contentView = activity.getLayoutInflater().inflate(R.layout.item_loading, null);
            // 初始化popupWindow
            loadingWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            loadingWindow.setBackgroundDrawable(new BitmapDrawable());
            loadingWindow.setOutsideTouchable(false);
            try {
                // showAtLocation throws if the anchor view is not yet attached to a window; the
                // error is logged and the dim is skipped.
                loadingWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.5f, activity);
            } catch (Exception e) {
                Log.e("aa", "错误进度条：" + e);
            }
            // 监听弹框消失时
            loadingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    backgroundAlpha(1f, activity);
                }
            });

            ImageView ivLoading = (ImageView) contentView.findViewById(R.id.iv_loading);
            Animation an = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
            an.setInterpolator(lin);
            // 20 repeats plus the first run give 21 turns of 4000 ms, about 84 seconds, after
            // which the image stops even if the popup still shows.
            an.setRepeatCount(20);//重复次数
            an.setDuration(4000);//设置动画持续时间
            ivLoading.setAnimation(an);


        }
    }

    public void backgroundAlpha(float bgAlpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    //关闭加载框
    public void closeLoadingWindow() {
        if (loadingWindow != null) {
            loadingWindow.dismiss();
        }
    }
}
