// Stand-in for com.google.android.gms.vision.Frame of Google's mobile vision API
// (play-services-vision): that recognizer runs only inside Google Play services on a device,
// so this package hands images to Debian's tesseract instead. Called members only.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

/** An image to run a detector on. */
public class Frame {
    private Bitmap bitmap;

    private Frame() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            if (frame.bitmap == null) {
                throw new IllegalStateException("Missing image data.  Call setBitmap first.");
            }
            return frame;
        }
    }
}
