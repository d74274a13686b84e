/*
 * Runs in the background and streams device locations to the rest of the app. onCreate builds and
 * connects a Google Play services client, and once it is connected the service caches the last
 * known fix and requests high-accuracy updates every second. Each update is copied into
 * FootShots.CurrentLat and CurrentLng and sent as a broadcast with action
 * com.app.footshots.location, carrying lat and lng extras. The service is started rather than
 * bound, since onBind returns null.
 */
package com.app.footshots.commonclass;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.app.footshots.activity.FootShots;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener{
    private static Location mLastLocation;
    private Location currentLocation;
    private GoogleApiClient mGoogleApiClient;
    private final Handler handler=new Handler();
    private String Tag="LocationService";
    public static final long LOCATION_UPDATE_INTERVAL_TIME=1000;
    private long lastBroadcastTime=0;
    private Intent intent;
    /**
     * Synchronized and null-checked so repeated calls reuse one client instead of building
     * another.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.e(Tag,"buildGoogleApiClient");
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(Tag,"onStartCommand");
        // Start requests add nothing here; all setup happens in onCreate, which runs once per
        // service instance.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(Tag,"onDestroy");
        super.onDestroy();
        // Disconnects the client that onCreate always builds, so the client is non-null here.
        mGoogleApiClient.disconnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(Tag,"onBind");
        return null;
    }

    @Override
    public void onCreate() {
        Log.e(Tag,"onCreate");
        super.onCreate();
        buildGoogleApiClient();
        mGoogleApiClient.connect();
        // One intent is reused for every broadcast, and each new location overwrites its lat and
        // lng extras.
        intent = new Intent("com.app.footshots.location");

    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e(Tag,"onStart");
    }
    @Override
    public void onConnected(Bundle bundle) {
        Log.e(Tag,"onConnected");
        // Can be null when the provider has no previous fix.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(Tag,"onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(Tag,"onConnectionFailed");
        // Only a toast is shown; no reconnect is attempted, so no updates follow.
        Toast.makeText(this, "Unable to get location. Please try again later.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e(Tag,"onLocationChanged"+location.getLatitude()+"::::"+location.getLongitude());
        currentLocation = location;
        intent.putExtra("lat", location.getLatitude());
        intent.putExtra("lng", location.getLongitude());
        // These static fields let screens read the latest position without listening for the
        // broadcast.
        FootShots.CurrentLat=location.getLatitude();
        FootShots.CurrentLng=location.getLongitude();
        sendBroadcast(intent);


    }
    private void startLocationUpdates() {
        Log.e(Tag,"startLocationUpdates");
        // Setting the interval and the fastest interval to the same value caps delivery at about
        // one update per 1000 ms.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(LOCATION_UPDATE_INTERVAL_TIME);
        mLocationRequest.setFastestInterval(LOCATION_UPDATE_INTERVAL_TIME);

        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }
}
