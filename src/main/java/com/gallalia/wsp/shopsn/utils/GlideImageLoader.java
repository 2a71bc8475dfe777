/*
 * Loads any Glide-supported image source into an ImageView stretched to fill it, with the error
 * icon as placeholder and failure image and full disk caching; exceptions raised while starting
 * the load are only logged.
 */
package com.gallalia.wsp.shopsn.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.wsp.shopsn.R;

public class GlideImageLoader {
    public void displayImage(Context context, Object path, ImageView imageView) {
        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context)
                    .load(path)
                    .placeholder(R.drawable.error_icon)
                    .error(R.drawable.error_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } catch (Exception e) {
            Log.e("aa", "错误：" + e);

        }
    }
}
