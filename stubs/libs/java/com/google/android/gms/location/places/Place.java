// Stand-in for com.google.android.gms.location.places.Place (legacy Play services Places API; no served
// play-services-places holds it). Written from the app's callers, not from the library's code.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** A place the user chose: its name, address and coordinates. */
public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
