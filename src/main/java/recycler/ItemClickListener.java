package recycler;

/**
 * Click on an item of a RecyclerView list: the item's view type and adapter position.
 */
public interface ItemClickListener {

    void onItemClick(int viewType, int position);
}
