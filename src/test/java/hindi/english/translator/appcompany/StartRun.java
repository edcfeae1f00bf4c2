/*
 * Launches the app from its launcher activity against a local ad server and a TranslateServer,
 * then waits until the ad grid's icons are bound. For the start screen and then the main menu, it
 * prints each screen's visible text and renders the decor view into a PNG. Both translation URLs
 * in Global are pointed at the TranslateServer before any activity starts. The server is stopped
 * in finally, so a failed wait still shuts it down. Native graphics mode is what makes drawing the
 * view produce real pixels.
 */
package hindi.english.translator.appcompany;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import hindi.english.translator.appcompany.translator.Global;
import standin.TranslateServer;

/**
 * The README start command (mvn test -Dtest=StartRun): starts the app from its launcher activity
 * with the stand-in servers on 127.0.0.1, prints the texts on screen and writes a PNG of it to the
 * build folder (start-screen.png); then taps start and does the same for the main menu
 * (main-menu.png). Its lines go to surefire-reports/...StartRun-output.txt as well.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun extends StartBase {

    @Test
    public void start() throws Exception {
        startAdServer();
        TranslateServer translate = new TranslateServer(0);
        Global.translateUrl = translate.url();
        Global.myMemoryUrl = translate.url();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity start = Robolectric.buildActivity(First_TaptoStart_Activity.class, launch).setup().get();
            // The grid fills asynchronously. The wait passes only once the RecyclerView exists,
            // has children, and every child's icon has a drawable, so the screenshot never catches
            // empty slots.
            waitFor(() -> {
                RecyclerView grid = start.findViewById(R.id.ad_recycle_view);
                if (grid == null || grid.getChildCount() == 0) {
                    return false;
                }
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.img_appicon)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            });
            // the "Ad Loading" dialog's 5 s, and the icons' fade-in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            show(start, "start-screen.png");

            start.findViewById(R.id.btn_start).performClick();
            // The click only records the intent. The menu is built from that same intent, so it
            // sees whatever extras and flags the start screen set.
            Intent menuIntent = shadowOf(start).getNextStartedActivity();
            Activity menu = Robolectric.buildActivity(First_Activity.class, menuIntent).setup().get();
            idle();
            show(menu, "main-menu.png");
        } finally {
            translate.stop();
        }
    }

    private static void show(Activity a, String png) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + a.getClass().getSimpleName() + " ==");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(buildDir(), png);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /**
     * Depth-first walk: an invisible or gone view hides its whole subtree. Every non-empty
     * TextView, buttons included, prints in layout order.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The build folder: where test_config.properties says the linked resources are. */
    private static File buildDir() throws Exception {
        Properties p = new Properties();
        try (InputStream in = StartRun.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            p.load(in);
        }
        // If the properties resource is absent, the stream is null and load throws, failing the
        // run before anything is written.
        return new File(p.getProperty("android_resource_apk")).getParentFile();
    }
}
