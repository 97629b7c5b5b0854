package org.ralvoto.license;

/**
 * Stand-in for the store licensing library's callback (MmsApp, MmsLicenseListener). Reasons of
 * onDontAllow: 291 retry later, 561 not licensed.
 */
public interface LicenseListener {
    void onAllow();

    void onDontAllow(int reason);
}
