/*
 * Adds nothing; it lets driver fragments extend the core ui BaseFragment under this package.
 */
package com.rentelor.driver.fragment;

public class BaseFragment extends com.rentelor.driver.ui.base.BaseFragment {
}
