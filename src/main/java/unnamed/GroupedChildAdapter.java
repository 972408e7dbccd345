/*
 * Feeds an expandable list with group headings and, under each heading, highlight rows built from
 * PlaybackPolicy objects. groupNames fixes the order and count of groups, and childMap maps each
 * group name to its child list; both are held by reference, so changes to them show once the list
 * is refreshed. Each group name must have an entry in childMap, because child lookups and counts
 * call get or size on the mapped list without a null check. Group and child views are reused
 * through convertView, so each bind sets every shown field.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmebex.reiki_music_free.R;

import java.util.HashMap;
import java.util.List;

public class GroupedChildAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groupNames;
    private HashMap<String, List<PlaybackPolicy>> childMap;

    public GroupedChildAdapter(Context context, List<String> groupNames, HashMap<String, List<PlaybackPolicy>> childMap) {
        this.context = context;
        this.groupNames = groupNames;
        this.childMap = childMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child's chapter name, not the PlaybackPolicy itself, and getChildView casts this
        // result to String.
        return this.childMap.get(this.groupNames.get(groupPosition)).get(childPosition).getChapterName();
    }

    /**
     * Ids are just positions; with hasStableIds returning false, the list does not rely on them
     * staying the same across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String child = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout's own root layout parameters are not
            // applied.
            convertView = infalInflater.inflate(R.layout.child_layout, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.group_child_title);
        TextView extraTextView = (TextView) convertView.findViewById(R.id.group_child_extra);
        ImageButton actionButton = (ImageButton) convertView.findViewById(R.id.group_child_action);
        TextView noteTextView = (TextView) convertView.findViewById(R.id.group_child_note);
        // The same PlaybackPolicy is looked up again to fill the time fields and is stored as the
        // tag of both the action button and the row, so click handlers on either view can recover
        // it.
        PlaybackPolicy playbackPolicy = this.childMap.get(this.groupNames.get(groupPosition)).get(childPosition);
        actionButton.setTag(playbackPolicy);
        textView.setText(child);
        noteTextView.setText(playbackPolicy.getStopTime());
        extraTextView.setText(playbackPolicy.getStartTime());
        convertView.setTag(playbackPolicy);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childMap.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.group_layout, null);
        }
        // Padding of 10 pixels above and below is set again on each bind; setPadding takes raw
        // pixels, not density-scaled units.
        convertView.setPadding(0, 10, 0, 10);
        TextView textView = (TextView) convertView.findViewById(R.id.group_title);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.group_image);
        imageView.setImageResource(isExpanded ? R.drawable.minus : R.drawable.plus);
        textView.setText(groupName);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
