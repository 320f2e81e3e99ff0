package com.landalia.app.gps.model.chat;

/**
 * Chat notification setting row of the local notification table.
 */
public class MessageChatNotice {
    private String chatType;
    private String time;
    private String toI;
    private String fromWho;
    private String chatNoticeIsneed;

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToI() {
        return toI;
    }

    public void setToI(String toI) {
        this.toI = toI;
    }

    public String getFromWho() {
        return fromWho;
    }

    public void setFromWho(String fromWho) {
        this.fromWho = fromWho;
    }

    public String getChatNoticeIsneed() {
        return chatNoticeIsneed;
    }

    public void setChatNoticeIsneed(String chatNoticeIsneed) {
        this.chatNoticeIsneed = chatNoticeIsneed;
    }
}
