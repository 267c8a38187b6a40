/*
 * Value type for a Message's status field.
 */
package in.co.selnevo.chatbubblesdemo.model;

public enum MessageStatus {
    UNSENT, SENT, DELIVERED, SEEN
}
