/*
 * Plain place record: address parts, name, latitude, longitude and zoom level.
 */
package im.model;

public class PlaceInfo {

    public String address;
    public String city;
    public String district;
    public double latitude;
    public double longitude;
    public String name;
    public String province;
    public int zoomLevel;
}
