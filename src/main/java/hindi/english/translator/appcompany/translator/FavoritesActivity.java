/*
 * Reuses all of HistoryActivity's list, search, return and delete behaviour. Only the table it
 * reads and deletes from, the title and the adapter class change.
 */
package hindi.english.translator.appcompany.translator;

import hindi.english.translator.appcompany.R;
import hindi.english.translator.appcompany.translator.adapters.ListAdapter_favorite;
import hindi.english.translator.appcompany.translator.adapters.TranslationListAdapter;
import hindi.english.translator.appcompany.translator.models.Translation;

import java.util.ArrayList;

/**
 * The favourite translations, shown, filtered, handed back and deleted as HistoryActivity does
 * the history.
 */
public class FavoritesActivity extends HistoryActivity {

    /**
     * Runs before onCreate, so the inherited onCreate already sees the favourites table and title.
     */
    public FavoritesActivity() {
        table = "favorites";
        title = R.string.trans_favorites;
    }

    @Override
    TranslationListAdapter newAdapter(ArrayList<Translation> rows) {
        return new ListAdapter_favorite(this, rows);
    }
}
