/*
 * Binds WalletHistoryFragment's recyclerView and errorLayout by id in the constructor, failing if
 * either is missing or has a different type; unbind nulls both fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.rentelor.driver.ui.wallet;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentelor.driver.R;

public class WalletHistoryFragment_ViewBinding implements Unbinder {
  private WalletHistoryFragment target;

  @UiThread
  public WalletHistoryFragment_ViewBinding(WalletHistoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.errorLayout = null;
  }
}
