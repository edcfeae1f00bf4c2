/*
 * Stand-in for the Facebook Audience Network SDK (an ad service; its engine loads as Android dex at
 * run time, which the JVM host cannot run). No ad ever fills: loads report onError later, on the
 * main looper, as the network-bound original does.
 */
package com.facebook.ads;

/**
 * Holds only a message, while the library's AdError also carries a code.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
