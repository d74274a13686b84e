/*
 * Shows a Google map and lets the user pick a place, publishing the coordinates through the static
 * lat and lng fields. onCreate builds a GoogleApiClient for the location API, adds a
 * SupportMapFragment and asks for the map asynchronously, while onStart and onResume connect the
 * client. getCurrentLocation does nothing until location permission is held and the client is
 * connected, so it is called from onCreate, initMap, onMapReady and onConnected, and the calls
 * made before connection return without effect. Tapping the location text opens the Places
 * autocomplete screen, and onActivityResult with request code 5 stores the picked place and drops
 * a marker there.
 */
package com.app.footshots.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.app.footshots.R;
import com.app.footshots.commonclass.CommonUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Most callback methods below are empty; onMapReady and onConnected both lead into
 * getCurrentLocation, which in turn calls moveMap.
 */
public class CurrentLoaction extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.InfoWindowAdapter, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerDragListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, View.OnClickListener
{

    TextView txt_location_enter;
    GoogleMap map;
    /**
     * Marker position used by moveMap; starts at the constructor default and is replaced by each
     * place picked in onActivityResult.
     */
    LatLng customerLatlng;
    Marker marker;
    private GoogleApiClient googleApiClient;
    /**
     * Static, so the values outlive this instance; written by getCurrentLocation from the fused
     * last location and by onActivityResult from a picked place, so they hold whichever ran last.
     */
    public static double lat;
    public static double lng;
    String city;
    SupportMapFragment mapFragment;
    /**
     * Picked coordinates kept as strings, then parsed back to doubles for lat, lng and
     * customerLatlng.
     */
    String currentlat, currentLong;
    private View markerView;

