package com.example.neweasytouch;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin component that LauncherActivity asks the system to activate; MainLayout.lock() needs
 * it active to lock the screen.
 */
public class MyAdminReceiver extends DeviceAdminReceiver {
}
