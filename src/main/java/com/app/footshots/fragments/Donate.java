/*
 * Shows the user's donation points and history, and lets them donate points. InitIds wires the
 * views and starts the "total_point_list" fetch. A successful reply goes to SetAdapter, which
 * fills the labels and list and stores the reply in donationModel. The donate button and
 * RedeemPointDialog both read donationModel, so they do nothing until that first reply arrives.
 * Donating posts "redeem_points" through DonatePoint, and closing the result popup fetches the
 * points again. A bold "View detail" link opens a dialog that shows a web page.
 */
package com.app.footshots.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.MainActivity;
import com.app.footshots.adapter.DonationHistoryAdapter;
import com.app.footshots.apiModels.Donation.DonationModel;
import com.app.footshots.commonclass.CommonUtils;
import com.app.footshots.commonclass.SpacesItemDecoration;
import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.interfaces.onBackButtonClick;
import com.app.footshots.retrofit.API;
import com.app.footshots.retrofit.CallBacks;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

//This class is used for donation from the user side

public class Donate extends Fragment implements View.OnClickListener, onBackButtonClick {
    /**
     * Root of the inflated layout; later methods and async callbacks call findViewById on it, so
     * it must be set before InitIds runs.
     */
    View view;
    /**
     * Host activity captured in InitIds; the error toast, the popups and the back button use it.
     */
    Activity activity;
    RecyclerView rv_donation_history;
    TextView tv_current_point;
    TextView tv_total_point;
    TextView redeem_text;
    /**
     * Null until the first successful fetch; onClick and RedeemPointDialog check it before reading
     * points.
     */
    private DonationModel donationModel;
    /**
     * Running value of the stepper in RedeemPointDialog; it is reset to the minimum each time the
     * dialog opens and moves in steps of that minimum.
     */
    int minimumDonationPoint;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_donate_new, container, false);
        // Must come after the inflate, because InitIds reads every view from the field set just
        // above.
        InitIds();
        return view;
    }

    /**
     * Binds the views, starts the points request, then builds the details link; the link text does
     * not depend on the reply, so it is built while the request runs.
     */
    private void InitIds() {
        activity = getActivity();
        rv_donation_history = view.findViewById(R.id.rv_donation_history);
        tv_current_point = view.findViewById(R.id.tv_current_point);
        tv_total_point = view.findViewById(R.id.tv_total_point);
        redeem_text=view.findViewById(R.id.redeem_text);


        //Applying click listener to views
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_donate).setOnClickListener(this);

        int dp20 = getResources().getDimensionPixelSize(R.dimen.dp_20);
        int dp2 = getResources().getDimensionPixelSize(R.dimen.dp_20);
        int dp1 = getResources().getDimensionPixelSize(R.dimen.dp_1);
        int dp10 = getResources().getDimensionPixelSize(R.dimen.dp_10);


        // Asynchronous; the labels and list are filled later from the success callback, not here.
        DonationRequestDataApi();
        //below code makes the trailing "View detail" text a bold, underlined link that opens the details dialog
        String string = getResources().getString(R.string.view_details_donation);
        // The appended literal is exactly 11 characters, so spanning string.length() to
        // string.length() + 11 covers only that suffix; with a 40-character resource string, both
        // spans cover indexes 40 to 51.
        SpannableString ss = new SpannableString(string + "View detail");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showViewDetailsDialog();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                // TextPaint sizes are in pixels, so the link keeps the same pixel size on every
                // screen density.
                ds.setTextSize(30);
            }
        }, string.length(), string.length() + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new StyleSpan(Typeface.BOLD), string.length(), string.length() + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView detailed_view_donation = view.findViewById(R.id.view_details_text);
        detailed_view_donation.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would never open the dialog.
        detailed_view_donation.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the colored highlight the TextView would otherwise draw over the span while it is
        // pressed.
        detailed_view_donation.setHighlightColor(Color.TRANSPARENT);

    }

    private void DonationRequestDataApi() {
        // A null preference becomes "0", so the request always sends a non-null id and token.
        String user_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String user_token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        // Shown here and hidden in both the success and error callbacks, so it stays up for
        // exactly one request.
        CommonUtils.waittingProgressbar(getContext());
        API.getSingleInstance(getActivity())
                .DonationRequest(getActivity(), "total_point_list", user_id, user_token,

                        model -> {
                            CommonUtils.HideProgressbar();
                            // A null model only hides the progress; the labels and list keep
                            // whatever they showed before.
                            if (model != null) {

                                // 0 fills the screen, 700 shows the server message and calls
                                // OnLoginTokenExpire, and 300 only shows the message; any other
                                // code changes nothing on screen.
                                if (model.getErrCode() == 0) {
                                    SetAdapter(model);
                                } else if (model.getErrCode() == 700) {
                                    Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                                    CommonUtils.OnLoginTokenExpire(getActivity());
                                }
                                //Else if condition for check error code 300
                                else if (model.getErrCode() == 300) {
                                    Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }


                        }, new CallBacks.HandlingError() {
                            @Override
                            public void onError(Throwable t) {
                                CommonUtils.HideProgressbar();
                                // Uses the activity field rather than getActivity(), reading the
                                // activity captured in InitIds.
                                Toast.makeText(activity, activity.getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Hides the list and shows the placeholder image and text.
     */
    private void Emptyviewvisible() {
        rv_donation_history.setVisibility(GONE);
        view.findViewById(R.id.dummy_image).setVisibility(VISIBLE);
        view.findViewById(R.id.dummy_text).setVisibility(VISIBLE);
    }

    /**
     * Stores the reply for the donate button, then fills the point labels whether or not any
     * history rows exist.
     */
    private void SetAdapter(DonationModel donationModel) {
        rv_donation_history.setVisibility(VISIBLE);

        this.donationModel=donationModel;

        // Concatenating with an empty string makes the number a String, so setText shows it as
        // text and does not look it up as a resource id.
        tv_current_point.setText("" + donationModel.getAvailablePoints());
        tv_total_point.setText("Total Points : " + donationModel.getTotalPoints());
        redeem_text.setText("*"+donationModel.getRedeemText());
        // A null or empty result list falls through to Emptyviewvisible; only a list with at least
        // one row builds the adapter.
        if (donationModel.getResult() != null && donationModel.getResult().size() > 0) {

            int dp20 = getResources().getDimensionPixelSize(R.dimen.dp_8);
            int dp2 = getResources().getDimensionPixelSize(R.dimen.dp_8);
            int dp1 = getResources().getDimensionPixelSize(R.dimen.dp_8);
            int dp10 = getResources().getDimensionPixelSize(R.dimen.dp_8);

            // SetAdapter runs again after every popup dismissal, and this check stops each run
            // from stacking another spacing decoration.
            if (rv_donation_history.getItemDecorationCount() == 0)
                rv_donation_history.addItemDecoration(new SpacesItemDecoration(dp20, dp2, dp1, dp10));
            // A new adapter is built over the latest model on every call and replaces the previous
            // one.
            DonationHistoryAdapter donationhistoryadpter = new DonationHistoryAdapter(activity,donationModel);
            rv_donation_history.setLayoutManager(new LinearLayoutManager(activity));
            rv_donation_history.setAdapter(donationhistoryadpter);

            rv_donation_history.setVisibility(VISIBLE);
            view.findViewById(R.id.dummy_image).setVisibility(GONE);
            view.findViewById(R.id.dummy_text).setVisibility(GONE);
        } else {
            //show empty view
            Emptyviewvisible();
        }

    }

    /**
     * Only iv_back and tv_donate get this listener in InitIds.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.onBackPressed();
                break;
            case R.id.tv_view_details:
                showViewDetailsDialog();
                break;

            case R.id.tv_donate:
                // Before the first successful fetch there are no points to check, so the tap is
                // ignored.
                if (donationModel == null) break;
                // check here if the available points are less than the minimum points needed to donate
                if (donationModel.getAvailablePoints() < donationModel.getMinimumPointToRedeem())
                {

                    // An informational alert whose OK button only closes it; nothing is sent.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getResources().getString(R.string.app_name))
                            .setMessage(getResources().getString(R.string.not_enough_point_to_donate))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })

                            .show();
                } else {
                    // Reached only when available points are at least the minimum.
                    DonatePoint();
                }
                break;
        }
    }


    /**
     * Shows the server's donation message in a cancelable popup; closing it by any route runs the
     * dismiss listener, which fetches the points again.
     */
    private void showDonationPopup(String msg) {

        final Dialog dialog = new Dialog(activity, R.style.FadeInOutDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Clears the dim flag so the screen behind stays undimmed, and the transparent window
        // background lets the layout's own shape show.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.donation_popup);
        dialog.setCancelable(true);
        TextView tv_msg=dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Attached once per popup, so each dismissal triggers exactly one refresh of points and
        // history.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DonationRequestDataApi();
            }
        });

    }

    //Function show view details dialog
    private void showViewDetailsDialog() {

        // Uses the same window setup as the donation popup, then loads a page into the WebView and
        // shows a progress bar until loading ends.
        final Dialog dialog = new Dialog(getContext(), R.style.FadeInOutDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_details_dialog_donation);

        //setting up the webview in view details dialog
        dialog.show();
        final ProgressBar pb_web_view = dialog.findViewById(R.id.pb_web_view);
        pb_web_view.setVisibility(VISIBLE);
        WebView webView = dialog.findViewById(R.id.webView);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each link inside this WebView and returns true, so navigation stays in the
                // dialog and the system does not open the link elsewhere.
                view.loadUrl(url);
                return true;

            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                // Both a finished load and a load error hide the spinner, so it never stays up
                // after loading ends.
                pb_web_view.setVisibility(GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                pb_web_view.setVisibility(GONE);
            }
        });
        webView.loadUrl("https://www.app-host.example/table.html");

        //Below code is for button click of dialog view details
        dialog.findViewById(R.id.iv_dismiss_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens a points stepper only when points are loaded and available points reach the minimum;
     * otherwise it does nothing. Plus and minus keep the value a multiple of the minimum, between
     * the minimum and the available points. Cancel and submit both just close the dialog, and
     * setCancelable(false) means these buttons are the only way out.
     */
    public void RedeemPointDialog() {
        if(donationModel!=null && donationModel.getAvailablePoints() >= donationModel.getMinimumPointToRedeem()) {
            final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.redeem_point_dialog);
            // Paints a translucent dark backdrop behind the dialog's content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            dialog.show();

            TextView youvecollectpoint = dialog.findViewById(R.id.txt_textpointtxt);
            TextView enterpoint = dialog.findViewById(R.id.edt_enterpoint);
            // Resets the shared stepper value, so every opening starts at the minimum.
            minimumDonationPoint = donationModel.getMinimumPointToRedeem();
            youvecollectpoint.setText("Please select the points you want to donate. It should be multiuple of \"" + minimumDonationPoint + "\"");
            enterpoint.setText("" + donationModel.getMinimumPointToRedeem());

            dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(R.id.btn_submits).setOnClickListener(v -> dialog.dismiss());

            dialog.findViewById(R.id.txt_plus).setOnClickListener(v -> {

                    // For example, with minimum 50 and 120 available: the value starts at 50, plus
                    // gives 100, and the next plus reaches 150, which is over 120, so it goes back
                    // to 100 and plus is disabled.
                    minimumDonationPoint = minimumDonationPoint + donationModel.getMinimumPointToRedeem();
                if(minimumDonationPoint>donationModel.getAvailablePoints()){
                    dialog.findViewById(R.id.txt_plus).setClickable(false);
                    dialog.findViewById(R.id.txt_plus).setFocusable(false);
                    minimumDonationPoint = minimumDonationPoint - donationModel.getMinimumPointToRedeem();

                } else {


                    enterpoint.setText("" + minimumDonationPoint);
                }
                // Any plus press leaves room to go down, so minus is turned back on.
                dialog.findViewById(R.id.txt_minus).setClickable(true);
                dialog.findViewById(R.id.txt_minus).setFocusable(true);

            });


            dialog.findViewById(R.id.txt_minus).setOnClickListener(v -> {

                // Continuing the example: minus from 100 gives 50, and the next minus gives 0,
                // which is under 50, so it goes back to 50 and minus is disabled.
                minimumDonationPoint = minimumDonationPoint - donationModel.getMinimumPointToRedeem();
                if(minimumDonationPoint< donationModel.getMinimumPointToRedeem() ){
                    dialog.findViewById(R.id.txt_minus).setClickable(false);
                    dialog.findViewById(R.id.txt_minus).setFocusable(false);
                    minimumDonationPoint = minimumDonationPoint + donationModel.getMinimumPointToRedeem();

                } else {

                    enterpoint.setText("" + minimumDonationPoint);
                }
                // Any minus press leaves room to go up, so plus is turned back on.
                dialog.findViewById(R.id.txt_plus).setClickable(true);
                dialog.findViewById(R.id.txt_plus).setFocusable(true);
            });

        }

    }


    /* Below function makes an api call for donating the user's points */
    private void DonatePoint() {
        // Sends getMinimumPointToRedeem as the donated amount, using the same null-to-"0" fallback
        // for the credentials as the points fetch.
        String user_id = PreferenceManage.getuserid("") == null ? "0" : PreferenceManage.getuserid("");
        String user_token = PreferenceManage.getlogintoken("") == null ? "0" : PreferenceManage.getlogintoken("");
        CommonUtils.waittingProgressbar(getContext());
        API.getSingleInstance(getActivity())
                .RedeemPointRequest(getActivity(), "redeem_points", user_id, user_token, ""+donationModel.getMinimumPointToRedeem(),

                        models -> {
                            CommonUtils.HideProgressbar();
                            if (models != null) {

                                // 0 shows the popup, whose dismissal refreshes the points; 700
                                // toasts the numeric code and calls OnLoginTokenExpire; 300 toasts
                                // the message; other codes only hide the progress.
                                if (models.errCode== 0) {
                                    showDonationPopup(""+models.getDonation_message());
                                } else if (models.errCode == 700) {
                                    Toast.makeText(getActivity(), ""+models.errCode, Toast.LENGTH_SHORT).show();
                                    CommonUtils.OnLoginTokenExpire(getActivity());
                                }
                                //Else if condition for check error code 300
                                else if (models.errCode == 300) {
                                    Toast.makeText(getActivity(), models.message, Toast.LENGTH_SHORT).show();
                                }

                            }


                        }, new CallBacks.HandlingError() {
                            @Override
                            public void onError(Throwable t) {
                                // On a transport failure the alert's OK button calls DonatePoint
                                // again with the same amount, which shows the progress once more.
                                new AlertDialog.Builder(activity)
                                        .setTitle(getResources().getString(R.string.app_name))
                                        .setMessage(getResources().getString(R.string.error_message))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DonatePoint();
                                            }
                                        })

                                        .show();

                            }
                        });


    }


    /**
     * Registers this fragment with the host for back-button callbacks; the cast requires the host
     * to be MainActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) getActivity()).ProfileBackClick(this);
    }

    @Override
    public void onClick(boolean determine) {
        if (determine) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen by its simple class name each time the fragment resumes.
        FootShots.getInstance().trackScreenView(Donate.class.getSimpleName());
    }

}
