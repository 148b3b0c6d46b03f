/*
 * Plain data holder that nests province and adcode under regeocode.addressComponent, so readers
 * must check each level for null.
 */
package com.valsarex.land.http.api;

public class CityBean {
    public String status;
    public Regeocode regeocode;

    public static class Regeocode {
        public AddressComponent addressComponent;

        public static class AddressComponent {
            public String province;
            public String adcode;
        }
    }
}
