package lannobex.lannobex.Utils.EventBus;

/**
 * EventBus 的通用消息。订阅方按 type 区分消息种类，message 携带内容
 * （例如 "Directory" 消息的 message 是 "地址,kpointId"）。
 */
public class MessageEvent {

    public String message;
    public String type;

    public MessageEvent(String message, String type) {
        this.message = message;
        this.type = type;
    }
}
