/*
 * Value type for a Message's owner and previousOwner fields.
 */
package in.co.selnevo.chatbubblesdemo.model;

public enum MessageOwner {
    SELF, OTHER, NONE
}
