/*
 * Starts EasyTouchService on device boot or on any broadcast whose action contains the
 * com.droidudes.easytouch text.
 */
package com.example.neweasytouch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReceiverCall extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Matching uses contains, so any action with either text as a substring passes.
		if (intent.getAction().contains("com.droidudes.easytouch")||intent.getAction().contains("android.intent.action.BOOT_COMPLETED")) 
		

		  {
			Log.i("Service Stops", "Ohhhhhhh");
			context.startService(new Intent(context, EasyTouchService.class));
		}
	}
}
