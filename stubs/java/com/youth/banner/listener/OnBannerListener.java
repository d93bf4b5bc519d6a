// Stand-in for youth banner 1.4.x (com.youth.banner.listener.OnBannerListener), not served by any
// registry: the tapped page's index.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
