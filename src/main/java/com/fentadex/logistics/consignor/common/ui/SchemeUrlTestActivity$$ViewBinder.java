/*
 * Binds and clears the three annotated view fields of SchemeUrlTestActivity: bind looks each id up
 * as required, casts the view into its field and returns an unbinder that later nulls the same
 * fields.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.consignor.R;

public class SchemeUrlTestActivity$$ViewBinder<T extends SchemeUrlTestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the quoted field description when the id is missing, so a bad
    // layout fails at bind time.
    view = finder.findRequiredView(source, R.id.scheme_url_list, "field 'schemeUrlRv'");
    target.schemeUrlRv = finder.castView(view, R.id.scheme_url_list, "field 'schemeUrlRv'");
    view = finder.findRequiredView(source, R.id.input_scheme_url, "field 'inputSchemeUrl'");
    target.inputSchemeUrl = finder.castView(view, R.id.input_scheme_url, "field 'inputSchemeUrl'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.btn_back, "field 'backIv'");
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return an unbinder that clears more fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder(target);
  }

  protected static class ActivityUnbinder<T extends SchemeUrlTestActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the target reference is cleared after the first one.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.schemeUrlRv = null;
      target.inputSchemeUrl = null;
      target.backIv = null;
    }
  }
}
