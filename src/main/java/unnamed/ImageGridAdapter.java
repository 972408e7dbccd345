/*
 * Backs a grid with one square thumbnail per ImageRecord. Row views are reused through a
 * GridViewHolder stored as each row's tag. Each thumbnail is loaded with Glide from the image
 * library prefix plus the record's URL. getCount, getItem and getItemId read the list passed in,
 * which is also handed to ArrayAdapter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmebex.reiki_music_free.GlideRequest;
import com.renmebex.reiki_music_free.R;
import com.renmebex.reiki_music_free.images.SquareImageView;

import java.util.ArrayList;

public class ImageGridAdapter extends ArrayAdapter {

    Context context;
    ArrayList<ImageRecord> items;
    int layoutResId;
    GridViewHolder holder;
    AppUtilities loader;

    public ImageGridAdapter(Context context, int layoutResId, ArrayList<ImageRecord> items) {
        super(context, layoutResId, items);

        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;

    }

    static class GridViewHolder {

        SquareImageView image;
        TextView caption;

    }

    /**
     * The same placeholder drawable shows while loading and replaces the image on failure; into()
     * on a recycled view cancels the request started for its previous position.
     */
    private void loadImage(ImageRecord item, SquareImageView imageView){

        GlideRequest<Drawable> requestBuilder = GlideRequestsHelper.getGlideRequests(context)
                .load(context.getResources().getString(R.string.imageLibrary) + item.getImageUrl())
                .placeholder(R.drawable.next_chapter_placeholder)
                .error(R.drawable.next_chapter_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        requestBuilder.into(imageView);

    }

    public ImageRecord getImage(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a record when the list changes.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;

        // A row is inflated only when the grid offers no view to recycle; the cast requires the
        // adapter to be built with an Activity context.
        if(convertView == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            loader = new AppUtilities();

            holder = new GridViewHolder();
            holder.image = (SquareImageView) row.findViewById(R.id.imgIcon);
            holder.caption = (TextView) row.findViewById(R.id.txtImageCaption);

            // Captions start hidden and nothing in this adapter shows them, so recycled rows keep
            // them hidden too.
            holder.caption.setVisibility(View.GONE);

            row.setTag(holder);

        } else {
            row = convertView;
            holder = (GridViewHolder) row.getTag();
        }

        // Runs for both new and recycled rows, so a reused row always reloads the image for its
        // new position.
        loadImage(items.get(position), holder.image);

        return row;

    }

}
