/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): a location.
 */
package com.vivo.mobilead.model;

public class VLocation {
    public final double lng;
    public final double lat;

    public VLocation(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public String toString() {
        return lng + "," + lat;
    }
}
