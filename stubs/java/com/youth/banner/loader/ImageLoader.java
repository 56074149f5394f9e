// Stand-in for com.youth.banner:banner 1.4 (not served by any registry here): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/** Loads one banner image into the page's ImageView. */
public abstract class ImageLoader implements Serializable {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
