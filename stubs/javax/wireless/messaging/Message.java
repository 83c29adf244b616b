/*
 * Stand-in for the JSR-120 (Wireless Messaging API) interface javax.wireless.messaging.Message.
 * No published artifact serves JSR-120; only what SmsSender calls is here.
 */
package javax.wireless.messaging;

public interface Message {
}
