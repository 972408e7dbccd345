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

/**
 * Groups are shown in groupTitles order. Each group's children are the OrderInfo list stored under
 * that title in childrenMap. Every title must have an entry there, or the lookups throw
 * NullPointerException.
 */
public class GroupedListAdapter extends BaseExpandableListAdapter {
    private HashMap<String, List<OrderInfo>> childrenMap;
    private Context context;
    private List<String> groupTitles;

    public GroupedListAdapter(Context context2, List<String> list, HashMap<String, List<OrderInfo>> hashMap) {
        this.context = context2;
        this.groupTitles = list;
        this.childrenMap = hashMap;
    }

    public Object getChild(int i, int i2) {
        return this.childrenMap.get(this.groupTitles.get(i)).get(i2).getNote();
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    public long getChildId(int i, int i2) {
        return i2;
    }

    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        View view2;
        String str = (String) getChild(i, i2);
        if (view == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            view2 = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.expandable_list_subitem, null);
        } else {
            view2 = view;
        }
        TextView textView = (TextView) view2.findViewById(R.id.title1);
        ImageButton imageButton = (ImageButton) view2.findViewById(R.id.download_task);
        TextView textView2 = (TextView) view2.findViewById(R.id.bookmarkpoint_textview);
        OrderInfo orderInfo = this.childrenMap.get(this.groupTitles.get(i)).get(i2);
        // The OrderInfo is attached to both the button and the row, so click handlers can recover
        // it from the view.
        imageButton.setTag(orderInfo);
        textView.setText(str);
        textView2.setText(this.childrenMap.get(this.groupTitles.get(i)).get(i2).getCode());
        view2.setTag(orderInfo);
        return view2;
    }

    public int getChildrenCount(int i) {
        return this.childrenMap.get(this.groupTitles.get(i)).size();
    }

    public Object getGroup(int i) {
        return this.groupTitles.get(i);
    }

    public int getGroupCount() {
        return this.groupTitles.size();
    }

    public long getGroupId(int i) {
        return i;
    }

    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        View view2;
        String str = (String) getGroup(i);
        if (view == null) {
            view2 = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.expandable_list_item, null);
        } else {
            view2 = view;
        }
        // A padding of 10 pixels above and below is reapplied on every bind, including for
        // recycled views.
        view2.setPadding(0, 10, 0, 10);
        TextView textView = (TextView) view2.findViewById(R.id.list_title);
        ((ImageView) view2.findViewById(R.id.imageIndicator)).setImageResource(z ? R.drawable.ic_arrow_drop_up_black_24dp : R.drawable.ic_arrow_drop_down_black_24dp);
        textView.setText(str);
        return view2;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
