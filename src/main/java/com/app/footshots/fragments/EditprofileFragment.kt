/*
 * Edits the signed-in user's profile and account settings. The fields are filled from
 * PreferenceManage, the username is checked against the server once typing pauses, and the save
 * button sends the name, username and any picked image. A privacy switch sends its own request
 * whenever it is toggled. Image picking asks for permissions, then starts ImagePicker through
 * MainActivity's launcher, and the picked Uri comes back through onGetImage. onAttach must
 * register this fragment with MainActivity, and intId must run before toggleswithapidata so that
 * setting the switch's stored state does not trigger a request.
 */
package com.app.footshots.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.app.footshots.R
import com.app.footshots.activity.BlockedaccountActivity
import com.app.footshots.activity.ChangepaswrdActivity
import com.app.footshots.activity.FootShots
import com.app.footshots.activity.LoginActivity
import com.app.footshots.activity.MainActivity
import com.app.footshots.commonclass.CommonUtils
import com.app.footshots.helperclass.PreferenceManage
import com.app.footshots.interfaces.CropImageListener
import com.app.footshots.interfaces.onBackButtonClick
import com.app.footshots.retrofit.API
import com.app.footshots.retrofit.CallBacks
import com.github.drjacky.imagepicker.ImagePicker

import de.hdodenhof.circleimageview.CircleImageView

import gun0912.tedbottompicker.util.RealPathUtil

import java.io.File
import java.util.Timer
import java.util.TimerTask

class EditprofileFragment : Fragment(), View.OnClickListener, CropImageListener, onBackButtonClick {

    lateinit var img_backbutton: ImageView
    lateinit var img_editimage: CircleImageView
    var manage: PreferenceManage? = null
    lateinit var userNameStatusIV: ImageView
    lateinit var txt_settings: TextView
    lateinit var txt_editprofile: TextView
    lateinit var lnl_settinglayout: LinearLayout
    lateinit var txt_save: TextView
    lateinit var rl_change_password: RelativeLayout
    lateinit var rl_blocked_accounts: RelativeLayout
    lateinit var rel_logoutaccount: RelativeLayout
    lateinit var dialogwatting: Dialog
    lateinit var toggle_switch: Switch
    lateinit var progressUsername: ProgressBar
    lateinit var textInputEditFullname: EditText
    lateinit var textInputEditUsername: EditText
    lateinit var textInputEditemail: EditText
    /**
     * Holds the "check" argument; only the exact string "true" switches the screen to settings
     * mode.
     */
    var myInt: String? = ""
    /**
     * File of the newly picked image, set by onGetImage. It stays null when no image was picked,
     * and is passed as is to the profile update.
     */
    var userFile: File? = null
    /**
     * Starts true, so an untouched username passes the save check. Any edit clears it until the
     * server accepts the new name.
     */
    var validUsername = true
    var rootView: View? = null
    var fragment: Fragment? = null


    var dialog: Dialog? = null
    var userimage: String? = null
    var userprofileimage: String? = null
    private lateinit var hostActivity: Activity

