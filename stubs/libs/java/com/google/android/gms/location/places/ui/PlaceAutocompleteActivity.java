// Stand-in for the legacy Play services Places autocomplete screen (com.google.android.gms.location.places.ui),
// which cannot be had here. The user names the place; its coordinates come from the platform Geocoder, or from
// a "latitude, longitude" the user types. Built in code, no resources. Not the library's code.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * A name field, an optional "latitude, longitude" field and a button. The answer (RESULT_OK)
 * carries the place for {@link PlaceAutocomplete#getPlace}; back leaves with RESULT_CANCELED.
 * Views can be found by tag: "place_name", "place_coordinates", "place_message", "place_ok".
 */
public class PlaceAutocompleteActivity extends Activity {

    private EditText nameField;
    private EditText coordinatesField;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        nameField = new EditText(this);
        nameField.setHint("Place name");
        nameField.setSingleLine(true);
        nameField.setTag("place_name");
        root.addView(nameField, matchWidth());

        coordinatesField = new EditText(this);
        coordinatesField.setHint("Latitude, longitude (optional)");
        coordinatesField.setSingleLine(true);
        coordinatesField.setInputType(InputType.TYPE_CLASS_TEXT);
        coordinatesField.setTag("place_coordinates");
        root.addView(coordinatesField, matchWidth());

        message = new TextView(this);
        message.setTag("place_message");
        root.addView(message, matchWidth());

        Button ok = new Button(this);
        ok.setText("Use this place");
        ok.setTag("place_ok");
        ok.setOnClickListener(v -> choose());
        root.addView(ok, matchWidth());

        setContentView(root);
        setResult(RESULT_CANCELED);
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void choose() {
        final String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            nameField.setError("Name the place");
            return;
        }
        String coordinates = coordinatesField.getText().toString().trim();
        if (!coordinates.isEmpty()) {
            double[] latLng = parseCoordinates(coordinates);
            if (latLng == null) {
                coordinatesField.setError("Write it as latitude, longitude, e.g. 30.7415, 76.7681");
                return;
            }
            // With typed coordinates the answer's address is just the typed name, unlike a Places
            // API result, whose address is the place's formatted address.
            finishWith(name, name, latLng[0], latLng[1]);
            return;
        }
        message.setText("Looking up " + name + "...");
        final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> found(name, addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(() -> found(name, null));
                }
            });
        } else {
            new Thread(() -> {
                List<Address> addresses;
                try {
                    addresses = geocoder.getFromLocationName(name, 1);
                } catch (IOException | IllegalArgumentException e) {
                    addresses = null;
                }
                final List<Address> result = addresses;
                runOnUiThread(() -> found(name, result));
            }, "place-lookup").start();
        }
    }

    private void found(String name, List<Address> addresses) {
        if (isFinishing()) {
            return;
        }
        if (addresses == null || addresses.isEmpty() || !addresses.get(0).hasLatitude() || !addresses.get(0).hasLongitude()) {
            message.setText("No place found for \"" + name + "\". Type its latitude, longitude too.");
            return;
        }
        Address address = addresses.get(0);
        // When the Geocoder match has no address lines, the address falls back to the typed name,
        // so getAddress can hold only what the user wrote rather than a Places-formatted address.
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : name;
        finishWith(name, line, address.getLatitude(), address.getLongitude());
    }

    /** "lat, lng" with lat in -90..90 and lng in -180..180, or null. */
    static double[] parseCoordinates(String text) {
        String[] parts = text.split("[,;\\s]+");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0]);
            double lng = Double.parseDouble(parts[1]);
            if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
                return null;
            }
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void finishWith(String name, String address, double lat, double lng) {
        Intent data = new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_NAME, name)
                .putExtra(PlaceAutocomplete.EXTRA_ADDRESS, address)
                .putExtra(PlaceAutocomplete.EXTRA_LAT, lat)
                .putExtra(PlaceAutocomplete.EXTRA_LNG, lng)
                .putExtra(PlaceAutocomplete.EXTRA_STATUS, Status.RESULT_SUCCESS);
        setResult(RESULT_OK, data);
        finish();
    }
}
