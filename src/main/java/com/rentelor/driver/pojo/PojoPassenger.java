package com.rentelor.driver.pojo;

/**
 * A rider of one of the driver's current requests, as the passenger list shows them.
 */
public class PojoPassenger {
    private String id;
    private String name;
    private String mobile;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
