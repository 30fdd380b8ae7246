/*
 * Binds the title and message text views of ModifyPhoneRequestCommittedActivity into the
 * activity's own fields and hooks the back button to its onClick. The returned
 * ModifyPhoneCommittedBindings holds only the back view, because the text views live on target.
 * unbind nulls those fields and clears the listener, and it may run only once.
 */
package com.fentadex.logistics.consignor.phonemodify.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.consignor.R;

public class ModifyPhoneRequestCommittedActivity$$ViewBinder<T extends ModifyPhoneRequestCommittedActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ModifyPhoneCommittedBindings<T> bindings = createBindings(target);

        View view;
        // castView converts the found View to the field's type. The strings name the field in the
        // error raised when the id is missing or the type does not match.
        target.titleTv = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'"), R.id.tv_title, "field 'titleTv'");
        target.messageTv = finder.castView(finder.findRequiredView(source, R.id.commited_message, "field 'messageTv'"), R.id.commited_message, "field 'messageTv'");
        view = finder.findRequiredView(source, R.id.btn_title_left_img, "method 'onClick'");
        // The back view is kept here because no field of target holds it, yet unbindViews has to
        // reach it.
        bindings.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return bindings;
    }

    protected ModifyPhoneCommittedBindings<T> createBindings(T target) {
        return new ModifyPhoneCommittedBindings<>(target);
    }

    protected static class ModifyPhoneCommittedBindings<T extends ModifyPhoneRequestCommittedActivity> implements Unbinder {
        private T target;

        View backView;

        protected ModifyPhoneCommittedBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is null after the first unbind, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            this.target = null;
        }

        protected void unbindViews(T target) {
            // Nulling the fields drops the activity's references to the bound views.
            target.titleTv = null;
            target.messageTv = null;

            backView.setOnClickListener(null);
        }
    }
}
