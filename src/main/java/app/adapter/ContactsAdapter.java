/*
 * Binds a list of ContactItem objects to contact rows and reuses each row's child views through a
 * holder stored as the view's tag. In MODE_CHECKABLE the row checkbox mirrors the item's
 * selection, and in MODE_PLAIN it is hidden. setSectionIndexer must be called before the first row
 * is drawn, because getView asks the indexer whether the row starts a section before it shows the
 * section header.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.ContactItem;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    /**
     * Key string offered to callers; the adapter itself only acts on the mode passed to its
     * constructor.
     */
    public static final String LIST_TYPE_KEY = "list_type";
    public static final int MODE_CHECKABLE = 0;
    public static final int MODE_PLAIN = 1;

    private Context context;
    /**
     * Raw list of ContactItem objects; getItems casts it to ArrayList, so any other List kind
     * passed to the constructor makes getItems throw ClassCastException.
     */
    private List items;
    private int resId;
    private int mode;
    private SectionIndexer sectionIndexer;

    public ContactsAdapter(Context context, int resId, List items, int mode) {
        this.context = context;
        this.resId = resId;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        Object ret = null;
        if (items != null) {
            ret = items.get(i) == null ? null : items.get(i);
        }
        return ret;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ContactItem contactItem = (ContactItem) items.get(pos);
        ContactViewHolder holder = null;
        if (convertView == null) {
            holder = new ContactViewHolder();
            // Inflated with no parent, so layout parameters on the root of the row layout are not
            // applied.
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(resId, null);
            holder.nameView = (TextView) ll.findViewById(R.id.name);
            holder.phoneView = (TextView) ll.findViewById(R.id.phone_number);
            holder.sortKeyLayout = (LinearLayout) ll.findViewById(R.id.sort_key_layout);
            holder.sortKeyView = (TextView) ll.findViewById(R.id.sort_key);
            holder.checkBox = (CheckBox) ll.findViewById(R.id.contacts_checkbox);
            ll.setTag(holder);
            convertView = ll;
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        holder.nameView.setText(contactItem.getContactId());
        holder.phoneView.setText(contactItem.getNumber());
        // The mode is fixed for the adapter's life, so a checkbox hidden in plain mode is never
        // needed again when its view is recycled.
        if (this.mode == MODE_CHECKABLE) {
            holder.checkBox.setChecked(contactItem.isSelected());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Example: if the indexer puts positions 5 to 9 in one section whose first position is 5,
        // only row 5 shows the header, filled with that item's name, and rows 6 to 9 hide it.
        int section = sectionIndexer.getSectionForPosition(pos);

        if (pos == sectionIndexer.getPositionForSection(section)) {
            // 分组的第一项显示分组标识
            holder.sortKeyView.setText(contactItem.getName());
            holder.sortKeyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.sortKeyLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public ArrayList getItems() {
        return (ArrayList) items;
    }

    private static class ContactViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView sortKeyView;
        private LinearLayout sortKeyLayout;
        private CheckBox checkBox;
    }
}
