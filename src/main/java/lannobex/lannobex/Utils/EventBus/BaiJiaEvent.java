package lannobex.lannobex.Utils.EventBus;

/**
 * 播放百家云视频的 EventBus 消息。string1 是视频 token，string2 是视频 id（vid），
 * string3 是 PartnerId，type 为 "baijiayun"。
 */
public class BaiJiaEvent {

    public String string1;
    public String string2;
    public String string3;
    public String type;

    public BaiJiaEvent(String string1, String string2, String string3, String type) {
        this.string1 = string1;
        this.string2 = string2;
        this.string3 = string3;
        this.type = type;
    }
}
