/*
 * Collects fixed string values for payment gateway requests: merchant ID, channel, industry type,
 * website and callback address, each a compile-time constant.
 */
package com.rentelor.driver.paytm;

public class Constants {

    public static final String M_ID = "YOUR_MERCHANT_ID";
    public static final String CHANNEL_ID = "WAP";
    public static final String INDUSTRY_TYPE_ID = "Retail";
    public static final String WEBSITE = "APPSTAGING";

    public final static String CALLBACK_URL = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp";

}
