/*
 * Reads the English categories from the bundled phrase database once, in onCreate. It pairs each
 * row by position with a Hindi name and an image taken from resource arrays, and shows them in a
 * RecyclerView. A tap looks the row up in the same list the adapter was given, then starts
 * ActivityPhraseBook with the category's id, its name and the en and hi language codes. The
 * database is opened, read and closed before the list is built, so the screen keeps no open
 * handle.
 */
package hindi.english.translator.appcompany.phrasebook;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hindi.english.translator.appcompany.ItemClickSupport;
import hindi.english.translator.appcompany.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the English phrasebook categories, each with its Hindi name and image, and opens
 * ActivityPhraseBook for the tapped one (English phrases left, Hindi right).
 */
public class ActivityCatalog extends AppCompatActivity {
    /**
     * Filled once in onCreate and read by the click listener; position n in this list is row n in
     * the adapter.
     */
    private ArrayList<Catalog> arrCatalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);
        Toolbar animtoolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        AppCompatTextView txt_toolbar_title = (AppCompatTextView) findViewById(R.id.txt_toolbar_title);
        txt_toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "GOTHAM-MEDIUM.TTF"));

        DatabaseHandlerClass dbh = new DatabaseHandlerClass(this);
        // createDataBase must run before openDataBase. If the database cannot be prepared, the app
        // ends with an Error carrying AppsConstants.ERR_CP_DB instead of showing an empty list.
        try {
            dbh.createDataBase();
        } catch (IOException e) {
            throw new Error(AppsConstants.ERR_CP_DB);
        }
        dbh.openDataBase();
        arrCatalog = dbh.getCatalogByLangCode("en");
        dbh.close();

        // Hindi names and images are parallel to the catalog rows.
        String[] hindi = getResources().getStringArray(R.array.phrase_catalog_hindi);
        TypedArray icons = getResources().obtainTypedArray(R.array.phrase_catalog_images);
        int[] images = new int[icons.length()];
        for (int i = 0; i < images.length; i++) {
            // getResourceId yields 0 for an entry that is not a resource reference.
            images[i] = icons.getResourceId(i, 0);
        }
        // A TypedArray must be recycled after use, so the ids are copied out first.
        icons.recycle();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_catalog);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdapterCatalog(this, arrCatalog, hindi, images));
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Catalog catalog = arrCatalog.get(position);
                Intent intent = new Intent(ActivityCatalog.this, ActivityPhraseBook.class);
                intent.putExtra(AppsConstants.KEY_CATID, catalog.getCatID());
                intent.putExtra(AppsConstants.KEY_CATNAME, catalog.getCatName());
                intent.putExtra(AppsConstants.KEY_IN_LANG, "en");
                intent.putExtra(AppsConstants.KEY_OUT_LANG, "hi");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only closes this screen, which returns to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
