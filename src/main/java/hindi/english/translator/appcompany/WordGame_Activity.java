/*
 * onCreate wires the four option buttons and Next, then starts the first round. nextWord fills
 * each round from the dictionary database, and choose judges a tap. The fields word and answer
 * carry the current round between the two. word also feeds the next query, so a word is not drawn
 * twice in a row. The score lives only in this activity and starts at zero each time it is
 * created.
 */
package hindi.english.translator.appcompany;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import hindi.english.translator.appcompany.common.DatabaseAdapter;
import hindi.english.translator.appcompany.common.OneTimeClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Word game: a quiz over the dictionary's meanings table. Each round shows an English word and
 * four Hindi meanings, one of them its own. The right one scores and moves on; a wrong one marks
 * the right one, and Next moves on.
 */
public class WordGame_Activity extends AppCompatActivity {

    private final Button[] options = new Button[4];
    private TextView txtWord, txtScore, txtResult;
    private Button btnNext;
    /**
     * Empty before the first round, so the first query only skips rows whose trimmed word is
     * empty.
     */
    private String word = "";
    private String answer;
    private int score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_game);
        txtScore = (TextView) findViewById(R.id.txt_game_score);
        txtWord = (TextView) findViewById(R.id.txt_game_word);
        txtResult = (TextView) findViewById(R.id.txt_game_result);
        btnNext = (Button) findViewById(R.id.btn_game_next);
        int[] ids = {R.id.btn_option1, R.id.btn_option2, R.id.btn_option3, R.id.btn_option4};
        for (int i = 0; i < 4; i++) {
            options[i] = (Button) findViewById(ids[i]);
            options[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose((Button) v);
                }
            });
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextWord();
            }
        });
        showScore();
        nextWord();
    }

    /** A random word other than the last one, its meaning, and three meanings of other words. */
    private void nextWord() {
        // A fresh adapter for each round, opened here and closed once both queries are done.
        DatabaseAdapter adapter = new DatabaseAdapter(this);
        adapter.open();
        // If no row comes back, word and answer keep their old values and choices stays empty, so
        // every option button is hidden.
        Cursor cursor = adapter.runQuery(word,
                "SELECT trim(word) AS word, meaning FROM meanings WHERE trim(word) != ? ORDER BY random() LIMIT 1");
        List<String> choices = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
            answer = cursor.getString(cursor.getColumnIndexOrThrow("meaning"));
            cursor.close();
            choices.add(answer);
            // Meanings owned by any row of the new word are left out, so no second button can also
            // be right. DISTINCT keeps two identical decoys off the board. A failed query (null)
            // leaves only the answer.
            Cursor others = adapter.runQuery(word,
                    "SELECT DISTINCT meaning FROM meanings WHERE meaning NOT IN (SELECT meaning FROM meanings WHERE trim(word) = ?) ORDER BY random() LIMIT 3");
            if (others != null) {
                while (others.moveToNext()) {
                    choices.add(others.getString(0));
                }
                others.close();
            }
        }
        adapter.close();
        // Shuffled so the right meaning does not always sit on the first button.
        Collections.shuffle(choices);
        txtWord.setText(OneTimeClass.toTitleCase(word));
        txtResult.setText("");
        btnNext.setVisibility(View.GONE);
        for (int i = 0; i < 4; i++) {
            // With fewer than four choices, for example when the table holds only two distinct
            // meanings, buttons 3 and 4 are hidden.
            options[i].setVisibility(i < choices.size() ? View.VISIBLE : View.GONE);
            options[i].setText(i < choices.size() ? choices.get(i) : "");
            // Undoes what choose does after a wrong pick: buttons disabled and recoloured.
            options[i].setEnabled(true);
            options[i].setTextColor(ContextCompat.getColor(this, R.color.chat_text));
        }
    }

    private void choose(Button chosen) {
        // Compared by text; the decoys exclude every meaning of this word, so only the answer's
        // button matches.
        if (chosen.getText().toString().equals(answer)) {
            score++;
            showScore();
            // nextWord clears txtResult, so the right message is set after it; if set before, it
            // would be wiped at once.
            nextWord();
            txtResult.setTextColor(ContextCompat.getColor(this, R.color.game_right));
            txtResult.setText(R.string.game_right);
            return;
        }
        txtResult.setTextColor(ContextCompat.getColor(this, R.color.game_wrong));
        txtResult.setText(getString(R.string.game_wrong, OneTimeClass.toTitleCase(word), answer));
        for (Button option : options) {
            // All buttons are disabled so a second tap cannot score; only Next continues.
            option.setEnabled(false);
            if (option.getText().toString().equals(answer)) {
                option.setTextColor(ContextCompat.getColor(this, R.color.game_right));
            }
        }
        chosen.setTextColor(ContextCompat.getColor(this, R.color.game_wrong));
        btnNext.setVisibility(View.VISIBLE);
    }

    private void showScore() {
        txtScore.setText(getString(R.string.game_score, score));
    }
}
