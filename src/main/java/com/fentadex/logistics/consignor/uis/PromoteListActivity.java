/*
 * Lists the user's past promotions one page at a time. onCreate puts a PromoteListFragment into
 * the container and starts PromoteListQueryTask for the first page. refreshList replaces the
 * fragment's items and loadMoreList appends to them, while loadHistory starts PromoteListLoadTask.
 * The fragment shows a name, phone and install date for each Promotion, with a clickable footer
 * below the list. That footer tracks paging: a first page shorter than PAGE_SIZE, an empty
 * appended page, or an appended page shorter than PAGE_SIZE removes it.
 */
package com.fentadex.logistics.consignor.uis;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.fragment.BaseListFragment;
import app.confirm.Promotion;
import app.util4.DateTimeHelper;

import java.util.List;

/**
 * 推广列表界面
 */
public class PromoteListActivity extends FragmentActivity {
    /**
     * The single fragment that receives every page for this activity.
     */
    PromoteListFragment listFragment;
    /**
     * Items per page. The fragment treats a page this full as a sign that more may follow.
     */
    public static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_list);

        //headbar
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText(R.string.promote_history);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new PromoteListBackListener(this));

        listFragment = new PromoteListActivity.PromoteListFragment();
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction may then be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, listFragment).commitAllowingStateLoss();
        // listFragment is assigned before the first load because refreshList and loadMoreList
        // dereference it.
        loadFirstPage();
    }

    /**
     * Replaces the fragment's items with this page.
     */
    void refreshList(final List list) {
        listFragment.replaceList(list);
    }

    /**
     * Adds this page after the items already shown.
     */
    void loadMoreList(final List list) {
        listFragment.appendList(list);
    }

    public void loadHistory (){
        // Later pages use PromoteListLoadTask with only this activity, while the first page uses
        // the query task.
        new PromoteListLoadTask(this).execute();
    }

    private void loadFirstPage(){
        // First-page query, shown with the loading string.
        new PromoteListQueryTask(this, this, R.string.loading, 0, false, true, false).execute();
    }

    /**
     * 推广列表fragment
     */
    public static class PromoteListFragment extends BaseListFragment{
        private View footerView;

        private ProgressBar progressBar;
        private TextView footerText;

        @Override
        protected void bindItem(Object data, View itemView) {
            // Each item must be a Promotion, otherwise the cast throws a ClassCastException.
            onBindItem((Promotion) data, itemView);
        }

        @Override
        protected View createItemView(Object data, View itemView) {
            return fillItemView((Promotion) data, itemView);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // The footer is inflated without a parent, and its clicks go to a listener that holds
            // this fragment.
            footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_loadable_list_foot, null);
            footerView.setOnClickListener(new PromoteListFooterClickListener(this));
            progressBar = (ProgressBar) footerView.findViewById(R.id.foot_progress_bar);
            footerText = (TextView) footerView.findViewById(R.id.tv_text);
            footerView.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
            getListView().setSelector(getActivity().getResources().getDrawable(R.drawable.translucent_background));
            getListView().addFooterView(footerView);
            getListView().setDivider(getActivity().getResources().getDrawable(R.drawable.line_horizontal_publish_item2));
            // The footer, selector and divider are all set on the list before the base class setup
            // runs.
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public View createEmptyView() {
            TextView textView = new TextView(getActivity());
            textView.setText("没有推荐成功的好友!");
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setTextSize(20f);
            textView.setTextColor(getActivity().getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            return textView;
        }

        protected View fillItemView(Promotion data, View convertView) {
            ViewHolder holder;


            // A new row inflates the layout and stores its views in a holder tag, and a recycled
            // row reuses that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_promote, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // bind data
            holder.nameView.setText(data.getUserName());
            holder.phoneView.setText(String.valueOf(data.getTelephone()));

            // Only the date part of the install time is shown, in year-month-day form.
            String time = DateTimeHelper.formatWithPattern(data.getInstallTime(), "yyyy-MM-dd");
            holder.timeView.setText(time);

            return convertView;
        }

        /**
         * Hook for extra binding of a list item
         *
         * @param data     a model object
         * @param itemView collection view of a list item
         */
        protected void onBindItem(Promotion data, View itemView) {
            // do nothing
        }

        /**
         * Switches the footer to its busy state: the spinner shows and the text reads "加载中".
         */
        final void showLoading() {
            progressBar.setVisibility(View.VISIBLE);
            footerText.setText("加载中");
        }

        /**
         * The footer is hidden and detached from the list. After this, showLoading and
         * showLoadMore change only the detached view.
         */
        private void hideFooter() {
            footerView.setVisibility(View.GONE);
            getListView().removeFooterView(footerView);
        }

        /**
         * Puts the footer back to its idle state, with the spinner hidden and the load-more text
         * shown.
         */
        private void showLoadMore() {
            progressBar.setVisibility(View.GONE);
            footerText.setText(R.string.load_more);
        }

        private static class ViewHolder {
            private TextView nameView;
            private TextView phoneView;
            private TextView timeView;
        }

        /**
         * refresh list
         */
        protected void replaceList(final List list) {
            if (list == null || list.size() ==0) return;
            // Null or empty input keeps the current items. A page of fewer than PAGE_SIZE hides the
            // footer: 19 items hide it, 20 keep it.
            if(list.size() < PAGE_SIZE)
                hideFooter();
            setItems(list);
        }

        protected void appendList(final List list) {
            // An empty page means nothing is left, so the footer goes.
            if (list == null || list.size() ==0) {
                hideFooter();
                return;
            }
            List data = getItems();
            int size = data.size();
            // The live list from getItems is extended in place (setItems would clear it first).
            // size is the count before appending.
            data.addAll(list);
            notifyDataChanged();
            // The footer stays only when the appended page was full. For example, with 20 shown
            // and 20 added, 20 + 20 = 40 is not above 40, so load more shows. With 7 added, 40 is
            // above 27, so the footer is hidden.
            if(!((size + PAGE_SIZE) > data.size()))
                showLoadMore();
            else
                hideFooter();
        }
    }
}
