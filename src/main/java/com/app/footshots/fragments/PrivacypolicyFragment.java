/*
 * Shows the privacy policy layout with a back button that returns through the activity's back
 * handling, and reports a screen view on each resume.
 */
package com.app.footshots.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;

public class PrivacypolicyFragment extends Fragment  implements View.OnClickListener
{

View view;
ImageView img_backbutton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_privacypolicy, container, false);
        img_backbutton = (ImageView)view.findViewById(R.id.img_backbutton);
        img_backbutton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view)
    {
        // The back button is the only view given this listener, so any click here goes back.
        getActivity().onBackPressed();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        FootShots.getInstance().trackScreenView(PrivacypolicyFragment.class.getSimpleName());
    }
}
