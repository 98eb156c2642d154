package com.rentelor.driver.models;

import java.io.Serializable;

/**
 * One help topic of /api/provider/help. The id is kept as a number, so the Gson round trip of an
 * untyped body ("3.0") still gives "3".
 */
public class HelpModel implements Serializable {
    private long id;
    private String title;
    private String description;

    public String getId() {
        return String.valueOf(id);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
