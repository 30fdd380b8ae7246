/*
 * Base for list screens whose rows live in the fragment's own items list. onCreateView inflates a
 * subclass layout or a default one with an empty view, onActivityCreated attaches the inner
 * adapter and an ItemClickListener, the adapter asks getItemView for each row, and clicks go to
 * bindItemView with that row's item.
 */
package app.list;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.fentadex.logistics.consignor.R;

public abstract class BaseListFragment extends ListFragment
{
  private final String logTag = "BLF";

  /**
   * Package-private so ItemClickListener can read it; setItems only clears and refills it, so the
   * adapter and the listener keep seeing the same list.
   */
  List items = new ArrayList();

  private BaseAdapter adapter = new ItemAdapter();

  protected abstract View getItemView(Object paramObject, View paramView);

  protected abstract void bindItemView(Object paramObject, View paramView);

  public abstract View getEmptyView();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    boolean defaultView = false;
    int layoutId = getLayoutResId();
    // Zero, the default from getLayoutResId, picks the common layout; only that layout gets an
    // empty view added, so a custom layout must carry its own.
    if (layoutId <= 0) {
      defaultView = true;
      layoutId = R.layout.fragment_common_list;
    }
    View root = inflater.inflate(layoutId, null);

    if (defaultView) {
      ViewGroup content = (ViewGroup)root.findViewById(android.R.id.empty);
      if (content != null) {
        View empty = getEmptyView();
        if (empty != null) {
          empty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

          content.addView(empty);
        } else {
          // With no custom empty view, a plain text layout fills the android.R.id.empty slot.
          View emptyTextView = inflater.inflate(R.layout.layout_empty_text_view, null);

          content.addView(emptyTextView);
        }
      }
    }
    return root;
  }

  protected int getLayoutResId() {
    return 0;
  }

  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    getListView().setAdapter(this.adapter);
    getListView().setOnItemClickListener(new ItemClickListener(this));
  }

  /**
   * Copies the given rows rather than keeping the caller's list; null just leaves it empty.
   */
  protected void setItems(List items) {
    this.items.clear();

    if (items != null) {
      this.items.addAll(items);
    }
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Redraws without changing the list, for rows edited in place, such as through getItems.
   */
  public void refresh() {
    this.adapter.notifyDataSetChanged();
  }

  public List getItems()
  {
    return this.items;
  }

  class ItemAdapter extends BaseAdapter
  {
    ItemAdapter()
    {
    }

    public int getCount()
    {
      return BaseListFragment.this.items == null ? 0 : BaseListFragment.this.items.size();
    }

    public Object getItem(int pos)
    {
      return BaseListFragment.this.items == null ? null : BaseListFragment.this.items.get(pos);
    }

    public long getItemId(int arg0)
    {
      return arg0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      Object bean = BaseListFragment.this.items.get(position);
      return BaseListFragment.this.getItemView(bean, convertView);
    }
  }
}
