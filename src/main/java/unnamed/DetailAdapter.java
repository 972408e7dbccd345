/*
 * Binds a list of AddressInfo event rows into a list view: each getView call inflates the row
 * layout, looks up its five text views into a ViewHolder and fills them from the item at that
 * position. The context passed in must be an Activity, because the inflater is taken from it by a
 * cast. Each row view's tag is set to its AddressInfo, so code holding the view can read the item
 * back from it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renmebex.reiki_music_free.R;

import java.util.ArrayList;

public class DetailAdapter extends ArrayAdapter<AddressInfo> {
    Context context;
    int layoutRes;
    ArrayList<AddressInfo> items;

    public DetailAdapter(Context context, int resource, ArrayList<AddressInfo> items) {
        super(context, resource, items);
        this.context = context;
        layoutRes = resource;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so its tag starts null and the holder below is
        // built each time.
        View detailsView = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
        ViewHolder viewHolder = (ViewHolder) detailsView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.rankView = (TextView) detailsView.findViewById(R.id.details_item_rank);
            viewHolder.subtitleView = (TextView) detailsView.findViewById(R.id.details_item_subtitle);
            viewHolder.titleView = (TextView) detailsView.findViewById(R.id.details_item_title);
            viewHolder.descriptionView = (TextView) detailsView.findViewById(R.id.details_item_description);
            viewHolder.extraView = (TextView) detailsView.findViewById(R.id.details_item_genre);
        }
        // The tag holds the data item itself, not the ViewHolder.
        detailsView.setTag(items.get(position));
        viewHolder.rankView.setText(items.get(position).getTitle());
        // The subtitle is made visible only for a non-empty date. Otherwise it keeps the
        // visibility set in the layout.
        if (!items.get(position).getDate().equals("")) {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
        }
        // Example: date "12/02/2027" and time "20:00" give "12/02/2027 20:00".
        viewHolder.subtitleView.setText(items.get(position).getDate() + " " + items.get(position).getTime());
        // The description is trimmed, so "  Jazz night " shows as "Jazz night"; a null description
        // throws here.
        viewHolder.titleView.setText(items.get(position).getDescription().trim());

        // A non-empty venue reveals both the genre view and the description view, but only the
        // description view receives the venue text.
        if (!items.get(position).getVenue().equals("")) {
            viewHolder.extraView.setVisibility(View.VISIBLE);
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
        }
        viewHolder.descriptionView.setText(items.get(position).getVenue());
        return detailsView;

    }

    static class ViewHolder {
        TextView rankView, subtitleView, titleView, descriptionView, extraView;
    }

}
