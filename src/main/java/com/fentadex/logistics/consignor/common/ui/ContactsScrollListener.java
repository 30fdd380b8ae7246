/*
 * Keeps a sticky section header in step with the contact list. Each scroll sets the header to the
 * section letter of the first visible item. When the next section begins on the second visible
 * row, the header is shifted up by a negative top margin. The activity's lastFirstVisibleItem
 * holds the previous first row, so the reset runs only when that row changes.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class ContactsScrollListener implements AbsListView.OnScrollListener  {
    final ContactsActivity activity;
    ContactsScrollListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, int totalItemCount) {
        int section = activity.sectionIndexer
                .getSectionForPosition(firstVisibleItem);
        int nextSectionPosition = activity.sectionIndexer
                .getPositionForSection(section + 1);

        // A new first row resets the margin to zero before any push below, so an offset from the
        // previous row does not carry over.
        if (firstVisibleItem != activity.lastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.stickyHeader
                    .getLayoutParams();
            params.topMargin = 0;
            activity.stickyHeader.setLayoutParams(params);
            activity.headerText.setText(String
                    .valueOf(activity.sectionLetters.charAt(section)));
        }

        // push the sticky header up while the next section's first item reaches it
        if (nextSectionPosition == firstVisibleItem + 1) {
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = activity.stickyHeader.getHeight();
                int bottom = childView.getBottom();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.stickyHeader
                        .getLayoutParams();
                // With a 60 px header and the first row's bottom at 40 px, the margin becomes 40 -
                // 60 = -20, which slides the header partly off the top.
                if (bottom < titleHeight) {
                    float pushedDistance = bottom - titleHeight;
                    lp.topMargin = (int) pushedDistance;
                    activity.stickyHeader.setLayoutParams(lp);
                } else {
                    // The layout params are reapplied only when a nonzero margin is left over,
                    // which avoids a relayout on every scroll.
                    if (lp.topMargin != 0) {
                        lp.topMargin = 0;
                        activity.stickyHeader.setLayoutParams(lp);
                    }
                }
            }
        }

        activity.lastFirstVisibleItem = firstVisibleItem;

    }

}
