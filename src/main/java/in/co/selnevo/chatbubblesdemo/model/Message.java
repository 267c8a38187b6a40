/*
 * Data holder for one chat message: its text, time, owner and delivery status, tied to a chat
 * through chatId. It also carries a second MessageOwner, previousOwner, which is set and read
 * separately from owner.
 */
package in.co.selnevo.chatbubblesdemo.model;

public class Message {
    private long id;
    private long chatId;
    private String text;
    /**
     * The time is kept as a String, so this class does no ordering or date handling.
     */
    private String time;
    private MessageOwner owner;
    private MessageStatus status;
    private MessageOwner previousOwner;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public MessageOwner getOwner() {
        return owner;
    }

    public void setOwner(MessageOwner owner) {
        this.owner = owner;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public MessageOwner getPreviousOwner() {
        return previousOwner;
    }

    public void setPreviousOwner(MessageOwner previousOwner) {
        this.previousOwner = previousOwner;
    }
}
