package loadmore;

/**
 * Asked by LoadMoreAdapter when the list has been scrolled to its footer.
 */
public interface OnLoadMoreListener {

    boolean hasMore();

    void onLoadMore();
}
