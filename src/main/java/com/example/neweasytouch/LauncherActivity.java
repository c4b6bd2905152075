/*
 * Starts EasyTouchService once the needed permissions are in place and lets the user switch device
 * admin on or off. On Android M and later, onCreate checks overlay, then camera, then
 * write-settings permission, and stops at the first one missing. It opens the matching settings
 * screen or runtime request, and onActivityResult or onRequestPermissionsResult carries the chain
 * on until the service starts. The floating button adds or removes MyAdminReceiver as device
 * admin, and the "isActivated" preference records the outcome.
 */
package com.example.neweasytouch;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import belbenor.easytouch.R;

public class LauncherActivity extends AppCompatActivity {
    ComponentName mComponentName;
    private DevicePolicyManager mDevicePolicyManager;
    /**
     * These request codes tell the callbacks which step returned; the device admin request uses
     * the literal 1, so new codes must avoid it.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE =1234;
    public static final int Settings_PERMISSION_REQ_CODE =1112;

    public static final int Camera_PERMISSION_REQ_CODE = 1111;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Holds the "isActivated" flag that both the button icon and its click handler read.
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        // The same component is named when requesting admin and when removing it.
        mComponentName=new ComponentName(this,MyAdminReceiver.class);
        // Before M these permissions come with installation, so the service starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Each branch that opens a screen or request leaves the service unstarted; the result
            // callbacks start it later. Example: overlay and camera granted but write settings
            // missing opens the write-settings screen, and granting it there leads via
            // checkForPermissions to startService.
            if (!Settings.canDrawOverlays(this))
            {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            }else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                checkForPermissions();
            }else if(!Settings.System.canWrite(getApplicationContext())){
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, Settings_PERMISSION_REQ_CODE);
            }
            else{
                startService(new Intent(LauncherActivity.this,EasyTouchService.class));
            }
        }else {
            startService(new Intent(LauncherActivity.this,EasyTouchService.class));

        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The icon follows the stored flag, not a query to DevicePolicyManager.
        boolean active=prefs.getBoolean("isActivated",false);
        if(active){
            fab.setImageResource(R.drawable.lock_open);
        }

        else{
            fab.setImageResource(R.drawable.lock_icon);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isActivated=prefs.getBoolean("isActivated",false);
                // When the flag says active, admin is removed and the flag cleared at once,
                // without waiting for confirmation.
                if(isActivated){

                    mDevicePolicyManager=(DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
                    mDevicePolicyManager.removeActiveAdmin(mComponentName);
                    String Message="Device Policy Manager Disabled";
                    prefs.edit().putBoolean("isActivated",false).commit();
                    Snackbar.make(view, Message, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                }else {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            "description");

                    // The user's answer comes back in onActivityResult under request code 1.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {

            case OVERLAY_PERMISSION_REQ_CODE:
                // The user came back without granting overlay; the chain stops and the service is
                // not started.
                if (!Settings.canDrawOverlays(this))
                {
                    Toast.makeText(this, "Please allow this to draw over other apps to use.", Toast.LENGTH_LONG).show();
                    break;

                }
                // Write settings is checked before the camera here, the reverse of the order in
                // onCreate.
                if (!Settings.System.canWrite(getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, Settings_PERMISSION_REQ_CODE);
                    break;
                }
                // checkForPermissions requests the camera, or starts the service when it is granted.
                checkForPermissions();
                break;
            // Granting write settings hands over to checkForPermissions, which requests the camera
            // or starts the service.
            case Settings_PERMISSION_REQ_CODE:
                if (Settings.System.canWrite(getApplicationContext())) {
                    checkForPermissions();
                    break;

                }else{
                    Toast.makeText(this, "Please allow this to change settings.", Toast.LENGTH_LONG).show();
                break;
                }
            case 1:
                // RESULT_OK means the user accepted the admin request, so the flag is stored as
                // true; any other result stores false.
                if (resultCode == Activity.RESULT_OK) {
                    Log.i("DeviceAdminSample", "Admin enabled!");
                    prefs.edit().putBoolean("isActivated",true).commit();
                    Toast.makeText(this, "Device Manager Policy Enabled", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(this, "Could not Perform Action", Toast.LENGTH_LONG).show();
                    Log.i("DeviceAdminSample", "Admin enable FAILED!");
                    prefs.edit().putBoolean("isActivated",false).commit();
                }
                break;
            default:
                // Unknown codes go to the superclass so other result handlers still receive them.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Camera_PERMISSION_REQ_CODE: {
                // An empty result array, as when the request is cancelled, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After the camera is granted, write settings may still be missing, so that
                    // screen is opened before the service starts.
                    if (!Settings.System.canWrite(getApplicationContext())) {
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())), Settings_PERMISSION_REQ_CODE);
                        break;
                    }
                    startService(new Intent(LauncherActivity.this,EasyTouchService.class));
                } else {
                    Toast.makeText(this, "Please allow this to use Torch.", Toast.LENGTH_LONG).show();
                }
                break;
                }
        }
    }
    /**
     * Requests the camera permission when missing, with the answer arriving in
     * onRequestPermissionsResult; when already granted it ends the chain by starting the service.
     */
    private void checkForPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        Camera_PERMISSION_REQ_CODE);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        Camera_PERMISSION_REQ_CODE);
            }
        } else {
            startService(new Intent(LauncherActivity.this,EasyTouchService.class));
        }

    }

}
