/*
 * Shows a static terms and conditions layout whose only behaviour is a back button that returns
 * through the host activity, and it reports a screen view on each resume.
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

public class TermsndConditionsFragment extends Fragment implements View.OnClickListener{

    ImageView img_backbutton;
    View view;

    public TermsndConditionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_termsnd_conditions, container, false);
        img_backbutton=view.findViewById(R.id.img_backbutton);
        img_backbutton.setOnClickListener(this);
        return view;
    }

    /**
     * Only the back image uses this listener, so any click here means go back.
     */
    @Override
    public void onClick(View view) {
        getActivity().onBackPressed();
    }


    @Override
    public void onResume() {

        super.onResume();
        FootShots.getInstance()
                .trackScreenView(TermsndConditionsFragment.class.getSimpleName());
    }
}
