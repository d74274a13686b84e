/*
 * Static helpers called from the app's screens, keeping two pieces of shared state: the single
 * wait dialog in dialogwatting and the list of temporary image paths in imagePaths. Each
 * waittingProgressbar call hides the previous dialog before making a new one, and HideProgressbar
 * closes whichever was made last. saveallImage only records paths, and Deletpath deletes every
 * recorded file and empties the list. Several methods forward to others (getConnectivityStatus,
 * openInternetDialog, LoadImageWithGlideWithTarget, OnListEmpty). Every image load first passes
 * canLoad, and the permission helpers return false at once while the request goes on in the
 * background.
 */
package com.app.footshots.commonclass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.footshots.R;
import com.app.footshots.activity.FootShots;
import com.app.footshots.activity.LoginActivity;
import com.app.footshots.activity.WebViewActivity;
import com.app.footshots.helperclass.PreferenceManage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.apache.commons.lang3.StringEscapeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by every screen: wait dialog, network checks, session expiry, fragment
 * navigation, text encoding, image loading, dates, files and small animations.
 */
public class CommonUtils {
    /**
     * Holds only the most recently created wait dialog, so HideProgressbar can close it from any
     * screen.
     */
    public static Dialog dialogwatting;

    // Temporary image files remembered by saveallImage and removed by Deletpath.
    private static final List<String> imagePaths = new ArrayList<>();

    //=================wait dialog===========
    public static void waittingProgressbar(Context context) {
        // A dialog window needs a live Activity; with any other context nothing is shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // An earlier dialog is dismissed first, so repeated calls do not stack dialogs or lose
        // track of one still showing.
        HideProgressbar();
        dialogwatting = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back does not close it; only HideProgressbar does.
        dialogwatting.setCancelable(false);
        dialogwatting.setContentView(R.layout.watting_progress);
        // The ARGB colour 0x99 alpha over black dims the screen behind the layout without hiding
        // it.
        dialogwatting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        dialogwatting.show();
    }

