// Stand-in for the Easemob IM SDK (not servable here): a chat message held in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum ChatType {
        Chat, GroupChat
    }

    private final EMMessageBody body;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private long msgTime;

    private EMMessage(EMMessageBody body) {
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
        EMMessage message = new EMMessage(new EMTextMessageBody(content));
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = toChatUsername;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /**
     * Only string values are kept here, whereas the SDK also offers setAttribute overloads for
     * int, long, boolean and JSON values.
     */
    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
