/*
 * Loads a network image into an ImageView with Glide, using center-crop, the caller's placeholder
 * and error drawables, and the caller's disk cache strategy.
 */
package lannobex.lannobex.Utils.GlideUtils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载网络图片
 */
public class GlideManageUtils {

    /**
     * @param url         图片地址
     * @param placeholder 加载中显示的图片
     * @param error       加载失败显示的图片
     * @param strategy    磁盘缓存策略
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error, DiskCacheStrategy strategy) {
        // placeholder and error are drawable resource ids; Glide.with ties the request to the
        // lifecycle of the given context.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(strategy);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
