/*
 * Copies the identity screen's four required views into the activity's fields and later clears
 * them. bind() finds each view by id in the source, casts it to the field's type and assigns it.
 * It returns an unbinder that holds the activity. unbind() sets the same four fields to null and
 * then drops its reference to the activity, so only the first call succeeds.
 */
package com.fentadex.logistics.consignor.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.consignor.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class IdentityAuthActivity$$ViewBinder<T extends com.fentadex.logistics.consignor.auth.IdentityAuthActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created through a protected factory so a subclass can supply its own before
    // the views are assigned.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the layout; the quoted field name is used
    // in that error message.
    target.mRealNameEdit = finder.castView(finder.findRequiredView(source, R.id.real_name_edit, "field 'mRealNameEdit'"), R.id.real_name_edit, "field 'mRealNameEdit'");
    target.mIdentityNumberEdit = finder.castView(finder.findRequiredView(source, R.id.identity_number_edit, "field 'mIdentityNumberEdit'"), R.id.identity_number_edit, "field 'mIdentityNumberEdit'");
    target.mIdentityErrorTipTxt = finder.castView(finder.findRequiredView(source, R.id.identity_error_tip_txt, "field 'mIdentityErrorTipTxt'"), R.id.identity_error_tip_txt, "field 'mIdentityErrorTipTxt'");
    target.mIdentitySureBtn = finder.castView(finder.findRequiredView(source, R.id.identity_sure_btn, "field 'mIdentitySureBtn'"), R.id.identity_sure_btn, "field 'mIdentitySureBtn'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.fentadex.logistics.consignor.auth.IdentityAuthActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call to unbind finds target already null and throws instead of clearing the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the reference makes the unbinder single-use and releases the activity.
      target = null;
    }

    /**
     * Each field is cleared here, so it must match the fields assigned in bind.
     */
    protected void unbindViews(T target) {
      target.mRealNameEdit = null;
      target.mIdentityNumberEdit = null;
      target.mIdentityErrorTipTxt = null;
      target.mIdentitySureBtn = null;
    }
  }
}
