/*
 * Plain data holder for one chat contact, which CreateNew fills in and hands to DatabaseHelper.
 * Every text field except lastMessageTime starts as an empty string, so it can be read without a
 * null check. lastMessageTime has no default and stays null until it is set.
 */
package in.co.selnevo.chatbubblesdemo.model;

public class Contact {
    /**
     * Stays zero until set. CreateNew does not set it before insertChat.
     */
    private long id;
    private String name = "";
    private String status = "";
    /**
     * When set by CreateNew, this is a file name inside the app's files directory, not a full path
     * or URI. An empty value means no photo.
     */
    private String photo = "";
    private String lastActivity = "";
    /**
     * Used as a flag: CreateNew writes 1 for a checked box and 0 otherwise. isTyping below follows
     * the same rule.
     */
    private int isOnline;
    private int isTyping;
    private String lastMessageTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsTyping() {
        return isTyping;
    }

    public void setIsTyping(int isTyping) {
        this.isTyping = isTyping;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
}
