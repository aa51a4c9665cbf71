package com.sp.sdk.utils;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 网络图片加载。
 */
public class ImageUtils {

    /**
     * 在后台下载 url 的图片, 完成后显示在 imageView 上。
     */
    public void loadImage(Activity activity, ImageView imageView, String url) {
        new ImageDownloadTask(imageView).execute(url);
    }
}
