// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder), not
// served by any registry: the version check url (GET) and its listener.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
    String requestUrl;
    RequestVersionListener requestVersionListener;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    /** 设置监听，返回 DownloadBuilder；excuteMission 时才真正请求 */
    public DownloadBuilder request(RequestVersionListener requestVersionListener) {
        this.requestVersionListener = requestVersionListener;
        return new DownloadBuilder(this, null);
    }
}
