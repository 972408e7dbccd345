/*
 * Feeds an expandable list whose groups are the given title strings and whose children are the
 * OrderInfo entries stored under each title in the map. Child rows show the entry's title and
 * bookmark point. They carry the OrderInfo as the tag of both the row and its delete button, so
 * click handlers can find the entry. Group rows show the title with an up or down arrow for the
 * expanded state.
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

public class GroupedListAdapter extends BaseExpandableListAdapter {
    private HashMap<String, List<OrderInfo>> childrenMap;
    private Context context;
    private List<String> groupTitles;

    public GroupedListAdapter(Context context, List<String> groupTitles, HashMap<String, List<OrderInfo>> childrenMap) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childrenMap = childrenMap;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Every group title must be a key in the map with a non-null list; getChildView and
        // getChildrenCount rely on the same lookup.
        return this.childrenMap.get(this.groupTitles.get(groupPosition)).get(childPosition).getTitle();
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and hasStableIds returns false, so ids are unique only within a group;
        // child 0 of every group has id 0.
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView;
        String childText = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters from the row's root element are
            // not applied.
            rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.expandable_list_subitem, null);
        } else {
            rowView = convertView;
        }
        TextView titleView = (TextView) rowView.findViewById(R.id.title1);
        ImageButton deleteButton = (ImageButton) rowView.findViewById(R.id.download_task);
        TextView pointView = (TextView) rowView.findViewById(R.id.bookmarkpoint_textview);
        OrderInfo orderInfo = this.childrenMap.get(this.groupTitles.get(groupPosition)).get(childPosition);
        deleteButton.setTag(orderInfo);
        titleView.setText(childText);
        pointView.setText(this.childrenMap.get(this.groupTitles.get(groupPosition)).get(childPosition).getBookmarkPoint());
        rowView.setTag(orderInfo);
        return rowView;
    }

    public int getChildrenCount(int groupPosition) {
        return this.childrenMap.get(this.groupTitles.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    public int getGroupCount() {
        return this.groupTitles.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView;
        String groupTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.expandable_list_item, null);
        } else {
            rowView = convertView;
        }
        // Padding is set on every bind, so recycled group rows also get 10 pixels above and below.
        rowView.setPadding(0, 10, 0, 10);
        TextView titleView = (TextView) rowView.findViewById(R.id.list_title);
        ((ImageView) rowView.findViewById(R.id.imageIndicator)).setImageResource(isExpanded ? R.drawable.ic_arrow_drop_up_black_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        titleView.setText(groupTitle);
        return rowView;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child is selectable, so the list delivers child clicks.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
