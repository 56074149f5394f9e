/*
 * Image loader for the Banner: loads each path with Glide into the ImageView the Banner creates.
 */
package com.example.xjyzyb.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * *@说明：Banner的图片加载器(Glide)
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Paths given to the banner must be strings; any other type throws ClassCastException
        // here.
        Glide.with(context).load((String) path).into(imageView);
    }
}