    public static void HideProgressbar() {
        // An exception from dismiss, for instance when the dialog's window is no longer attached,
        // is printed rather than thrown to the caller.
        try {
            if (dialogwatting != null && dialogwatting.isShowing()) {
                dialogwatting.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //=================network===========
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, and that case, like a
        // missing service, ends in false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean getConnectivityStatus(Context context) {
        return isNetworkConnected(context);
    }

    public static void ShowNoInternetConnectionPopUp(Activity activity) {
        // A dialog cannot be shown on a finishing Activity, so the pop-up is skipped then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(activity.getString(R.string.no_internet_connection))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void openInternetDialog(Activity activity) {
        ShowNoInternetConnectionPopUp(activity);
    }

    public static void showInternetCheck(Activity activity) {
        if (activity != null) {
            // The same message as the pop-up, but as a short toast that needs no dismissal.
            Toast.makeText(activity, activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    //=================session===========
    /**
     * The login token is no longer valid: the stored session is cleared and the login screen
     * opens as a new task.
     */
    public static void OnLoginTokenExpire(Activity activity) {
        // The stored session is wiped before navigation, so it is cleared even when no Activity is
        // given.
        PreferenceManage.clearAll();
        // Without an Activity the FootShots.getInstance() context starts the login screen, which
        // is why NEW_TASK is set; CLEAR_TASK drops the existing screens so back cannot return to
        // them.
        Context context = activity != null ? activity : FootShots.getInstance();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (activity != null) {
            activity.finish();
        }
    }

    public static boolean isOwnPost(Context context, String userId) {
        // A null userId gives false; otherwise it must equal the id PreferenceManage.getuserid("")
        // returns. The context is not read.
        return userId != null && userId.equals(PreferenceManage.getuserid(""));
    }

    //=================messages===========
    public static void showMessage(String message, Context context) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void OnListEmpty(Activity activity, String message) {
        showMessage(message, activity);
    }

    //=================fragments===========
    /**
     * Adds the fragment on top of the container and puts it on the back stack, so back returns
     * to the screen underneath.
     */
    public static void updateFragment(Fragment fragment, FragmentManager fragmentManager, int containerId) {
        // add keeps the screen underneath in the container rather than replacing it. The tag and
        // back-stack name are both the class's simple name. commit is asynchronous, and after the
        // Activity has saved its state it throws IllegalStateException.
        fragmentManager.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    public static void showDialogFragmentFullScreen(AppCompatActivity activity, DialogFragment dialogFragment, String tag) {
        // setStyle must come before show to affect the dialog that show creates.
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogFragment.show(activity.getSupportFragmentManager(), tag);
    }

    public static void OpenWebview(Context context, String url, String title) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        // The page address goes under "link" and the title under "titlename".
        intent.putExtra("link", url);
        intent.putExtra("titlename", title);
        context.startActivity(intent);
    }

    public static void OpenGooglemap(Context context, String lat, String lng) {
        if (context == null) {
            return;
        }
        // The geo URI both centres on and marks the point; for example lat "12.9" and lng "77.6"
        // give "geo:12.9,77.6?q=12.9,77.6".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles geo URIs, the same point opens as an https maps
            // address.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?q=" + lat + "," + lng)));
        }
    }

    //=================text===========
    /**
     * Text goes to the server with every non-ASCII character (emoji included) as a \\uXXXX
     * escape, and is turned back when shown.
     */
    public static String convertStringToUTF8(String text) {
        return text == null ? null : StringEscapeUtils.escapeJava(text);
    }

    public static String convertUTF8ToString(String text) {
        if (text == null) {
            return null;
        }
        try {
            return StringEscapeUtils.unescapeJava(text);
        } catch (Exception e) {
            // Text with a malformed escape makes unescapeJava throw, and the text is then returned
            // unchanged.
            return text;
        }
    }

    public static boolean isEmpty(EditText editText) {
        // Text of only whitespace counts as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    //=================images===========
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        // Glide.with throws for a destroyed Activity, so such loads are dropped; non-Activity
        // contexts always pass.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    public static void LoadImageWithGlide(Context context, ImageView imageView, String url, int placeholder) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void LoadImageWithGlideWithTarget(Context context, ImageView imageView, String url, int placeholder, ProgressBar progressBar) {
        // Forwards to the five-argument LoadImageWithPicasso, which loads with Glide, so the
        // progress bar is handled there.
        LoadImageWithPicasso(context, imageView, url, placeholder, progressBar);
    }

    public static void LoadImageWithPicasso(Context context, ImageView imageView, String url) {
        if (!canLoad(context)) {
            return;
        }
        // No placeholder or error image is set here.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads with a placeholder; the progress bar shows until the load ends either way.
     */
    public static void LoadImageWithPicasso(Context context, ImageView imageView, String url, int placeholder, final ProgressBar progressBar) {
        if (!canLoad(context)) {
            return;
        }
        if (progressBar != null) {
            // The bar is shown before the request starts; either listener callback hides it again.
            progressBar.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide go on as usual and put the error placeholder
                        // into the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide set the loaded drawable into the view itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * The pixel height at which a picture of widthPx x heightPx fills the screen width.
     */
    public static float convertPixelsToDp(int heightPx, int widthPx, Context context) {
        if (widthPx <= 0) {
            // A width of zero or less would divide by zero, so the height comes back unscaled.
            return heightPx;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The product is taken in float, so large sizes do not overflow int. For example, a 1080 x
        // 720 picture on a 1440-pixel-wide screen gives 720 * 1440 / 1080 = 960.
        return (float) heightPx * screenWidth / widthPx;
    }

    //=================files===========
    private static File writeBitmap(Bitmap bitmap, File file) {
        // The stream closes when the block ends. On IOException the trace is printed and the file
        // is still returned, perhaps empty or partly written.
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File getFileFromBitmap(Bitmap bitmap, Context context) {
        // Names come from the current millisecond, so two calls within the same millisecond write
        // the same file and the second overwrites the first.
        return writeBitmap(bitmap, new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg"));
    }

    public static File persistImage(Bitmap bitmap, String name, Context context) {
        // The same name always maps to the same file in the app's files directory, so writing it
        // again overwrites it.
        return writeBitmap(bitmap, new File(context.getFilesDir(), name + ".jpg"));
    }

    public static Uri getImageUri(Context context, Bitmap bitmap) {
        return Uri.fromFile(getFileFromBitmap(bitmap, context));
    }

    public static void saveallImage(String path) {
        if (path != null) {
            // Only records the path; nothing is deleted until Deletpath. The same path may be
            // recorded more than once.
            imagePaths.add(path);
        }
    }

    public static void saveallImage(File file) {
        if (file != null) {
            imagePaths.add(file.getAbsolutePath());
        }
    }

    public static void Deletpath() {
        // A repeated path is harmless, because exists is checked before each delete.
        for (String path : imagePaths) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        // The list is emptied whatever delete returned, so a file that failed to delete is not
        // tried again.
        imagePaths.clear();
    }

    //=================lists, keyboard===========
    public static LinearLayoutManager verticalRecycleHandle(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, a new View stands in so there is a view to take the window
            // token from.
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(AppCompatActivity activity, View view) {
        if (view == null) {
            // With no view given, this falls back to the focused-view variant.
            hideKeyboard(activity);
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void ShowKeyword(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            // A focused view gets an implicit show request; with no focus the keyboard is toggled
            // with SHOW_FORCED instead.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    //=================dates===========
    public static String GetTime(String date, String inPattern, String outPattern) {
        try {
            // Both patterns use the default locale; for example "14:05" with "HH:mm" to "hh:mm a"
            // gives "02:05 PM" in English. Any parse failure, or a null date, returns the input
            // unchanged.
            Date parsed = new SimpleDateFormat(inPattern, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(outPattern, Locale.getDefault()).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    public static long GetMiliSecond(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            // 0 stands for a date that did not parse.
            return 0;
        }
    }

    public static String getTime(long millis, String pattern) {
        // Formats in the default locale and the device's time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The device's current offset from UTC as a time zone id, e.g. "GMT+05:30".
     */
    public static String getCurrentTimezoneOffset() {
        // The offset holds at the current instant, so daylight saving is included. For example,
        // -12600000 ms gives -210 minutes; its absolute value 210 splits into 3 hours and 30
        // minutes, giving "GMT-03:30".
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        int minutes = Math.abs(offset / 60000);
        return String.format(Locale.US, "GMT%s%02d:%02d", offset >= 0 ? "+" : "-", minutes / 60, minutes % 60);
    }

    //=================permissions, location===========
    public static boolean isLocationServiceOn(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being enabled counts as on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * True when every permission is granted. Otherwise the missing ones are requested with
     * requestCode (after an explaining dialog when showRationale is set) and false is returned.
     */
    public static boolean checkPermissions(final Activity activity, String[] permissions, final int requestCode, boolean showRationale) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only the permissions not yet granted are collected and requested, so a partial grant
            // asks just for the rest.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        final String[] request = missing.toArray(new String[0]);
        if (showRationale) {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.app_name))
                    .setMessage(activity.getString(R.string.permission_rationale))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, request, requestCode))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, request, requestCode);
        }
        // The request answers later through the Activity's permission callback with requestCode,
        // so false here means "not yet", not "refused".
        return false;
    }

    /**
     * The permission for reading the phone's pictures: READ_MEDIA_IMAGES from Android 13 on,
     * READ_EXTERNAL_STORAGE before.
     */
    public static String storagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * Camera and picture-reading permissions for picking a photo; requests the missing ones.
     */
    public static boolean CheckallPermissionS(Activity activity) {
        // The answer reaches the Activity with request code 101.
        return checkPermissions(activity, new String[]{Manifest.permission.CAMERA, storagePermission()}, 101, false);
    }

    //=================map markers===========
    /**
     * Renders the marker view into a drawable.
     */
    public static Drawable getMarker(Context context, View view) {
        // UNSPECIFIED lets the view take the size it asks for, and layout must follow so the view
        // and its children have bounds before draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap rejects a zero width or height, so a view measuring zero still gets a 1 x 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        // Drawables with no intrinsic size report -1; Math.max turns that into a 1-pixel bitmap,
        // and setBounds stretches the drawable over the whole canvas.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    //=================animations===========
    private static TranslateAnimation slide(float fromY, float toY) {
        // RELATIVE_TO_SELF makes the Y values fractions of the view's own height, so 1f places it
        // one full height below its layout position.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    public static void slideUp(View view) {
        // The view is made visible before the animation so it can be seen sliding in.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slide(1f, 0f));
    }

    public static void slideDown(View view) {
        view.startAnimation(slide(0f, 1f));
        view.setVisibility(View.GONE);
    }

    /**
     * Slides the view in from the bottom, keeps it for a moment, then slides it out again.
     */
    public static void BottomUpDown(Activity activity, final View view) {
        slideUp(view);
        // The 300 ms slide in starts first; 2000 ms after this call slideDown starts the 300 ms
        // slide out and hides the view.
        view.postDelayed(() -> slideDown(view), 2000);
    }
}
