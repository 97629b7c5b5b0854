/*
 * Callback pair through which LicenseChecker reports its verdict; each registered listener gets
 * one call per notification.
 */
package org.ralvoto.messages.util;

public interface LicenseListener
{
    public abstract void onLicensed();

    public abstract void onUnlicensed();
}
