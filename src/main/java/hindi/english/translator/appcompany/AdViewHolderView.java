/*
 * Holds one grid cell's icon and name views, looked up once when the holder is made, so an adapter
 * can bind each app's data without searching the layout again.
 */
package hindi.english.translator.appcompany;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One cell of the cross-promotion grid (adview_listitem): the app's icon and name. */
public class AdViewHolderView extends RecyclerView.ViewHolder {
    public ImageView appicon;
    public TextView appname;

    public AdViewHolderView(View itemView) {
        super(itemView);
        appicon = (ImageView) itemView.findViewById(R.id.img_appicon);
        appname = (TextView) itemView.findViewById(R.id.txt_appname);
    }
}
