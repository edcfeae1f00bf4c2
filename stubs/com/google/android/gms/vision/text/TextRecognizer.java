// Stand-in for com.google.android.gms.vision.text.TextRecognizer of Google's mobile vision API:
// the served play-services-vision recognizer runs only inside Google Play services on a device.
// This one writes the frame's bitmap to a PNG and runs Debian's tesseract CLI (packages
// tesseract-ocr, tesseract-ocr-eng) on it; each non-blank output line becomes a TextBlock.
// The command is "tesseract" on the PATH, or the system property "tesseract.path".
// Called members only.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TextRecognizer {
    private static final String LANGUAGE = "eng";

    private TextRecognizer() {
    }

    private static String command() {
        return System.getProperty("tesseract.path", "tesseract");
    }

    /** Runs the command with the given arguments; its output lines, or null if it failed. */
    private static List<String> run(String... args) {
        List<String> cmd = new ArrayList<>();
        cmd.add(command());
        for (String a : args) cmd.add(a);
        try {
            Process p = new ProcessBuilder(cmd)
                    .redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
            List<String> lines = new ArrayList<>();
            BufferedReader r = new BufferedReader(
                    new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            // All output is read before waitFor, so a long result cannot fill the pipe and stall
            // tesseract; a non-zero exit then throws away whatever was read.
            for (String line; (line = r.readLine()) != null; ) lines.add(line);
            return p.waitFor() == 0 ? lines : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** True when tesseract runs and has its English data. */
    public boolean isOperational() {
        List<String> langs = run("--list-langs");
        return langs != null && langs.contains(LANGUAGE);
    }

    /** Recognizes the frame's text; keys are the blocks' order. Empty if nothing is found. */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File png = null;
        try {
            png = File.createTempFile("frame", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> lines = run(png.getPath(), "stdout", "-l", LANGUAGE);
            if (lines != null) {
                for (String line : lines) {
                    // Lines are trimmed and blank ones skipped, so keys run 0, 1, 2 with no gaps;
                    // e.g. output "A", "", " B" gives {0: "A", 1: "B"}.
                    if (!line.trim().isEmpty()) blocks.append(blocks.size(), new TextBlock(line.trim()));
                }
            }
        } catch (IOException e) {
            // no image to read: no text
        } finally {
            if (png != null) png.delete();
        }
        return blocks;
    }

    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
