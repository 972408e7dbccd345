/*
 * Binds each Chapter in the supplied list to a row showing its title, length and a status colour.
 * The row whose chapter is loaded in the shared music player service also shows a play or pause
 * icon. Rows are recycled through a ViewHolder kept in the view's tag, so child views are looked
 * up only when a row is first inflated. The player reference is read once from MainActivity when
 * the adapter is built.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renmebex.reiki_music_free.MainActivity;
import com.renmebex.reiki_music_free.R;

import java.util.ArrayList;

public class ChapterAdapter extends ArrayAdapter<Chapter> {
    Context context;
    ArrayList<Chapter> items;
    int layoutResource;
    /**
     * Captured when the adapter is created. If the service was null at that moment, getView never
     * shows a play state icon, even after the service appears.
     */
    private IMusicPlayerService player = MainActivity.musicService;

    static class ViewHolder {
        Chapter chapter;
        TextView subtitleView;
        ImageButton playButton;
        TextView titleView;
    }

    public ChapterAdapter(Context context, int layoutResource, ArrayList<Chapter> items) {
        super(context, layoutResource, items);
        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity, because the inflater comes from it; any other
            // Context throws ClassCastException here.
            convertView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResource, parent, false);
            holder = new ViewHolder();
            holder.playButton = (ImageButton) convertView.findViewById(R.id.playButton);
            holder.playButton.setTag(holder.chapter);
            holder.titleView = (TextView) convertView.findViewById(R.id.title1);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.title2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are read from items by position, so this list must hold at least as many entries as
        // the adapter reports.
        Chapter chapter = this.items.get(position);
        holder.titleView.setText(chapter.getTitle());
        holder.subtitleView.setText(chapter.getLength());
        // The status is unboxed here, so it must not be null.
        int status = chapter.getStatus();
        int subtitleColor = Color.DKGRAY;
        TextView subtitleView;
        // The title colour is the same in both branches. A status of 0 keeps the subtitle in that
        // colour; any other status uses rgb(31, 107, 186).
        if (status == 0) {
            holder.titleView.setTextColor(Color.DKGRAY);
            subtitleView = holder.subtitleView;
        } else {
            holder.titleView.setTextColor(Color.DKGRAY);
            subtitleView = holder.subtitleView;
            subtitleColor = Color.rgb(31, 107, 186);
        }
        subtitleView.setTextColor(subtitleColor);
        try {
            if (this.player != null) {
                Integer loadedId = this.player.getPlayingChapterId();
                // Only the entry currently loaded in the player shows a play state icon
                if (loadedId.intValue() != -1 && loadedId.equals(chapter.getId()) && chapter.getStatus().intValue() == 1) {
                    if (this.player.isPlaying()) {
                        holder.playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        holder.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    Log.d("ChapterAdapter", "Currently loaded id = " + loadedId);
                } else {
                    // Resource id 0 clears the background, so a recycled row that showed an icon
                    // for another chapter does not keep it.
                    holder.playButton.setBackgroundResource(0);
                }
            }
        } catch (Exception e) {
            // Any exception from the player calls is logged and swallowed, so the row is still
            // returned with its text and colours set.
            e.printStackTrace();
            Log.d("ChapterAdapter", "Exception " + e.getMessage());
        }
        return convertView;
    }
}
