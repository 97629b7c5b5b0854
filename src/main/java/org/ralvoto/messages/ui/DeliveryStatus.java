/*
 * Delivery-report states that MessageItemData derives from SMS status and MMS report columns.
 */
package org.ralvoto.messages.ui;

/**
 * Delivery status.
 */
public enum DeliveryStatus {
    NONE,
    INFO,
    FAILED,
    PENDING,
    RECEIVED;
}