    companion object {

        private val REQUEST_CAMERA_PERMISSIONS = 1001
        /**
         * Being a JvmField, it is read from Java as a plain static field. A successful save sets
         * it to 2.
         */
        @JvmField
        var navigation_index = 0
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_editprofile, container, false)
        // Kept for ImageopionDailog. A fragment that is not attached would throw here.
        hostActivity = activity!!
        intId()
        toggleswithapidata()
        return rootView
    }

    private fun toggleswithapidata() {
        // The id and token are read once, when the listener is registered, and the listener reuses
        // them for every toggle.
        val user_id = PreferenceManage.getuserid("") ?: "0"
        val login_token = PreferenceManage.getlogintoken("") ?: "0"

        toggle_switch.setOnCheckedChangeListener { buttonView, isChecked ->

            waittingProgressbar()
            // Every check change, user-made or programmatic, sends change_account_privacy while
            // the blocking wait dialog is up.
            API.getSingleInstance(activity)
                .privateAccount(activity, "change_account_privacy",
                    user_id, login_token,
                    { models ->
                        dialogwatting.dismiss()
                        if (models != null && models.errCode == 0L) {
                            dialogwatting.dismiss()
                            manage = PreferenceManage.getInstance(activity)
                            // Stores the server's result as text; intId treats "0" or empty as a
                            // public account the next time the screen opens.
                            PreferenceManage.privateaccount("${models.result}")
                        } else if (models?.errCode == 700L) {
                            Toast.makeText(activity, models.message, Toast.LENGTH_SHORT).show()
                            CommonUtils.OnLoginTokenExpire(activity)
                            dialogwatting.dismiss()
                        } else if (models?.errCode == 300L) {
                            Toast.makeText(activity, models.message, Toast.LENGTH_SHORT).show()
                            dialogwatting.dismiss()
                        } else if (models == null) {
                            // The request failed: the switch shows the stored value again, without
                            // a new request.
                            toggle_switch.setOnCheckedChangeListener(null)
                            toggle_switch.isChecked = !isChecked
                            // Registering again restores the listener that was cleared before the
                            // revert, so only user toggles send requests.
                            toggleswithapidata()
                        }
                    },
                    object : CallBacks.HandlingError {
                        override fun onError(error: Throwable?) {}
                    }
                )

        }
    }

    fun waittingProgressbar() {
        // Each call builds a new dialog into the same field. Callbacks dismiss whichever dialog
        // was created last.
        dialogwatting = Dialog(activity!!, android.R.style.Theme_Black_NoTitleBar)
        dialogwatting.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogwatting.setCancelable(false)
        dialogwatting.setContentView(R.layout.watting_progress)
        // Full-screen black overlay with alpha 0x99, about 60% opacity.
        dialogwatting.window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#99000000")))
        dialogwatting.show()
    }

    private fun intId() {
        // Every view lookup assumes that onCreateView has already inflated rootView.
        textInputEditemail = rootView!!.findViewById(R.id.textInputEditemail)
        progressUsername = rootView!!.findViewById(R.id.progressUsername)
        userNameStatusIV = rootView!!.findViewById(R.id.userNameStatusIV)
        img_backbutton = rootView!!.findViewById(R.id.img_backbutton)
        img_editimage = rootView!!.findViewById(R.id.img_editimage)
        lnl_settinglayout = rootView!!.findViewById(R.id.lnl_settinglayout)
        txt_settings = rootView!!.findViewById(R.id.txt_settings)
        txt_editprofile = rootView!!.findViewById(R.id.txt_editprofile)
        txt_save = rootView!!.findViewById(R.id.txt_save)

        textInputEditFullname = rootView!!.findViewById(R.id.textInputEditFullname)
        textInputEditUsername = rootView!!.findViewById(R.id.textInputEditUsername)
        rl_change_password = rootView!!.findViewById(R.id.rl_change_password)
        rl_blocked_accounts = rootView!!.findViewById(R.id.rl_blocked_accounts)
        img_backbutton = rootView!!.findViewById(R.id.img_backbutton)
        rel_logoutaccount = rootView!!.findViewById(R.id.rel_logoutaccount)
        toggle_switch = rootView!!.findViewById(R.id.toggle_switch)
        // Each missing preference falls back to an empty string, so the fields show blank rather
        // than failing.
        userprofileimage = PreferenceManage.getuserselfimage("") ?: ""
        val email = PreferenceManage.getuserselfiemailid("") ?: ""
        val fullname = PreferenceManage.getuserselfifullname("") ?: ""
        val userName = PreferenceManage.getUserName("") ?: ""
        // Email is shown for reference only and cannot be focused or edited here.
        textInputEditemail.isFocusable = false
        textInputEditemail.isClickable = false
        // Names are stored converted and turned back for display; the save path in onClick applies
        // the opposite conversion.
        textInputEditFullname.setText(CommonUtils.convertUTF8ToString(fullname))
        textInputEditUsername.setText(CommonUtils.convertUTF8ToString(userName))
        textInputEditemail.setText(email)
        CommonUtils.LoadImageWithGlide(
            activity,
            img_editimage,
            userprofileimage,
            R.drawable.dummy_user
        )

        //Click Listener
        rl_change_password.setOnClickListener(this)
        img_editimage.setOnClickListener(this)
        img_backbutton.setOnClickListener(this)
        rel_logoutaccount.setOnClickListener(this)
        rl_blocked_accounts.setOnClickListener(this)
        txt_save.setOnClickListener(this)
        val arguments = this.arguments
        if (arguments != null) {
            myInt = arguments!!.getString("check")
        }
        // For example, passing "check"="true" shows the settings block and its heading and hides
        // the edit-profile heading; any other value, or no arguments, leaves the layout's
        // defaults.
        if (myInt == "true") {
            lnl_settinglayout.visibility = View.VISIBLE
            txt_settings.visibility = View.VISIBLE
            txt_editprofile.visibility = View.GONE

        }

        val privacy_account = PreferenceManage.getprivateaccount("") ?: "0"
        if (privacy_account == null || privacy_account.isEmpty() || privacy_account == "0") {

            // The switch state is set here, before toggleswithapidata adds its listener, so
            // restoring it sends no request.
            toggle_switch.isChecked = false
        } else {

            toggle_switch.isChecked = true
        }
        // Validates the username once typing has paused for DELAY
        textInputEditUsername.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Restarting the timer on each edit gives the pause. Keys typed at 0, 300 and 600
                // ms lead to one check at about 1600 ms. A cancelled Timer cannot be scheduled
                // again, so a new one replaces it.
                timer.cancel()
                timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the timer's thread, so view changes are posted to the
                        // UI thread. Nothing is done if the fragment has been detached by
                        // then.
                        val host = activity ?: return
                        host.runOnUiThread {
                            progressUsername.visibility = View.VISIBLE
                            userNameStatusIV.visibility = View.GONE
                            setSaveButtonEnableDisable(false)
                        }
                        // Runs on the timer thread once the UI updates have been posted.
                        validateUsername()
                    }
                }, DELAY)
            }
            private var timer = Timer()
            private val DELAY: Long = 1000L // Milliseconds
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
               // Cleared on every keystroke so a save tapped before the pending check finishes
               // opens the username popup instead.
               validUsername = false
            }
        })
    }
    /**
     * Disabled shows at 0.1 alpha and enabled at 0.9, so the state is visible as well as enforced.
     */
    private fun setSaveButtonEnableDisable(enable: Boolean) {
        txt_save.isEnabled = enable
        if (enable)
            txt_save.alpha = 0.9F
        else
            txt_save.alpha = 0.1F
    }

    /**
     * The name sent is the field's current text at the moment the timer fires, not the text that
     * started the timer.
     */
    private fun validateUsername() {
        API.getSingleInstance(activity).validateUserName(
            activity!!,
            "verifyusername",
            textInputEditUsername.text.toString(),
            "",
            { model ->
                if (model != null) {
                    // Save is enabled again for any response. Whether saving can go ahead still
                    // depends on validUsername.
                    setSaveButtonEnableDisable(true)
                    if (model.err_code == "0") {
                        validUsername = true
                        userNameStatusIV.setImageResource(R.drawable.tick_blue)
                        userNameStatusIV.visibility = View.VISIBLE
                    } else if (model.err_code == "700") {
                        Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
                        val intent = Intent(activity, LoginActivity::class.java)
                        startActivity(intent)
                        validUsername = false
                    } else if (model.err_code == "300") {
                        validUsername = false
                        userNameStatusIV.setImageResource(R.drawable.cross_blue)
                        userNameStatusIV.visibility = View.VISIBLE
                    }
                    // Only a non-null response hides the spinner; the null branch leaves it
                    // showing while the retry dialog is up.
                    progressUsername.visibility = View.GONE
                } else {
                    setSaveButtonEnableDisable(true)
                    userNameStatusIV.setImageResource(R.drawable.cross_blue)
                    userNameStatusIV.visibility = View.VISIBLE
                    // A null response shows an error dialog whose button shows the shared wait
                    // dialog and runs the check again.
                    AlertDialog.Builder(activity)
                        .setTitle(resources.getString(R.string.app_name))
                        .setMessage(resources.getString(R.string.error_message))
                        .setPositiveButton("Try Again",
                            DialogInterface.OnClickListener { dialog, which ->
                                CommonUtils.waittingProgressbar(activity)
                                validateUsername()
                            })
                        .show()
                }
            })
    }

    /**
     * Handles clicks on every view that intId registered with this listener, telling them apart by
     * view id.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.rl_change_password) {
            CommonUtils.hideKeyboard(activity as AppCompatActivity,view)
            val intent = Intent(activity, ChangepaswrdActivity::class.java)
            startActivity(intent)
        } else if (v.id == R.id.rl_blocked_accounts) {
            CommonUtils.hideKeyboard(activity as AppCompatActivity,view)
            val intent = Intent(activity, BlockedaccountActivity::class.java)
            startActivity(intent)
        } else if (v.id == R.id.rel_logoutaccount) {
            // Logout goes through the same CommonUtils call used when the server reports an
            // expired login token.
            CommonUtils.OnLoginTokenExpire(activity!!)
        } else if (v.id == R.id.img_backbutton) {
            CommonUtils.hideKeyboard(activity as AppCompatActivity,view)
            activity!!.onBackPressed()
        } else if (v.id == R.id.txt_save) {

            CommonUtils.hideKeyboard(activity as AppCompatActivity,view)
            // The empty checks below run on the converted strings, after the keyboard has been
            // hidden.
            val fullName = CommonUtils.convertStringToUTF8(textInputEditFullname.text.toString())
            val userName = CommonUtils.convertStringToUTF8(textInputEditUsername.text.toString())
            if (fullName.isEmpty()) {
                Toast.makeText(context, "Please enter name", Toast.LENGTH_SHORT).show()
                return
            } else if (userName.isEmpty() || !validUsername) {
                setPopup()
                return
            }
            updateusersprofile(fullName, userName)

        } else if (v.id == R.id.img_editimage) {
            onAddCameraClicked()
        }
    }

    /**
     * A cancelable dialog whose single button dismisses it.
     */
    private fun setPopup() {
        val countdialog = Dialog(activity!!)
        countdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        countdialog.setCancelable(true)
        countdialog.setContentView(R.layout.username_popup)
        countdialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        countdialog.findViewById<View>(R.id.button1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                countdialog.dismiss()
            }
        })
        // Not shown if the host activity is already finishing.
        if (!activity!!.isFinishing) {
            countdialog.show()
        }
    }

    /**
     * Sends update_new_profile with the id, converted names, token and userFile, and a wait dialog
     * blocks input until the response arrives.
     */
    private fun updateusersprofile(fullName: String, userName: String) {
        val user_id = PreferenceManage.getuserid("") ?: "0"
        val login_token = PreferenceManage.getlogintoken("") ?: "0"
        waittingProgressbar()
        API.getSingleInstance(activity)
            .Updateprofileapi(activity, "update_new_profile",
                user_id, fullName, login_token, userName,
                userFile, { models ->
                    dialogwatting.dismiss()
                    if (models != null) {
                        // On success the server's profile image, full name and username are saved
                        // to preferences, a "profile_edited" broadcast is sent and the screen
                        // closes.
                        if (models.err_code == 0L) {
                            navigation_index = 2
                            dialogwatting.dismiss()
                            Toast.makeText(activity, models.message, Toast.LENGTH_SHORT).show()
                            PreferenceManage.userselfimage(models.result.profileimage)
                            PreferenceManage.userselfifullname(models.result.fullname)
                            PreferenceManage.setUsername(models.result.username)
                            activity!!.sendBroadcast(Intent("profile_edited"))
                            activity!!.onBackPressed()
                        } else if (models.err_code == 700L) {
                            Toast.makeText(activity, models.message, Toast.LENGTH_SHORT).show()
                            CommonUtils.OnLoginTokenExpire(activity)
                            dialogwatting.dismiss()
                        } else if (models.err_code == 300L) {
                            Toast.makeText(activity, models.message, Toast.LENGTH_SHORT).show()
                            dialogwatting.dismiss()
                        }
                        dialogwatting.dismiss()
                    }
                }, object : CallBacks.HandlingError {
                    // Errors delivered here only show a toast, and only when the fragment still
                    // has an activity.
                    override fun onError(error: Throwable?) {
                        activity?.let { Toast.makeText(it, R.string.error_message, Toast.LENGTH_SHORT).show() }
                    }

                })
    }

    private fun photopicker() {
        if (CommonUtils.CheckallPermissionS(activity)) {
            ImageopionDailog()
        }
    }

    fun ImageopionDailog() {
        // Opens ImagePicker's source chooser with oval cropping and a 512 by 512 result limit. The
        // resulting intent is started through MainActivity's launcher, so the host must be
        // MainActivity.
        ImagePicker.with(hostActivity)
            .crop()
            .cropOval()
            .maxResultSize(512, 512, true)
            .createIntentFromDialog { intent -> (hostActivity as MainActivity).launcher.launch(intent)
            }
    }

    fun onAddCameraClicked() {
        // On newer SDKs camera and storage access are checked at run time; only the permissions
        // still missing are requested.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            var permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
            val listPermissionsNeeded: MutableList<String> = ArrayList()
            // The range 0..1 covers the two entries of permissions.
            for (i in 0..1) {
                if (ActivityCompat.checkSelfPermission(context!!,
                        permissions[i]) != PackageManager.PERMISSION_GRANTED
                ) {
                    listPermissionsNeeded.add(permissions[i])
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // The answer arrives in onRequestPermissionsResult under
                // REQUEST_CAMERA_PERMISSIONS.
                requestPermissions(listPermissionsNeeded.toTypedArray(), REQUEST_CAMERA_PERMISSIONS)
            } else {
                ImageopionDailog()
            }
        } else {
            ImageopionDailog()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (grantResults.size > 0) {
            if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
                // Only the first entry of grantResults decides whether the picker opens. An empty
                // result, such as an interrupted request, does nothing.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageopionDailog()
                } else {
                    Toast.makeText(activity,
                        "This feature of your app require some permission.\n please allow in app setting.",
                        Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }


    /**
     * Registers this fragment with MainActivity both as the image-result listener and as the
     * profile back-click listener. The cast requires MainActivity as host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as MainActivity).getImageResult(this)
        (activity as MainActivity).ProfileBackClick(this)
    }

    /**
     * Shows the picked image at once. It also resolves a file path so the next save uploads that
     * file.
     */
    override fun onGetImage(uri: Uri) {
        img_editimage.setImageURI(uri)
        userimage = RealPathUtil.getRealPath(activity, uri)
        userFile = File(userimage)
    }

    /**
     * Called through onBackButtonClick; only a true flag closes the screen.
     */
    override fun onClick(flag: Boolean) {
        if (flag){
            activity!!.onBackPressed()
        }

    }

    override fun onResume() {
        super.onResume()
        // Records a screen view under the class's simple name, EditprofileFragment, each time the
        // fragment resumes.
        FootShots.getInstance().trackScreenView(EditprofileFragment::class.java.simpleName)
    }

}
