/*
 * ListView adapter that shows each Phrases item as a numbered row with its input and output texts.
 * Each text is cut at its first "●". A play icon speaks the shown output text through a
 * TextToSpeech engine that the adapter creates. The engine's language is set from a fixed tag once
 * initialization succeeds, not from outLangCode or inLangCode.
 */
package hindi.english.translator.appcompany.phrasebook;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import hindi.english.translator.appcompany.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AdapterPhrase extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list is only a placeholder; the constructor always replaces it with the caller's
     * list.
     */
    private List<Phrases> data = Collections.emptyList();
    private String outLangCode;

    private String inLangCode;

    TextToSpeech tts;

    public AdapterPhrase(Context context, List<Phrases> data, String outLangCode, String inLangCode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.outLangCode = outLangCode;
        this.inLangCode = inLangCode;

        // Initialization is asynchronous; the language is applied only when onInit runs.
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready; the result of setLanguage is not
                // checked.
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale
                            .forLanguageTag("hin"));
                }
            }
        });
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the item id.
        return position;
    }

    class EmptyDialogClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int clickId) {}
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder and a new inflated row are made on every call; the passed convertView is
        // overwritten, so rows are never reused.
        final PhrasesHolder holder = new PhrasesHolder();
        convertView = inflater.inflate(R.layout.adapter_phrasebook, null);
        holder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
        holder.txtLang1 = (TextView) convertView.findViewById(R.id.txtLang1);
        holder.txtLang2 = (TextView) convertView.findViewById(R.id.txtLang2);
        holder.imvPlay = (ImageView) convertView.findViewById(R.id.imvPlay);

        Phrases currentPhrase = data.get(position);

        // Rows are numbered from 1: position 0 shows "1. ".
        holder.txtNum.setText((position + 1) + ". ");
        String strInlang = currentPhrase.getInLang();
        // Only the text before the first separator is shown: "abc●def" shows "abc", and a string
        // with no separator is shown whole.
        String[] arrInlang = strInlang.split("●");
        holder.txtLang1.setText(arrInlang[0]);

        String strOutlang = currentPhrase.getOutLang();
        String[] arrout = strOutlang.split("●");
        holder.txtLang2.setText(arrout[0]);
        holder.imvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spoken text is read back from the view, so it is the first segment of the
                // output phrase.
                String text = holder.txtLang2.getText().toString();
                // QUEUE_FLUSH drops any utterance still playing or queued before speaking this
                // one.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "Gotham Book.ttf");
        // Only the input-language text gets the custom typeface.
        holder.txtLang1.setTypeface(typeface);
        return convertView;
    }


    public class PhrasesHolder {
        TextView txtNum, txtLang1, txtLang2;
        ImageView imvPlay;
    }
}
