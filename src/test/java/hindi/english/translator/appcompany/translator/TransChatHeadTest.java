/*
 * Drives the translator dialog opened from BookModeService's floating head: it translates English
 * to Hindi, swaps, translates Hindi to English, then copies, shares, saves favourites and speaks.
 * All requests go to the server that TransBase starts. The @After puts the static
 * BookModeService.isEnglish back to true, because it outlives the service and the swap here
 * changes the language order.
 */
package hindi.english.translator.appcompany.translator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.cheathead.BookModeService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TransChatHeadTest extends TransBase {

    @After
    public void englishFirstAgain() {
        BookModeService.isEnglish = true;
    }

    @Test
    public void chatHeadTranslatorDialog() throws Exception {
        BookModeService service = Robolectric.buildService(BookModeService.class).create().get();
        // chatheadView is private, so it is read by name through reflection.
        View head = ReflectionHelpers.getField(service, "chatheadView");
        click(head, R.id.btntrans);
        // The latest dialog is the one the translate button just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View d = dialog.getWindow().getDecorView();

        ((EditText) d.findViewById(R.id.txtBox_sentence)).setText("water");
        click(d, R.id.btnSearch);
        // A single word brings the translation, a blank line, then the dictionary term.
        awaitText(d, R.id.tv_translation, "पानी\n\nपानी");

        // Swapping exchanges the language labels and moves the old output into the input box and
        // the old input into the output.
        click(d, R.id.btn_swap);
        assertEquals("Hindi", text(d, R.id.tv_lang1));
        assertEquals("English", text(d, R.id.tv_lang2));
        assertEquals("पानी\n\nपानी", text(d, R.id.txtBox_sentence));
        assertEquals("water", text(d, R.id.tv_translation));
        ((EditText) d.findViewById(R.id.txtBox_sentence)).setText("मेरा नाम");
        click(d, R.id.btnSearch);
        awaitText(d, R.id.tv_translation, "my name");

        // Copy must put the current output text on the clipboard.
        click(d, R.id.btnCopy);
        ClipboardManager cm = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("my name", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(d, R.id.btnShare);
        // A service has no activity, so the chooser is found in the application's started-activity
        // queue, with the SEND intent wrapped in its EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // After the swap the English text is the output, and it still comes first in the shared
        // text.
        assertEquals("English: my name\n Hindi: मेरा नाम", send.getStringExtra(Intent.EXTRA_TEXT));
        click(d, R.id.btnAddToFavorites);
        assertEquals(service.getString(R.string.msg_2), ShadowToast.getTextOfLatestToast());
        // Adding the same pair a second time must give msg_3 rather than msg_2.
        click(d, R.id.btnAddToFavorites);
        assertEquals(service.getString(R.string.msg_3), ShadowToast.getTextOfLatestToast());

        // The English engine must be started before btnToSpeach2 can speak the English output.
        ShadowTextToSpeech english = engine(service, "ttsEnglish");
        click(d, R.id.btnToSpeach2);
        assertEquals("my name", english.getLastSpokenText());
    }
}
