/*
 * Wires the three clickable views of ChooseEditPhoneTypeActivity to its onClick method and returns
 * an Unbinder that removes those listeners again. bind looks up each view in source, stores it in
 * a ChooseEditPhoneTypeBindings object and sets a debouncing listener that forwards the click to
 * target.onClick. unbind later walks the same stored views. bind has to run after the activity's
 * layout is set, because findRequiredView fails for any id it cannot find.
 */
package com.fentadex.logistics.consignor.phonemodify.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.consignor.R;

public class ChooseEditPhoneTypeActivity$$ViewBinder<T extends ChooseEditPhoneTypeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ChooseEditPhoneTypeBindings<T> bindings = createBindings(target);

        View view;
        // When the id is absent from source, findRequiredView throws, and the quoted text names
        // the failed binding in that error.
        view = finder.findRequiredView(source, R.id.tv_use_old_phone, "method 'onClick'");
        // The view is kept only in the bindings object, not in a field of target, so that
        // unbindViews can reach it to clear its listener.
        bindings.useOldPhoneView = view;
        // DebouncingOnClickListener ignores further clicks until the first one's handling has been
        // posted back on the main thread, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_use_new_phone, "method 'onClick'");
        bindings.useNewPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_title_left_img, "method 'onClick'");
        bindings.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return bindings;
    }

    /**
     * The factory is protected so a subclass binder can supply its own bindings type.
     */
    protected ChooseEditPhoneTypeBindings<T> createBindings(T target) {
        return new ChooseEditPhoneTypeBindings<>(target);
    }

    protected static class ChooseEditPhoneTypeBindings<T extends ChooseEditPhoneTypeActivity> implements Unbinder {
        private T target;

        View useOldPhoneView;
        View useNewPhoneView;
        View backView;

        protected ChooseEditPhoneTypeBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws rather than passing silently, because the first call sets
            // target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            // Nulling target is what marks these bindings as spent for the check above.
            this.target = null;
        }

        protected void unbindViews(T target) {
            useOldPhoneView.setOnClickListener(null);
            useNewPhoneView.setOnClickListener(null);
            backView.setOnClickListener(null);
        }
    }
}
