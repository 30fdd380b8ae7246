/*
 * Connects the dialog's button view to the dialog's onClick method and returns an Unbinder that
 * can later detach it. bind finds the required view, keeps it in a Bindings object and gives it a
 * debouncing click listener that forwards to the target. unbind removes that listener and drops
 * the target, so it works only once.
 */
package com.fentadex.logistics.consignor.common.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fentadex.logistics.consignor.R;

public class CommitDialog$$ViewBinder<T extends CommitDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Bindings<T> bindings = createBindings(target);
    View view;
    // The description string names the binding that needs this view, so a layout without tv_button
    // fails here.
    view = finder.findRequiredView(source, R.id.tv_button, "method 'onClick'");
    bindings.button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return bindings;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<>(target);
  }

  protected static class Bindings<T extends CommitDialog> implements Unbinder {
    private T target;

    View button;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call arrives here because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearListener(target);
      target = null;
    }

    protected void clearListener(T target) {
      button.setOnClickListener(null);
    }
  }
}
