package com.landalia.app.gps.model;

/**
 * Push or alarm notification kept in the local message table. content and createTime are also
 * read directly as fields, so they are public. type is the message type code, isRead 0 or 1.
 */
public class MessageEntity {
    private int id;
    private int type;
    public String content;
    public String createTime;
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
