/* Stand-in for the Paytm PG SDK's client certificate (com.paytm.pgsdk), not served here; the app passes none. */
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
