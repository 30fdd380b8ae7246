/*
 * Binds the fragment's annotated views and click handlers from a layout source, and returns an
 * Unbinder that later undoes the binding. bind looks up each required view through the Finder,
 * casts it into the matching field on the target, and attaches debounced listeners that forward
 * clicks to the target's single onClick. The views that carry listeners are also stored on the
 * returned ModifyPhoneBindings. That lets its unbind detach those listeners and null the fields. A
 * second unbind throws instead of repeating.
 */
package com.fentadex.logistics.consignor.phonemodify.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.consignor.R;

public class ModifyPhoneWithNewPhoneStepTwoFragment$$ViewBinder<T extends ModifyPhoneWithNewPhoneStepTwoFragment>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder,
                                          final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be recorded on it
        // as soon as it is found.
        ModifyPhoneBindings<T> unbinder = createUnbinder(target);
        // findRequiredView reports the quoted description if the id is absent from the source, and
        // castView checks the view against the field's declared type before the assignment.
        target.shenfenzhengyangliIv = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.iv_shenfenzheng_yangli, "field 'shenfenzhengyangliIv'"),
                R.id.iv_shenfenzheng_yangli, "field 'shenfenzhengyangliIv'");
        target.handonyangliIv = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.iv_hand_on_yangli, "field 'handonyangliIv'"),
                R.id.iv_hand_on_yangli, "field 'handonyangliIv'");
        target.shenfenzhengIv = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.iv_shenfenzheng, "field 'shenfenzhengIv'"),
                R.id.iv_shenfenzheng, "field 'shenfenzhengIv'");
        target.handonIv = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.iv_hand_on, "field 'handonIv'"),
                R.id.iv_hand_on, "field 'handonIv'");
        target.inputTel = (EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.input_account, "field 'inputTel'"),
                R.id.input_account, "field 'inputTel'");
        target.inputCode = (EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.input_code, "field 'inputCode'"),
                R.id.input_code, "field 'inputCode'");
        target.tvCode = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.btn_sms_code, "field 'tvCode'"),
                R.id.btn_sms_code, "field 'tvCode'");
        // btn_modify is both stored in a field and given a click handler, which is why its
        // description names both the field and the method.
        View sourceView = (View) finder.findRequiredView(source, R.id.btn_modify, "field 'modifyBtn' and method 'onClick'");
        target.modifyBtn = (Button) finder.castView(sourceView, R.id.btn_modify, "field 'modifyBtn'");
        // Kept on the unbinder because unbindFields needs this exact view to remove its listener.
        unbinder.modifyBtnView = sourceView;
        // The debouncing listener drops rapid repeat clicks; doClick forwards the clicked view so
        // the fragment can branch on its id.
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The upload areas have no field on the fragment, so the unbinder's reference is the only
        // handle kept for clearing their listeners.
        sourceView = (View) finder.findRequiredView(source, R.id.rl_upload_id, "method 'onClick'");
        unbinder.uploadIdView = sourceView;
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        sourceView = (View) finder.findRequiredView(source, R.id.rl_upload_pic, "method 'onClick'");
        unbinder.uploadPicView = sourceView;
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }

    /**
     * Protected factory so a subclass binder can return its own bindings subclass while reusing
     * bind unchanged.
     */
    protected ModifyPhoneBindings<T> createUnbinder(T target) {
        return new ModifyPhoneBindings<>(target);
    }

    /**
     * Holds the bound fragment plus every view that received a listener, so unbinding can reverse
     * exactly what bind set up.
     */
    protected static class ModifyPhoneBindings<T extends ModifyPhoneWithNewPhoneStepTwoFragment> implements Unbinder {
        /**
         * A null target marks the bindings as already cleared.
         */
        private T target;

        View uploadIdView;

        View uploadPicView;

        View modifyBtnView;

        protected ModifyPhoneBindings(T target) {
            this.target = target;
        }

        /**
         * Final so the once-only guard cannot be bypassed; the target is nulled only after
         * unbindFields succeeds.
         */
        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                unbindFields(this.target);
                this.target = null;
            }
        }

        /**
         * Nulls each view field on the fragment and removes the three click listeners so the
         * detached views no longer call back into it.
         */
        protected void unbindFields(T target) {
            target.shenfenzhengyangliIv = null;
            target.handonyangliIv = null;
            target.shenfenzhengIv = null;
            target.handonIv = null;
            target.inputTel = null;
            target.inputCode = null;
            target.tvCode = null;
            this.modifyBtnView.setOnClickListener(null);
            target.modifyBtn = null;
            this.uploadIdView.setOnClickListener(null);
            this.uploadPicView.setOnClickListener(null);
        }
    }
}
