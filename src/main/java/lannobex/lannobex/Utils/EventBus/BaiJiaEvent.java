/*
 * Carries the values a subscriber needs to play one video through EventBus: the token, the video
 * id, the partner id and a type tag that subscribers check.
 */
package lannobex.lannobex.Utils.EventBus;

/**
 * 播放百家云视频的 EventBus 消息：视频 token、视频 id（vid）和 PartnerId，type 为 "baijiayun"。
 */
public class BaiJiaEvent {

    public String token;
    public String videoId;
    public String partnerId;
    public String type;

    public BaiJiaEvent(String token, String videoId, String partnerId, String type) {
        this.token = token;
        this.videoId = videoId;
        this.partnerId = partnerId;
        this.type = type;
    }
}
