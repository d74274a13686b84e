/*
 * Shows one image full screen in a zoomable PhotoView inside a dialog fragment. onCreateView picks
 * the image URL from the arguments, or from the stored self image, and has Glide load it while a
 * progress bar is visible. onStart runs after onCreateView, so it can rely on the activity
 * captured there: it stretches the dialog window over the screen, paints it white and recolours
 * the activity's status bar. The back icon closes the dialog object that onStart stores, so the
 * fragment must have started before that click.
 */
package com.app.footshots.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.app.footshots.R;
import com.app.footshots.helperclass.PreferenceManage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

public class FullScreenImage extends DialogFragment {
    /**
     * Host activity, captured in onCreateView and used later by onStart and for Glide.
     */
    private Activity activity;
    /**
     * Image address to load, chosen in onCreateView from the arguments.
     */
    private String url = "";

    /**
     * Set in onStart from getDialog(); the back icon's click handler dismisses it.
     */
    private Dialog dialog;

    public FullScreenImage() {
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();

        if (dialog != null) {
            // Both dimensions MATCH_PARENT so the dialog covers the whole window instead of taking
            // the default dialog size.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.setCancelable(true);

        }

        // Window.setStatusBarColor exists only from API 21, so older devices skip the recolouring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            changeStatusBarColor();
        }
    }

    private void changeStatusBarColor() {
        // Relies on activity having been set in onCreateView, which the fragment lifecycle runs
        // before onStart.
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorAccent));

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_full_screen_image, container, false);

        activity = getActivity();

        Bundle bundle = getArguments();
        // Priority is other_user_image, then cover_url, then the stored self image; an empty
        // string counts as missing, e.g. other_user_image "" with cover_url "a.jpg" gives url
        // "a.jpg".
        if (bundle != null && bundle.getString("other_user_image") != null && !bundle.getString("other_user_image", "").isEmpty()) {
            url = bundle.getString("other_user_image");
        } else if (bundle != null && bundle.getString("cover_url", "") != null && !bundle.getString("cover_url", "").isEmpty()) {
            url = bundle.getString("cover_url");
        } else {
            // With no stored self image the URL becomes the literal "0".
            url = PreferenceManage.getuserselfimage("") == null ? "0" : PreferenceManage.getuserselfimage("");
        }

        final PhotoView tv_zoom_image = view.findViewById(R.id.fullIV);
        view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // A custom target rather than into(view) lets the same callback both set the drawable and
        // hide the progress bar.
        Glide.with(activity).load(url).apply(new RequestOptions().placeholder(R.drawable.dummy_user).
                fitCenter()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                tv_zoom_image.setImageDrawable(resource);
                // The progress bar is looked up again and null-checked before it is hidden.
                if (view.findViewById(R.id.progressBar) != null) {
                    view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            }
        });

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes this class's simple name to trackScreenView on the app singleton each time the
        // fragment resumes.
        FootShots.getInstance().trackScreenView(FullScreenImage.class.getSimpleName());
    }
}
