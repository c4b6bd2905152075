/*
 * Builds and drives a set of floating overlay windows added through the WindowManager: a draggable
 * main button, a full-screen backdrop with an ad, panel layouts of image buttons, and a grid of
 * installed apps. The Context passed in is also the EasyTouchService, which receives callbacks
 * when panels should change. onClick is the shared listener for most buttons: it either calls back
 * into the service or toggles a device setting and updates the tapped button's icon.
 * initiateGridLayout must run before favourite slots are clicked, because it creates imgAdapter.
 * invalidateLayout1 must run before a boost, because it binds progressBar, which boost() and
 * progressHandler update.
 */
package com.example.neweasytouch;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import belbenor.easytouch.R;

public class MainLayout implements View.OnClickListener,View.OnTouchListener{

	/**
	 * These ids are set on views created or inflated here so the switch in onClick can tell them
	 * apart from resource ids; being compile-time constants lets them serve as case labels.
	 */
	static final int BACK_VIEW_ID = 1211,
					 MAIN_BUTTON_ID = 1112;
	
	/**
	 * Null until initiateProgressBar runs; boost() and progressHandler dereference it.
	 */
	ProgressBar progressBar;
	private WindowManager wm;
	/**
	 * params belongs to the main button and is moved by onTouch; centerparams is replaced on every
	 * getParams call, and invalidateFavourites reuses whichever was built last.
	 */
	private WindowManager.LayoutParams params,centerparams;
	private boolean isMoving; 
	private ImageButton mainButton;
	private ImageAdapter imgAdapter;
	/**
	 * One percent of the display width and height, set by getParams. While they are still zero,
	 * the tolerance test in onTouch can never pass, so every move counts as a drag.
	 */
	private int X_OFFSET , Y_OFFSET;
	private LayoutInflater inflater;
	Context context;
	EasyTouchService service;
	MyDB database;
	FlashLightActivity flashLight;
	private int xOnDown;
	private int yOnDown;
	/**
	 * Holds only the most recent panel built by initializeButtons.
	 */
	View layout;
	
	public MainLayout(Context context){
		this.context = context;
		// The cast throws ClassCastException unless the context is the service itself.
		service = (EasyTouchService) context;
		inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		wm =  (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		database = new MyDB(context);
		flashLight = new FlashLightActivity(context);
	}
	void initiateProgressBar(View root){
		progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
	}
	/**
	 * The grid window is added hidden, so it already exists in the WindowManager but draws nothing
	 * until its visibility changes.
	 */
	LinearLayout initiateGridLayout(){
		
		LinearLayout gridlayout = (LinearLayout) inflater.inflate(R.layout.grid, null);
		GridView gridView = (GridView) gridlayout.findViewById(R.id.gridView1);
		// The adapter is kept in imgAdapter so favourite clicks can tell it which slot is being
		// edited.
		imgAdapter = new ImageAdapter(context,getInstalledApps(false),database);
        gridView.setAdapter(imgAdapter);
        gridView.setClickable(true);
        gridlayout.setBackgroundResource(R.drawable.mainbox);
        gridlayout.setVisibility(View.INVISIBLE);
        wm.addView(gridlayout, getParams());
        return gridlayout;
	}
	View initiateMainButton(){
		mainButton = new ImageButton(context);
		mainButton.setId(MAIN_BUTTON_ID);
		mainButton.setOnTouchListener(this);
		mainButton.setScaleType(ImageView.ScaleType.FIT_XY);
		mainButton.setBackgroundResource(R.drawable.appicon);
		mainButton.setPadding(0,0,0,0);
		mainButton.setOnClickListener(this);
		// NOT_FOCUSABLE together with NOT_TOUCH_MODAL lets touches outside the button reach the
		// windows beneath it, while key input stays with the foreground app.
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		
		// TOP|LEFT gravity makes params.x and params.y absolute screen offsets, which the drag
		// code in onTouch writes directly.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = 0;
		params.y = 0;
		
        wm.addView(mainButton, params);
        return mainButton;
	}
	View initiateBackView (){
		
		// A full-screen layer sitting behind the panels; a tap on it is routed to onBackViewClick
		// through the BACK_VIEW_ID case.
		WindowManager.LayoutParams fullparams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, 
				WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
		fullparams.gravity = Gravity.CENTER;
		RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.back_view, null); 
		final AdView mAdView = (AdView) view.findViewById(R.id.adView2);
		// GONE takes no layout space, so the backdrop looks unchanged until the listener reports a
		// loaded ad.
		mAdView.setVisibility(View.GONE);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    mAdView.setAdListener(new AdListener() {
	    	 @Override
	    	    public void onAdLoaded() {
	    	      super.onAdLoaded();
	    	      mAdView.setVisibility(View.VISIBLE);
	    	    }
	    	
	    	@Override
	    	public void onAdFailedToLoad(int errorCode) {
	    	  	super.onAdFailedToLoad(errorCode);
	    	  	mAdView.setVisibility(View.GONE);
	    	  	}
	    	});
	    
	    
		// The id set here replaces any id from the layout XML, and onClick depends on it to
		// recognise this view.
		view.setId(BACK_VIEW_ID);
		view.setOnClickListener(this);
		view.setVisibility(View.INVISIBLE);
	    wm.addView(view,fullparams);
	    return view;
	}
	
