/*
 * Gets an image two ways and hands it to recognize. The camera path first asks for the CAMERA
 * permission, then gives the camera app a FileProvider address for photoFile() and decodes that
 * file on success. The gallery path decodes the stream of the picked content. Both arrive in
 * onActivityResult, told apart by request code, and recognize runs the Mobile Vision
 * TextRecognizer over the bitmap.
 */
package hindi.english.translator.appcompany.imagetranslator;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import hindi.english.translator.appcompany.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Takes a photo (camera app, written to a file of ours) or picks an image (gallery), recognizes
 * its text and opens Text_Scan_Translate_Activity with that text in "text".
 */
public class Text_Scan_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These codes tell the camera result, the gallery result and the permission answer apart; each
     * only needs to differ from the others.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_GALLERY = 2;
    static final int REQUEST_PERMISSION = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_scan_activity);
        Toolbar animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        AppCompatTextView txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        txt_toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "GOTHAM-MEDIUM.TTF"));
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
    }

    /** The camera app writes the photo here, shared through the FileProvider. */
    private File photoFile() {
        // Fixed name in the cache directory, so each new photo overwrites the last and nothing
        // builds up.
        return new File(getCacheDir(), "scan.jpg");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_camera) {
            // Without the permission, the request goes out and the camera opens from
            // onRequestPermissionsResult once it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                openCamera();
            }
        } else if (v.getId() == R.id.btn_gallery) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            start(intent, REQUEST_GALLERY);
        }
    }

    private void openCamera() {
        // The authority must match a FileProvider declared for this package, and its paths must
        // cover the cache directory, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to an address it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    private void start(Intent intent, int requestCode) {
        try {
            // With no app for the intent, startActivityForResult throws ActivityNotFoundException,
            // which becomes a toast here.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            toast(getString(R.string.scan_no_app));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission was asked for, so only the first result counts; a refusal or an
        // empty result does nothing.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled photo or pick leaves the screen as it is.
        if (resultCode != RESULT_OK) return;
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            // Because the photo was written to EXTRA_OUTPUT, it is read back from that file rather
            // than from data; a file that fails to decode gives null.
            bitmap = BitmapFactory.decodeFile(photoFile().getPath());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            try {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                // The bitmap stays null, which recognize reports as no text found.
                e.printStackTrace();
            }
        } else {
            // Any other request code, or a gallery result without data, is ignored.
            return;
        }
        recognize(bitmap);
    }

    private void recognize(Bitmap bitmap) {
        TextRecognizer textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        // When the recognizer cannot run on this device, the user gets a toast and nothing more
        // happens.
        if (!textRecognizer.isOperational()) {
            toast(getString(R.string.scan_not_operational));
            return;
        }
        StringBuilder text = new StringBuilder();
        if (bitmap != null) {
            Frame frame = new Frame.Builder().setBitmap(bitmap).build();
            SparseArray<TextBlock> items = textRecognizer.detect(frame);
            // Blocks are appended in the SparseArray's key order, one per line.
            for (int i = 0; i < items.size(); i++) {
                text.append(items.valueAt(i).getValue()).append("\n");
            }
        }
        textRecognizer.release();
        // Empty or whitespace-only text, including the null-bitmap case, stops here with a toast,
        // so the translate screen only receives non-empty text.
        if (text.toString().trim().isEmpty()) {
            toast(getString(R.string.scan_no_text));
            return;
        }
        Intent intent = new Intent(this, Text_Scan_Translate_Activity.class);
        intent.putExtra("text", text.toString().trim());
        startActivity(intent);
    }

    private void toast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow just finishes, going back to the screen that opened this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
