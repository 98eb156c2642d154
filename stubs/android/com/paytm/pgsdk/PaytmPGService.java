/* Stand-in for the Paytm PG SDK's payment service (com.paytm.pgsdk), not served here. Billing: it takes no payment and
 * answers each transaction unpaid (STATUS TXN_FAILURE with a message); an order without a checksum is refused as invalid.
 * The answer comes on the main thread, as the SDK's
 * payment page would give it. */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PaytmPGService {
    private PaytmOrder order;

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParametersToPGServer,
                                        PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order == null ? new HashMap<>() : order.getRequestParamMap();
        Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("MID", params.get("MID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        String checksum = params.get("CHECKSUMHASH");
        if (checksum == null || checksum.isEmpty()) {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "330");
            response.putString("RESPMSG", "Invalid checksum");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "227");
            response.putString("RESPMSG", "Transaction failed: no payment was taken");
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