    public CurrentLoaction()
    {
        // Default marker position until a place is picked.
        customerLatlng = new LatLng(30.741482, 76.768066);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_loaction);
        this.txt_location_enter = (TextView) findViewById(R.id.txt_location_enter);
        // The client is built here but connected in onStart and onResume; its onConnected callback
        // is what lets getCurrentLocation read a location.
        googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).
                addApi(LocationServices.API).build();
        // The client has not been connected yet at this point, so this call returns at the
        // isConnected check.
        getCurrentLocation();
        this.initMap();
        this.txt_location_enter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When CommonUtils reports no connectivity, the internet dialog is shown instead
                // of opening the place picker.
                if (CommonUtils.getConnectivityStatus(CurrentLoaction.this))
                {
                    currentLocation();
                } else
                {
                    CommonUtils.openInternetDialog(CurrentLoaction.this);
                }

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.map = googleMap;
        // moveMap returns while map is null, so repeating the lookup here moves the camera in the
        // case where the client connected before the map was ready.
        getCurrentLocation();
    }

    private void currentLocation()
    {
        try
        {
            // Request code 5 ties this launch to the matching branch in onActivityResult.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .build(CurrentLoaction.this);
            startActivityForResult(intent, 5);
        } catch (GooglePlayServicesRepairableException e)
        {
            e.printStackTrace();
            // A repairable Play services problem shows the platform error dialog; an unavailable
            // one only shows its error text in a toast.
            GoogleApiAvailability.getInstance().getErrorDialog(CurrentLoaction.this, e.getConnectionStatusCode(), 0).show();
        } catch (GooglePlayServicesNotAvailableException e)
        {
            e.printStackTrace();
            Toast.makeText(CurrentLoaction.this, GoogleApiAvailability.getInstance().getErrorString(e.errorCode), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception in the block below, for example when no place is returned, is caught and
        // printed; fields set before the failing step keep their new values.
        if (requestCode == 5)
        {
            Place place = null;
            List<Address> addressList = new ArrayList<Address>();
            try
            {
                place = PlaceAutocomplete.getPlace(this, data);
                Log.e("*****address******", "" + (String) place.getAddress());
                currentlat = "" + place.getLatLng().latitude;
                currentLong = "" + place.getLatLng().longitude;
                lat = Double.parseDouble(currentlat);
                lng = Double.parseDouble(currentLong);
                city = (String) place.getName();
                txt_location_enter.setText(city);
                Geocoder gcd = new Geocoder(CurrentLoaction.this, Locale.getDefault());
                List<Address> addresses = gcd.getFromLocation(place.getLatLng().latitude,
                        place.getLatLng().longitude, 1);
                // Parsing the strings back yields the same coordinates as place.getLatLng().
                customerLatlng = new LatLng(Double.parseDouble(currentlat), Double.parseDouble(currentLong));
                BitmapDescriptor icon = CommonUtils.getMarkerIconFromDrawable(CommonUtils.getMarker(this, markerView));
                MarkerOptions options = new MarkerOptions()
                        .position(customerLatlng)
                        .icon(icon);
                // The picked-place marker replaces the marker field, so the next moveMap call
                // removes this one.
                marker = map.addMarker(options);

            } catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                // Any result other than RESULT_ERROR logs the place, which throws and is caught
                // when place is null; the error branch reads the Status from the intent.
                if (resultCode != PlaceAutocomplete.RESULT_ERROR)
                {
                    Log.e("Place resul>>>", "" + place.toString());
                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR)
                {
                    Log.e("Place resul>>>", "" + PlaceAutocomplete.RESULT_ERROR);
                    Status status = PlaceAutocomplete.getStatus(this, data);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void initMap()
    {

        try
        {
            mapFragment = new SupportMapFragment();
            // The fragment goes into the frag_map container under tag map; getMapAsync later calls
            // onMapReady on this activity.
            getSupportFragmentManager().beginTransaction().add(R.id.frag_map, mapFragment, "map").commit();
            mapFragment.getMapAsync(this);
            getCurrentLocation();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void getCurrentLocation()
    {
        // Returns when neither fine nor coarse location permission is granted; nothing here asks
        // the user for permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        if (!googleApiClient.isConnected())
        {
            return;
        }
        // getLastLocation can return null when no fix is cached, and then neither the fields nor
        // the map change.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null)
        {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            lat = latitude;
            lng = longitude;
            moveMap(latitude, longitude);
        }
    }

    /**
     * Adds the search-icon marker, animates a close, tilted camera to the static lat and lng and
     * moves the marker there, then jumps the camera to the given point and zooms to 15. From
     * getCurrentLocation the arguments equal lat and lng, so both camera steps target the same
     * point.
     */
    private void moveMap(double latitude, double longitude)
    {
        if (map == null)
        {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        try
        {
            LatLng latLng1 = new LatLng(lat, lng);
            MarkerOptions markerOptions = new MarkerOptions().position(customerLatlng)
                    .title("Customer Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.search));
            // The previous marker held in the field is removed before a new one is added.
            if (marker != null)
            {
                marker.remove();
            }
            marker = map.addMarker(markerOptions);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng1)
                    .zoom(17)
                    .bearing(90)
                    .tilt(45)
                    .build();

            map.animateCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));
            // The marker is created at customerLatlng but then moved to lat and lng, so it ends at
            // the located position.
            marker.setPosition(latLng1);
        } catch (Resources.NotFoundException e)
        {

        }
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        map.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onClick(View view)
    {
    }

    @Override
    public void onLocationChanged(Location location)
    {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle)
    {

    }

    @Override
    public void onProviderEnabled(String s)
    {

    }

    @Override
    public void onProviderDisabled(String s)
    {

    }

    @Override
    public void onConnected(Bundle bundle)
    {
        getCurrentLocation();
    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    @Override
    public void onStart()
    {
        // Connecting here leads to onConnected, which retries the location lookup.
        googleApiClient.connect();
        Log.e("onStart,", "onStart");
        super.onStart();
    }

    @Override
    public void onStop()
    {
        googleApiClient.disconnect();
        Log.e("onStop,", "onStop");
        super.onStop();
    }

    @Override
    public void onResume()
    {
        // connect() on a client that is already connected or connecting has no effect, so this
        // repeat after onStart does not reconnect.
        googleApiClient.connect();
        Log.e("onResume,", "onResume");
        FootShots.getInstance().trackScreenView(CurrentLoaction.class.getSimpleName());
        super.onResume();
    }

    @Override
    public View getInfoWindow(Marker marker)
    {
        // Returning null from both adapter methods leaves the map's default info window.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker)
    {
        return null;
    }

    @Override
    public void onMapLongClick(LatLng latLng)
    {
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Returning false lets the map run its default marker click handling.
        return false;
    }

    @Override
    public void onMarkerDragStart(Marker marker)
    {
    }

    @Override
    public void onMarkerDrag(Marker marker)
    {
    }

    @Override
    public void onMarkerDragEnd(Marker marker)
    {
    }
}
