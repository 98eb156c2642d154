package com.rentelor.driver.fragment;

/**
 * The home map under the name PassengerListAdapter's second host uses: the same fragment as MapRideFragment.
 */
public class Map extends MapRideFragment {
}
