/*
 * Butter Knife view binder for FindTruckActivity: bind looks up five required views in the source
 * by id, casts each to its field's type and stores it on the activity. It then returns an unbinder
 * holding the activity. Calling unbind nulls those same five fields and drops the activity
 * reference, so a second unbind throws.
 */
package com.fentadex.logistics.consignor.findtruck;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.consignor.R;

public class FindTruckActivity$$ViewBinder<T extends FindTruckActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ActivityUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails with the quoted field description when the id is absent, so all
        // five ids must exist in the layout being bound.
        target.mBackImg = finder.castView(
                finder.findRequiredView(source, R.id.btn_title_left_img, "field 'mBackImg'"),
                R.id.btn_title_left_img, "field 'mBackImg'");
        target.mTvTitle = finder.castView(
                finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"),
                R.id.tv_title, "field 'mTvTitle'");
        target.btnTitleRight = finder.castView(
                finder.findRequiredView(source, R.id.btn_title_right_text, "field 'btnTitleRight'"),
                R.id.btn_title_right_text, "field 'btnTitleRight'");
        target.img_empty = finder.castView(
                finder.findRequiredView(source, R.id.img_empty, "field 'img_empty'"),
                R.id.img_empty, "field 'img_empty'");
        target.mPtrLayout = finder.castView(
                finder.findRequiredView(source, R.id.ptr, "field 'mPtrLayout'"),
                R.id.ptr, "field 'mPtrLayout'");

        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own unbinder, for example one whose
     * unbindViews clears extra fields.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<T>(target);
    }

    protected static class ActivityUnbinder<T extends FindTruckActivity> implements Unbinder {

        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the "already unbound" flag: it is set to null after the first
            // unbind.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            unbindViews(target);

            this.target = null;
        }

        protected void unbindViews(T target) {
            target.mBackImg = null;
            target.mTvTitle = null;
            target.btnTitleRight = null;
            target.img_empty = null;
            target.mPtrLayout = null;
        }
    }
}
