/*
 * Static holders shared across the process for the fragment manager, transaction, current fragment
 * and map objects; each stays null until other code assigns it.
 */
package com.app.footshots.commonclass;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

public class Global {
    public static FragmentTransaction fragmentTransaction;
    public static FragmentManager fragmentManager;
    public static Fragment fragment;
    public static GoogleMap googleMap;
    public static MapView mapView;
}
