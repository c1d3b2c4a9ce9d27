/*
 * Mutable holder for one received push message, implementing PushMessageService.Message2.
 * PushSwitch.buildMessage fills it from a request and its meta info, and callers read it back
 * through the getters. Every string field stays null until it is set, while extra is created with
 * the object and is never null.
 */
package app.push.channel;

import java.util.HashMap;
import java.util.Map;

public class PushMessage implements PushMessageService.Message2 {
    private boolean flagged = false;
    private String messageId;
    private String topic;
    private HashMap<String, String> extra = new HashMap<>();
    private String alias;
    private int passThrough;
    private String userAccount;
    private String content;
    private String description;
    private String title;
    private boolean notified;
    private int messageType;
    private int notifyId;
    private int notifyType;
    private String category;

    public PushMessage() {
    }

    public int getPassThrough() {
        return this.passThrough;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getContent() {
        return this.content;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Returns the live internal map, not a copy, so changes made by the caller alter this message.
     */
    public Map<String, String> getExtra() {
        return this.extra;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public String getTopic() {
        return this.topic;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public boolean isNotified() {
        return this.notified;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(Map<String, String> extra) {
        // Clearing first makes this a replace, not a merge, and a null argument leaves extra
        // empty. Entries are copied, so later edits to the passed map do not reach this message.
        this.extra.clear();
        if (extra != null) {
            this.extra.putAll(extra);
        }

    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public String toString() {
        // Lists every field except flagged and messageType, each wrapped in braces; null strings
        // print as null and extra prints through HashMap.toString.
        String text = "messageId={" + this.messageId + "},passThrough={" + this.passThrough + "},alias={" + this.alias + "},topic={" + this.topic + "},userAccount={" + this.userAccount + "},content={" + this.content + "},description={" + this.description + "},title={" + this.title + "},isNotified={" + this.notified + "},notifyId={" + this.notifyId + "},notifyType={" + this.notifyType + "}, category={" + this.category + "}, extra={" + this.extra + "}";
        return text;
    }
}
