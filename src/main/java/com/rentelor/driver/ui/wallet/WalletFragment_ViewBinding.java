/*
 * Connects WalletFragment to its inflated layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it in the fragment; for the three preset buttons and the
 * add-fund button it also installs click listeners that call the matching fragment method. unbind
 * reverses this: it nulls the fragment's fields, removes the four listeners and drops its own view
 * references, and a second call throws IllegalStateException.
 */
package com.rentelor.driver.ui.wallet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentelor.driver.R;
import com.rentelor.driver.utilities.MyBoldTextView;
import com.rentelor.driver.utilities.MyButton;
import com.rentelor.driver.utilities.MyEditText;

public class WalletFragment_ViewBinding implements Unbinder {
  private WalletFragment target;

  /**
   * Button views are kept only so unbind can remove the click listeners it installed.
   */
  private View oneView;

  private View twoView;

  private View threeView;

  private View addFundButtonView;

  @UiThread
  public WalletFragment_ViewBinding(final WalletFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail immediately when an id is missing from the layout or the view has
    // a different type.
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", MyBoldTextView.class);
    target.walletBalanceHint = Utils.findRequiredViewAsType(source, R.id.wallet_balance_hint, "field 'walletBalanceHint'", MyBoldTextView.class);
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.one, "field 'one' and method 'addFirstAmount'");
    target.one = Utils.castView(view, R.id.one, "field 'one'", MyButton.class);
    oneView = view;
    // The debouncing listener collapses rapid repeated taps, so one tap calls the fragment handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFirstAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.two, "field 'two' and method 'addSecondAmount'");
    target.two = Utils.castView(view, R.id.two, "field 'two'", MyButton.class);
    twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSecondAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.three, "field 'three' and method 'addThirdAmount'");
    target.three = Utils.castView(view, R.id.three, "field 'three'", MyButton.class);
    threeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addThirdAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_fund_button, "field 'addFundButton' and method 'addFund'");
    target.addFundButton = Utils.castView(view, R.id.add_fund_button, "field 'addFundButton'", MyButton.class);
    addFundButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFund();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceTv = null;
    target.walletBalanceHint = null;
    target.moneyEt = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.addFundButton = null;

    // Removing the listeners stops the views from holding references to the fragment after
    // unbinding.
    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
    threeView.setOnClickListener(null);
    threeView = null;
    addFundButtonView.setOnClickListener(null);
    addFundButtonView = null;
  }
}
