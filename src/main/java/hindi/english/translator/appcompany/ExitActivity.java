/*
 * Sets up two buttons and a vertical list in onCreate. The list in arrAdDataExit is shared by
 * ExitAdapter, which draws one exit_listitem row per entry, and by the ItemClickSupport listener.
 * Because both use the same list, the position of a tapped row indexes the very entry that row
 * shows. gotoAppStore then hands that entry's package name to the store.
 */
package hindi.english.translator.appcompany;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Asks whether to exit. Yes sends ACTION_CLOSE, which the start screens listen for so they
 * finish, and finishes; no returns. Below, the apps the ad server named for the exit screen
 * (AdData.getArrAdDataExit()); a tap opens the app in the store.
 */
public class ExitActivity extends AppCompatActivity {
    /**
     * Kept as a field so the row tap listener reads the same list the adapter was given.
     */
    ArrayList<First_TaptoStart_Activity.AdData> arrAdDataExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        Button btn_yes = (Button) findViewById(R.id.btn_yes);
        Button btn_no = (Button) findViewById(R.id.btn_no);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent(First_TaptoStart_Activity.ACTION_CLOSE));
                finish();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No closes only this screen, uncovering whatever opened it.
                finish();
            }
        });

        arrAdDataExit = First_TaptoStart_Activity.AdData.getArrAdDataExit();
        RecyclerView exit_recycle_view = (RecyclerView) findViewById(R.id.exit_recycle_view);
        // LinearLayoutManager stacks the rows one per line, vertically by default.
        exit_recycle_view.setLayoutManager(new LinearLayoutManager(this));
        exit_recycle_view.setAdapter(new ExitAdapter(this, arrAdDataExit));
        ItemClickSupport.addTo(exit_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                gotoAppStore(arrAdDataExit.get(position).getPackage_name());
            }
        });
    }

    /**
     * Tries the store app's market: scheme first. If no installed app handles it, startActivity
     * throws ActivityNotFoundException, and the same details page is opened as a web address,
     * which a browser can show.
     */
    private void gotoAppStore(String package_name) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }

    /**
     * Caches the icon, name and description views of one exit_listitem row.
     */
    static class ExitViewHolder extends RecyclerView.ViewHolder {
        ImageView appicon;
        TextView appname, appdesc;

        ExitViewHolder(View itemView) {
            super(itemView);
            appicon = (ImageView) itemView.findViewById(R.id.img_exit_appicon);
            appname = (TextView) itemView.findViewById(R.id.txt_exit_appname);
            appdesc = (TextView) itemView.findViewById(R.id.txt_exit_appdesc);
        }
    }

    /**
     * Holds the given list by reference; rows follow its order and getItemCount its size.
     */
    static class ExitAdapter extends RecyclerView.Adapter<ExitViewHolder> {
        ArrayList<First_TaptoStart_Activity.AdData> data;
        Context context;

        ExitAdapter(Context context, ArrayList<First_TaptoStart_Activity.AdData> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ExitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout parameters but not attached, because
            // RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exit_listitem, parent, false);
            return new ExitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ExitViewHolder holder, int position) {
            First_TaptoStart_Activity.AdData item = data.get(position);
            // Picasso loads the icon from item.getApp_icon() asynchronously. When a recycled row
            // is bound again, the new request for the same ImageView replaces the old one, so a
            // late image does not land on the wrong app.
            Picasso.with(context).load(item.getApp_icon()).into(holder.appicon);
            holder.appname.setText(item.getApp_name());
            holder.appdesc.setText(item.getApp_desc());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
