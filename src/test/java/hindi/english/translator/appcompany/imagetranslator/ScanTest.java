/*
 * Robolectric tests for the text scan activity. An image from the gallery or the camera is run
 * through tesseract, and recognized text opens Text_Scan_Translate_Activity. Blank images, a
 * cancelled pick or a tesseract.path that does not exist keep the screen in place, with a toast or
 * with nothing at all. A fresh activity is built for each test through the field initializers, and
 * the property is cleared after every test so an override cannot reach the next one.
 */
package hindi.english.translator.appcompany.imagetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import hindi.english.translator.appcompany.R;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** SCAN area: the scan screen recognizes an image's text through the tesseract stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * JUnit makes a new test instance per method, so these initializers give every test its own
     * activity and shadow.
     */
    Text_Scan_Activity scan = Robolectric.setupActivity(Text_Scan_Activity.class);
    ShadowActivity shadow = shadowOf(scan);

    @After
    public void tesseractBack() {
        System.clearProperty("tesseract.path");
    }

    /**
     * Images come from the test classpath under /scan. Building a File from the URI needs them to
     * be plain files, not entries inside a jar.
     */
    static File image(String name) throws Exception {
        return new File(ScanTest.class.getResource("/scan/" + name).toURI());
    }

    /** Taps the gallery button and hands back the image, as the gallery app would. */
    void pick(String name) throws Exception {
        scan.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The result carries a file URI as its data, the same shape a gallery reply would have.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(name))));
        // Runs the work the result handler posted to the main thread before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryImageTextOpensTheTranslateScreen() throws Exception {
        pick("water.png");
        Intent next = shadow.getNextStartedActivity();
        assertEquals(Text_Scan_Translate_Activity.class.getName(), next.getComponent().getClassName());
        Text_Scan_Translate_Activity translate =
                Robolectric.buildActivity(Text_Scan_Translate_Activity.class, next).setup().get();
        assertEquals("WATER", ((EditText) translate.findViewById(R.id.etInput)).getText().toString());
    }

    @Test
    public void cameraPhotoAsksForThePermissionThenRecognizes() throws Exception {
        scan.findViewById(R.id.btn_camera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Granting on the application first makes the activity's own permission check agree with
        // the result delivered next.
        shadowOf(scan.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan.onRequestPermissionsResult(Text_Scan_Activity.REQUEST_PERMISSION,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its photo to the output it was given
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = scan.getContentResolver().openOutputStream(output)) {
            Files.copy(image("water.png").toPath(), out);
        }
        // The result intent is null, so the activity must read the photo from the EXTRA_OUTPUT
        // location written just above.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("WATER", shadow.getNextStartedActivity().getStringExtra("text"));
    }

    @Test
    public void noTextToastsAndStays() throws Exception {
        pick("blank.png");
        // No recognized text means no translate screen, only the scan_no_text toast.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(scan.getString(R.string.scan_no_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickStays() {
        scan.findViewById(R.id.btn_gallery).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        // A cancelled pick shows no toast at all, not even an error.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void missingTesseractSaysSo() throws Exception {
        System.setProperty("tesseract.path", "/nonexistent/tesseract");
        pick("water.png");
        assertNull(shadow.getNextStartedActivity());
        assertEquals(scan.getString(R.string.scan_not_operational), ShadowToast.getTextOfLatestToast());
    }
}
