/*
 * Forwards a list-row click to the owning fragment's bindItemView, passing the row's item and its
 * view.
 */
package app.list;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BaseListFragment owner;

  ItemClickListener(BaseListFragment blf)
  {
    this.owner = blf;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int positionExcludeHeader, long id)
  {
    // Click positions count header views, so they are shifted down: with one header, a click at 3
    // maps to items[2].
    int position = positionExcludeHeader - this.owner.getListView().getHeaderViewsCount();
    // Clicks on header or footer views have no backing item
    if (position < 0 || position >= this.owner.items.size()) {
      return;
    }
    Object bean = this.owner.items.get(position);
    this.owner.bindItemView(bean, view);
  }
}
