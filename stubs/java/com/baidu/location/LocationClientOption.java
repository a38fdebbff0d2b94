/*
 * Stand-in for the Baidu location SDK (not served by any registry): the client's options. The stand-in
 * acts only on the address type: "all" asks for each fix's city and district.
 */
package com.baidu.location;

public class LocationClientOption {

    String addrType;

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPriority(int priority) {
    }
}
