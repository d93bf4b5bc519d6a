/*
 * Carries one live-chat message from the code that receives it to the code that shows it. It has
 * four independent fields, each read and written only through its own getter and setter with no
 * validation, so the strings stay null and time stays 0 until they are set.
 */
package lannobex.lannobex.Entity;

/**
 * 直播聊天里的一条消息。ava 是完整的头像地址。
 */
public class LiveMessageEntity {

    private String nick;
    private String ava;
    private String content;
    /**
     * 发送时间，毫秒时间戳。
     */
    private long time;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAva() {
        return ava;
    }

    public void setAva(String ava) {
        this.ava = ava;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
