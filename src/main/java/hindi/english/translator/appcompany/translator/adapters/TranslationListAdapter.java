/*
 * Combines a list adapter and a filter with a set of checked rows and a way to drop one row, all
 * addressed by position in the shown list.
 */
package hindi.english.translator.appcompany.translator.adapters;

import android.util.SparseBooleanArray;
import android.widget.Filterable;

import hindi.english.translator.appcompany.translator.models.Translation;

/** What the history and favourites screens ask of their list's adapter. */
public interface TranslationListAdapter extends android.widget.ListAdapter, Filterable {
    void remove(Translation object);

    void toggleSelection(int position);

    void removeSelection();

    int getSelectedCount();

    SparseBooleanArray getSelectedIds();
}
