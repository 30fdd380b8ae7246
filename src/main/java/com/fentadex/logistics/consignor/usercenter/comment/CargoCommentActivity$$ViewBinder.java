/*
 * Binds CargoCommentActivity's two view fields to views found by id and returns an unbinder that
 * clears them. For each field, bind looks up the required view and casts it into the field; the
 * string argument names the field in the finder's error if the view is missing. unbind may run
 * only once: it sets target to null, so a second call throws IllegalStateException.
 */
package com.fentadex.logistics.consignor.usercenter.comment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.consignor.R;

public class CargoCommentActivity$$ViewBinder<T extends CargoCommentActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        CargoCommentUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.div_comment_info, "field 'cmtInfoDiv'");
        target.cmtInfoDiv = finder.castView(view, R.id.div_comment_info, "field 'cmtInfoDiv'");
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
        target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can return an unbinder that clears more fields.
     */
    protected CargoCommentUnbinder<T> createUnbinder(T target) {
        return new CargoCommentUnbinder<T>(target);
    }

    protected static class CargoCommentUnbinder<T extends CargoCommentActivity> implements Unbinder {
        private T target;

        protected CargoCommentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Nulls the same two fields that bind set, so the activity no longer holds references to
         * the views.
         */
        protected void clearFields(T target) {
            target.cmtInfoDiv = null;
            target.tvComment = null;
        }
    }
}
