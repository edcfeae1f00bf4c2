// Stand-in for com.google.android.gms.vision.text.TextBlock of Google's mobile vision API
// (play-services-vision runs only inside Google Play services on a device). Called members only.
package com.google.android.gms.vision.text;

/** A block of recognized text; here one line of tesseract's output. */
public class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
