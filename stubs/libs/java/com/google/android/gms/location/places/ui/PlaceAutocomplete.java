// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete (legacy Play services Places API;
// no served play-services-places holds it). The Places service cannot be had here: the builder's intent opens
// PlaceAutocompleteActivity, where the user names the place. Written from the app's callers, not from the library's code.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Starts the place picker and reads its answer: {@link #getPlace} after RESULT_OK,
 * {@link #getStatus} for how it ended.
 */
public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    /** Result code of a picker that failed. */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_MODE = "place_autocomplete_mode";
    static final String EXTRA_NAME = "place_name";
    static final String EXTRA_ADDRESS = "place_address";
    static final String EXTRA_LAT = "place_lat";
    static final String EXTRA_LNG = "place_lng";
    static final String EXTRA_STATUS = "place_status";

    /** The place in a picker's answer, or null when it holds none. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LAT) || !intent.hasExtra(EXTRA_LNG)) {
            return null;
        }
        return new ChosenPlace(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_ADDRESS),
                new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0)));
    }

    /** How the picker ended; an answer without a status (picker left with back) counts as canceled. */
    public static Status getStatus(Context context, Intent intent) {
        Status status = intent == null ? null : (Status) intent.getParcelableExtra(EXTRA_STATUS);
        return status != null ? status : Status.RESULT_CANCELED;
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlaceAutocompleteActivity.class).putExtra(EXTRA_MODE, mode);
        }
    }

    private static final class ChosenPlace implements Place {
        private final String name;
        private final String address;
        private final LatLng latLng;

        ChosenPlace(String name, String address, LatLng latLng) {
            this.name = name;
            this.address = address;
            this.latLng = latLng;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public String toString() {
            return "Place{name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
        }
    }
}
