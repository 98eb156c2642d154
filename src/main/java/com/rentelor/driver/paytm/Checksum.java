package com.rentelor.driver.paytm;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of /api/generateChecksum.php: the hash the Paytm order carries as CHECKSUMHASH.
 */
public class Checksum {
    @SerializedName("CHECKSUMHASH")
    private String checksumHash;

    public String getChecksumHash() {
        return checksumHash;
    }
}