	/**
	 * Binds the progress bar and adds a long-press action to the home button; a short tap on home
	 * is still handled by onClick.
	 */
	void invalidateLayout1(View root){
		initiateProgressBar(root);
		((ImageButton)root.findViewById(R.id.home)).setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				try {
					// Opens the recent apps through the hidden status bar service
					Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
					Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
					IBinder retbinder = (IBinder) getServiceMethod.invoke(serviceManagerClass, "statusbar");
					// The binder's interface descriptor is loaded as a class, and its first nested
					// class is taken as the one that provides asInterface.
					Class<?> statusBarClass = Class.forName(retbinder.getInterfaceDescriptor());
					Object statusBarObject = statusBarClass.getClasses()[0].getMethod("asInterface", IBinder.class)
					.invoke(null, retbinder);
					Method toggleRecentApps = statusBarClass.getMethod("toggleRecentApps");
					toggleRecentApps.setAccessible(true);

					toggleRecentApps.invoke(statusBarObject);
					service.onBackViewClick();
					return true;
				} catch(Exception e) {
					
				}
				// Any reflection failure is swallowed and false is returned, so the long press is
				// not consumed.
				return false;
			}
		});
	}
	/**
	 * Redraws the rotation and mute icons from the current system state rather than from anything
	 * this class remembers.
	 */
	void invalidateLayout2(View root){
		ImageButton rotate = (ImageButton)root.findViewById(R.id.rotation);
		if(isRotate()){
			rotate.setImageResource(R.drawable.rotate_icon_hover);
		}else{
			rotate.setImageResource(R.drawable.rotation);
		}
		ImageButton mute = (ImageButton)root.findViewById(R.id.mute);
		if(isMute()){
			mute.setImageResource(R.drawable.mute_icon_hover);
		}else{
			mute.setImageResource(R.drawable.mute);
		}
	}
	
	/**
	 * Redraws the Bluetooth, Wi-Fi, airplane and mobile-data icons; the mobile-data icon follows
	 * isNetworkAvailable, which is true only for a connected non-Wi-Fi network.
	 */
	void invalidateLayout3(View root){
		ImageButton bluetooth = (ImageButton)root.findViewById(R.id.bluetooth);
		if(isBluetooth()){
			bluetooth.setImageResource(R.drawable.bluetooth_icon_hover);
		}else{
			bluetooth.setImageResource(R.drawable.bluetooth);
		}
		ImageButton wifi = (ImageButton)root.findViewById(R.id.wifi);
		if(isWifi()){
			wifi.setImageResource(R.drawable.wifi_icon_hover);
		}else{
			wifi.setImageResource(R.drawable.wifi);
		}
		ImageButton airplane = (ImageButton)root.findViewById(R.id.airplane);
		if(isAirplaneModeOn()){
			airplane.setImageResource(R.drawable.airplace_mode_icon_hover);
		}
		else{
			airplane.setImageResource(R.drawable.airplane);
		}
		ImageButton mobiledata = (ImageButton)root.findViewById(R.id.mobiledata);
		if(isNetworkAvailable()){
			mobiledata.setImageResource(R.drawable.mobile_data_icon_hover);
		}else{
			mobiledata.setImageResource(R.drawable.mobiledata);
		}
	}
	
	/**
	 * Each id in Ids must name an ImageButton inside the inflated layout, or the cast or the
	 * listener call fails; an empty list attaches no listeners. Each call overwrites the layout
	 * field.
	 */
	View initializeButtons(int rid,ArrayList<Integer> Ids){
		
		layout = inflater.inflate(rid, null);
		layout.setVisibility(View.INVISIBLE);
		layout.setBackgroundResource(R.drawable.mainbox);
		Iterator<Integer> i = Ids.iterator(); 
		while(i.hasNext()){
			int id = i.next();
			ImageButton button = (ImageButton) layout.findViewById(id);
			button.setOnClickListener(this);
		}
        
		wm.addView(layout, getParams());
        return layout;
	}
	
	void invalidateFavourites(LinearLayout favLayout) {
		 // Slots run from 1 to 9, matching the ids fav1 through fav9. An empty stored name skips
		 // the slot, so its button keeps the shared onClick routing to the matching fav case.
		 for(int i = 1 ; i <= 9; i++){
			 String packageName = database.select(i);
			 final int favPosition = i;
			 if(packageName.equals("")) continue;
			 // The id is looked up by name at runtime; for example i = 3 looks up "fav3".
			 final int id = context.getResources().getIdentifier("fav"+ i, "id", context.getPackageName());
			 ImageButton imgButton  = (ImageButton) favLayout.findViewById(id);
			 try {
				
				 imgButton.setImageDrawable(context.getPackageManager().getApplicationIcon(packageName));
				 // This per-button listener replaces the shared one, so a filled slot launches its
				 // app instead of opening the picker.
				 imgButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {	
							try{
								Intent launchIntent =  context.getPackageManager().getLaunchIntentForPackage(packageName);
								// On any exception, including a failed start, a toast is shown and
								// onBackViewClick is skipped, so the overlay stays open.
								context.startActivity(launchIntent);
								service.onBackViewClick();
							}
							catch(Exception e){
								Toast.makeText(context, "Unable to start app.", Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}
						}
					});
				 // A long press reopens the picker for this slot, the same way a tap on an empty
				 // slot does.
				 imgButton.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							imgAdapter.setFavPosition(favPosition);
							service.onFavItemClick();
							return true;
						}
					});
				
			} catch (PackageManager.NameNotFoundException e) {
				
				e.printStackTrace();
			}
		 }
		 // updateViewLayout needs favLayout to be attached to the WindowManager already, otherwise
		 // it throws.
		 wm.updateViewLayout(favLayout, centerparams);
	}
	/**
	 * Also refreshes the drag tolerances as a side effect. Example: a 1080x1920 display gives
	 * X_OFFSET 10 and Y_OFFSET 19, a shorter side of 1080, and a centred window of 980x980.
	 */
	protected WindowManager.LayoutParams getParams(){
		Display mDisplay = wm.getDefaultDisplay(); 
		int width = mDisplay.getWidth();
		int height = mDisplay.getHeight();
		
		this.X_OFFSET = width/100;
		this.Y_OFFSET = height/100;
		centerparams = new WindowManager.LayoutParams(
        		WindowManager.LayoutParams.WRAP_CONTENT, 
        		WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        
		
		centerparams.gravity = Gravity.CENTER;
		centerparams.x = 0;
		centerparams.y = 0;
		int shorterSide = width;
		if(height < width)
			shorterSide = height;
		
        centerparams.width = shorterSide - 100 ;
        centerparams.height = shorterSide - 100 ;
        return  centerparams;
	}
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on the view id: the two constant ids for views created in this class, and
		// resource ids for panel buttons. Ids not listed here do nothing.
		switch (v.getId()) {
		case MAIN_BUTTON_ID:
			service.onMainButtonClick();
			break;
		case BACK_VIEW_ID:
			service.onBackViewClick();
			break;
		case R.id.home:
			goHome();
			service.onBackViewClick();
			break;
		case R.id.fav1:
			imgAdapter.setFavPosition(1);
			service.onFavItemClick();
			break;
		case R.id.fav2:
			imgAdapter.setFavPosition(2);
			service.onFavItemClick();
			break;
		case R.id.fav3:
			imgAdapter.setFavPosition(3);
			service.onFavItemClick();
			break;
		case R.id.fav4:
			imgAdapter.setFavPosition(4);
			service.onFavItemClick();
			break;
		case R.id.fav5:
			imgAdapter.setFavPosition(5);
			service.onFavItemClick();
			break;
		case R.id.fav6:
			imgAdapter.setFavPosition(6);
			service.onFavItemClick();
			break;
		case R.id.fav7:
			imgAdapter.setFavPosition(7);
			service.onFavItemClick();
			break;
		case R.id.fav8:
			imgAdapter.setFavPosition(8);
			service.onFavItemClick();
			break;
		case R.id.fav9:
			imgAdapter.setFavPosition(9);
			service.onFavItemClick();
			break;
		case R.id.boost:
			progressBar.setVisibility(View.VISIBLE);
			boost();
			break;
		case R.id.device:
			service.onDeviceClick();
			break;
		case R.id.favourites:
			// The installed-app list is rebuilt on every open so the grid reflects apps installed
			// or removed since the last time.
			if(imgAdapter!=null){
				imgAdapter.setAppinfo(getInstalledApps(false));
				imgAdapter.notifyDataSetChanged();
			}
			service.onFavClick();
			break;
		case R.id.flashLight:
			// The tag acts as an on/off flag. A missing tag is treated as false, so the first tap
			// stores true; the flipped tag then travels with the button into toggleFlash.
			if(v.getTag()!=null && (boolean)v.getTag()){
				v.setTag(false);
			}else{
				v.setTag(true);
			}
			// service.layout1 is passed along with the button for use by toggleFlash.
			flashLight.toggleFlash((ImageButton)v,service.layout1);
			break;
		case R.id.lock:
			lock();
			service.onBackViewClick();
			break;
		case R.id.rotation:
			toggleRotate(v);
			break;
		case R.id.mute:
			toggleMute(v);
			break;
		case R.id.back1:
			service.onBack1Click();
			break;
		case R.id.volumeplus:
			// Moves the ring volume one step up or down.
			changeVolume(1);
			break;
		case R.id.volumedown:
			changeVolume(-1);
			break;
		case R.id.more:
			service.onMoreClick();
			break;
		case R.id.bluetooth:
			toggleBluetooth(v);
			break;
		case R.id.wifi:
			toggleWifi(v);
			break;
		case R.id.setting:
			openSettings();
			break;
		case R.id.back2:
			service.onBack2Click();
			break;
		case R.id.brightness:
			increaseBrightness();
			break;
		case R.id.airplane:
			toggleAirplaneMode(v);
			break;
		case R.id.mobiledata:
			toggleMobileData(v);
			break;
		}
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a context that is
	 * not an Activity.
	 */
	void goHome(){
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_MAIN);   
        i.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(i);
       

	}
	/**
	 * lockNow works only while MyAdminReceiver is an active device admin; otherwise
	 * LauncherActivity is opened instead.
	 */
	void lock(){
		
		DevicePolicyManager mDevicePolicyManager =    (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName mComponentName = new ComponentName(context, MyAdminReceiver.class);
		
		
		if (mDevicePolicyManager.isAdminActive(mComponentName)) {
		    mDevicePolicyManager.lockNow();
		} else {
			Intent i = new Intent(context,LauncherActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(i);
		}

	}
	
	boolean isRotate(){
		// A missing setting defaults to 0 and is read as rotation off.
		if(android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 0){
			return false;
		}else{
			return true;
		}
	}
	void toggleRotate(View v){
		// The icon is chosen by reading the setting again after the write, so it shows the value
		// that was actually stored.
		int newValue = isRotate() ? 0 : 1;
		android.provider.Settings.System.putInt(context.getContentResolver(),
				android.provider.Settings.System.ACCELEROMETER_ROTATION,
				newValue);
		((ImageButton)v).setImageResource(isRotate() ? R.drawable.rotate_icon_hover:R.drawable.rotation);
	}
	void changeVolume(int change){
		AudioManager audioManager = (AudioManager) context
		        .getSystemService(Context.AUDIO_SERVICE);
		// Adds change to the current ring volume. FLAG_SHOW_UI shows the system volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_RING,
		                audioManager.getStreamVolume(AudioManager.STREAM_RING)
		                                + change,  AudioManager.FLAG_SHOW_UI);
		// Afterwards the rotate and mute icons on service.layout2 are redrawn.
		invalidateLayout2(service.layout2);
	}
	boolean isWifi(){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}
	
	void toggleWifi(View v){
		
		   WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		   // The icon is set to the requested state straight away, without waiting for Wi-Fi to
		   // finish changing.
		   if(isWifi())
		   {
		    wifiManager.setWifiEnabled(false);
		    ((ImageButton)v).setImageResource(R.drawable.wifi);
		   }
			
		   else
		   {
		    wifiManager.setWifiEnabled(true);
		    ((ImageButton)v).setImageResource(R.drawable.wifi_icon_hover);
		   }
	}
	void openSettings(){
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(intent);
		// Closes the overlay after opening system Settings.
		service.onBackViewClick();
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressWarnings("deprecation")
	private boolean isAirplaneModeOn() {
		 // The setting is read only below JELLY_BEAN_MR1. From then on this returns false, so
		 // invalidateLayout3 always shows the plain airplane icon.
		 if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
			 return Settings.System.getInt(context.getContentResolver(), 
		      Settings.System.AIRPLANE_MODE_ON, 0)!=0;
		 }else{
			return false;
		}
		 
	}
	
	
	@SuppressWarnings("deprecation")
	void toggleAirplaneMode(View v) {
		// On JELLY_BEAN_MR1 and later the mode is not changed here; the user is sent to the
		// airplane settings screen, or to wireless settings if that screen cannot be found.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try{
			Intent intentAirplaneMode = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			intentAirplaneMode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentAirplaneMode);
			}catch(ActivityNotFoundException e){
				Log.e("exception",""+e);
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    context.startActivity(intent);
			}
			service.onBackViewClick();
		} else {
			 // On older versions the setting is flipped and ACTION_AIRPLANE_MODE_CHANGED is
			 // broadcast with the new value in the "state" extra.
			 boolean isEnabled = this.isAirplaneModeOn(); 
		
			 Settings.System.putInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 
		      isEnabled ? 0 : 1);
		 Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		 intent.putExtra("state", !isEnabled);
		 context.sendBroadcast(intent);
		 ((ImageButton)v).setImageResource(isAirplaneModeOn() ? R.drawable.airplace_mode_icon_hover:R.drawable.airplane);
		}
		
	}
	
	boolean isMute(){
		AudioManager audioManager = (AudioManager) context
		        .getSystemService(Context.AUDIO_SERVICE);
		// Both vibrate and silent count as muted.
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
			   || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ;
	}
	
	void toggleMute(View v){
		
		AudioManager audioManager = (AudioManager) context
		        .getSystemService(Context.AUDIO_SERVICE);
		// Muting switches to vibrate rather than silent, and unmuting returns to normal.
		if(!isMute()){
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			((ImageButton)v).setImageResource(R.drawable.mute_icon_hover);
		}else{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			((ImageButton)v).setImageResource(R.drawable.mute);
		}
	}
	
	boolean isBluetooth(){
		return BluetoothAdapter.getDefaultAdapter().isEnabled();
	}
	
	void toggleBluetooth(View v){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// As with Wi-Fi, the icon shows the requested state before the adapter reports it.
		if(isBluetooth()){
			mBluetoothAdapter.disable();
			((ImageButton)v).setImageResource(R.drawable.bluetooth);
		}else{
			mBluetoothAdapter.enable();
			((ImageButton)v).setImageResource(R.drawable.bluetooth_icon_hover);
		}
	}
	
	public boolean isNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    // Uses a connected non-Wi-Fi active network to stand for mobile data being on.
	    return info != null && info.isConnected() && info.getType()!=ConnectivityManager.TYPE_WIFI;
	}
	
	private void toggleMobileData(View v){
		try {
			// The new state is the opposite of what isNetworkAvailable reports now.
			boolean mobileDataEnabled = !isNetworkAvailable();
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        // Calls the hidden setMobileDataEnabled of the connectivity service
	        Class cmClass = Class.forName(cm.getClass().getName());
	        // Reads the ConnectivityManager's private mService field and calls
	        // setMobileDataEnabled on the object it holds.
	        Field connectivityManagerField = cmClass.getDeclaredField("mService");
	        connectivityManagerField.setAccessible(true);
	        Object connectivityManager = connectivityManagerField.get(cm);
	        Class connectivityManagerClass =  Class.forName(connectivityManager.getClass().getName());
	        Method setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
	        setMobileDataEnabledMethod.setAccessible(true);
	        setMobileDataEnabledMethod.invoke(connectivityManager, mobileDataEnabled);
	        ((ImageButton)v).setImageResource(mobileDataEnabled ? R.drawable.mobile_data_icon_hover:R.drawable.mobiledata);
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    	// Any failure along the reflection path opens system Settings, which also closes the
	    	// overlay.
	    	openSettings();
	    }

	}
	
	/**
	 * Keeps apps that are either updated system apps or not system apps at all. Any exception
	 * stops the scan and returns whatever was collected up to that point.
	 */
	private ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
	      ArrayList<PInfo> res = new ArrayList<PInfo>();        
	      try {
	            List<ApplicationInfo> packs = context.getPackageManager().getInstalledApplications(0);                               
	            for(int i=0;i<packs.size();i++) {
	                  ApplicationInfo p = packs.get(i);
	                  // FLAG_UPDATED_SYSTEM_APP is checked first so that updated system apps are
	                  // included even though FLAG_SYSTEM is also set on them.
	                  if ((p.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP ) != 0) {
	                        PInfo newInfo = new PInfo();
	                        newInfo.setAppname( p.loadLabel(context.getPackageManager()).toString());
	                        newInfo.setPname(p.packageName);
	                        newInfo.setVersionName(p.className);
	                        newInfo.setVersionCode(45);
	                        newInfo.setIcon(p.loadIcon(context.getPackageManager()));
	                        res.add(newInfo);                                                                                                               
	                  }
	                  else if ((p.flags & ApplicationInfo.FLAG_SYSTEM )!=ApplicationInfo.FLAG_SYSTEM) {
	                  PInfo newInfo = new PInfo();
                      newInfo.setAppname( p.loadLabel(context.getPackageManager()).toString());
                      newInfo.setPname(p.packageName);
                      newInfo.setVersionName(p.className);
                      newInfo.setVersionCode(45);
                      newInfo.setIcon(p.loadIcon(context.getPackageManager()));
                      res.add(newInfo);   
	                  }                                                                                                                                                                                       
	            }
	      } catch (Exception e) {
	            e.printStackTrace();
	      }
	      return res; 
	}

	void increaseBrightness(){
		// Switching to manual mode first lets the stored brightness value take effect.
		android.provider.Settings.System.putInt(context.getContentResolver(), 
				  android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		try {
			// Adds 10 to the current brightness; this method applies no upper bound.
			android.provider.Settings.System.putInt(context.getContentResolver(), 
					  android.provider.Settings.System.SCREEN_BRIGHTNESS , android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS )+10);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Kills background processes of each non-system package other than this app and posts progress
	 * to progressHandler. Example: 200 packages give factor 0.5, so a kill at the 40th package
	 * reports 20.0. Skipped packages post nothing, so the bar can jump ahead.
	 */
	public class Boost extends Thread{

		@Override
		public void run() {
			int killCount = 0;
			try{
			List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
			int progress = 0;
			// With no packages this float division yields Infinity rather than throwing; the loop
			// then does nothing and only the final 100 message is sent.
			float factor = 100f / packages.size();
			Log.i("factor",factor+"  "+packages.size());
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			for(ApplicationInfo packageInfo : packages){
				progress++;
				if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
						|| packageInfo.packageName.equals(context.getPackageName()))continue;
					mActivityManager.killBackgroundProcesses(packageInfo.packageName);
				killCount++;
				Message msg = Message.obtain();
                // The progress is boxed as a Float, and handleMessage casts it back.
                msg.obj = progress * factor;
                msg.arg1 = killCount;
                msg.setTarget(progressHandler);
                msg.sendToTarget();
                // The 50 ms pause after each kill gives the progress bar visible steps.
                Thread.sleep(50);
			}
			// A final message of 100 makes sure the bar hides even when the last packages were
			// skipped.
			Message msg = Message.obtain();
            msg.obj = 100f;
            msg.arg1 = killCount;
            msg.setTarget(progressHandler);
            msg.sendToTarget();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	void boost(){
		progressBar.setVisibility(View.VISIBLE);
		new Boost().start();
	}
/**
 * Created without a Looper argument, so it binds to the thread that constructs MainLayout, and
 * progress updates from Boost run on that thread.
 */
Handler progressHandler = new Handler(){
		 
	        @Override
	        public void handleMessage(Message msg) {
	        	// Rounding means a value of 99.6 already counts as complete, which can hide the
	        	// bar and show the toast before the final message arrives.
	        	int progress = Math.round((float)msg.obj);
	            progressBar.setProgress(progress);
	            if(progress >= 100){
	            	progressBar.setVisibility(View.GONE);
	            	Toast.makeText(context, "boosted", Toast.LENGTH_SHORT).show();
	            }
	        }
	   };
	public void stopFlashLight(ImageButton flashBtn) {
		flashLight.stop(flashBtn);
	}
	void removeView(View v){
		wm.removeView(v);
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xOnDown = (int)event.getRawX();
			yOnDown = (int)event.getRawY();
			isMoving = false;
			((ImageButton)view).setBackgroundResource(R.drawable.appicon_icon_hovered);
			return true;
		case MotionEvent.ACTION_UP:
			if(!isMoving){
				view.performClick();
			}
			((ImageButton)view).setBackgroundResource(R.drawable.appicon);
			return true;
		case MotionEvent.ACTION_MOVE:
			isMoving = true;
			int curX = (int) event.getRawX();
			int curY = (int) event.getRawY();
			// Keeps the button's bottom edge under the finger and centres it horizontally on the
			// finger.
			params.y = curY - view.getHeight();
			params.x = curX - view.getWidth()/2; 
			// Small movements around the touch-down point still count as a click
			if(curX - X_OFFSET < xOnDown && curX + X_OFFSET > xOnDown 
				&& curY - Y_OFFSET < yOnDown && curY + Y_OFFSET > yOnDown)
				isMoving = false;
			// The window is moved on every move event through the shared params object.
			wm.updateViewLayout(mainButton, params);
			return true;
		default:
			break;
		}
		return false;
	} 
	
}
