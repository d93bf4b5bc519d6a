// Stand-in for youth banner 1.4.x (com.youth.banner.loader.ImageLoader), not served by any registry:
// the caller loads each banner image into the ImageView it is given.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
