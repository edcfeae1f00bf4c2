/*
 * Builds the screen once in onCreate from the current date: the formatted date and one sentence
 * picked by that date.
 */
package hindi.english.translator.appcompany.wordoftheday;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hindi.english.translator.appcompany.R;

import java.util.Calendar;

/**
 * Shows today's sentence: ArrayC.array_c is read by the day of the year, 1 to 366 giving
 * entries 0 to 365 (the array's three copies of its 136 sentences cover every day).
 */
public class WordOfTheDay_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_of_the_day);
        Calendar today = Calendar.getInstance();
        ((TextView) findViewById(R.id.txt_wordday_date)).setText(DateFormat.format("d MMMM yyyy", today));
        ((TextView) findViewById(R.id.txt_wordday_sentence)).setText(ArrayC.array_c[today.get(Calendar.DAY_OF_YEAR) - 1]);
    }
}
