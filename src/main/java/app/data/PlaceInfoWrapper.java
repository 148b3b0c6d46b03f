/*
 * Holds one PlaceInfo reference, set by the constructor and publicly reassignable.
 */
package app.data;

import im.model.PlaceInfo;

public class PlaceInfoWrapper {

    public PlaceInfo location;

    public PlaceInfoWrapper(PlaceInfo location) {
        this.location = location;
    }
}
