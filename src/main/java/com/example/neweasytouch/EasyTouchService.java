package com.example.neweasytouch;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import belbenor.easytouch.R;

/**
 * Floating overlay service. Only one of layout1, layout2 and layout3 is shown at a time; the back
 * view is shown while any menu is open.
 */
public class EasyTouchService extends Service{
	


	private MainLayout mainLayout;
	public RelativeLayout layout1;
	public RelativeLayout layout2;
	public RelativeLayout layout3;
	LinearLayout favLayout;
	
	
	private View mainButton;
	View backView;
	LinearLayout appsGrid;
	
	

	@Override
	public IBinder onBind(Intent intent) {
		//TODO for communication return IBinder 
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 
	   return super.onStartCommand(intent, flags, startId);
	}
	
	
	public void onCreate(){
		
		 // Display  main button.......................................................
		mainLayout =new MainLayout(this);
		// The back view, main button and apps grid must exist before any click handler runs,
		// because every handler uses them without a null check.
		backView=mainLayout.initiateBackView();
		mainButton=mainLayout.initiateMainButton() ;
		appsGrid=mainLayout.initiateGridLayout();
		

		 //Initialize 1st menu items.....................................................
		ArrayList<Integer> ids=new ArrayList<Integer>();
		ids.add(R.id.home);
		ids.add(R.id.boost);
		ids.add(R.id.favourites);
		ids.add(R.id.device);
		ids.add(R.id.flashLight);
		ids.add(R.id.lock);
		layout1=(RelativeLayout) mainLayout.initializeButtons(R.layout.layout1, ids);
		mainLayout.invalidateLayout1(layout1);
		
		 //Initialize 2nd menu items.....................................................
		ids.clear();
		ids.add(R.id.rotation);
		ids.add(R.id.volumeplus);
		ids.add(R.id.volumedown);
		ids.add(R.id.mute);
		ids.add(R.id.more);
		ids.add(R.id.back1);
		layout2=(RelativeLayout) mainLayout.initializeButtons(R.layout.layout2, ids);
		mainLayout.invalidateLayout2(layout2);

		 //Initialize 3rd menu items.....................................................
		
		ids.clear();
		ids.add(R.id.wifi);
		ids.add(R.id.bluetooth);
		ids.add(R.id.brightness);
		ids.add(R.id.setting);
		ids.add(R.id.airplane);
		ids.add(R.id.mobiledata);
		ids.add(R.id.back2);
		layout3=(RelativeLayout) mainLayout.initializeButtons(R.layout.layout3, ids);
		mainLayout.invalidateLayout3(layout3);
		
		 // Initialize Favourites layout....................................................
		ids.clear();
		ids.add(R.id.fav1);
		ids.add(R.id.fav2);
		ids.add(R.id.fav3);
		ids.add(R.id.fav4);
		ids.add(R.id.fav5);
		ids.add(R.id.fav6);
		ids.add(R.id.fav7);
		ids.add(R.id.fav8);
		ids.add(R.id.fav9);
		favLayout=(LinearLayout) mainLayout.initializeButtons(R.layout.favlayout, ids);
	
		 // super.onCreate runs last, after the whole overlay has been built.
		 super.onCreate();
	}
	
	
	
	// Method Called on Main button click.....................................................
	public void onMainButtonClick(){
		mainButton.setVisibility(View.INVISIBLE); // invisible main button view	
		
		backView.setVisibility(View.VISIBLE);     // visible back view..
		
		layout1.setVisibility(View.VISIBLE);      //visible layout1
	}//End onMainButtonClick...............................................................................
	
	
	//Method Called on Device button click.................................................
	public void onDeviceClick(){
		
		// Layout2 is refreshed before it is shown, so its buttons reflect the current device state
		// when it appears.
		mainLayout.invalidateLayout2(layout2);
		
		layout1.setVisibility(View.INVISIBLE);	  //invisible layout1	
		
		layout2.setVisibility(View.VISIBLE);      //visible layout2
		
		layout3.setVisibility(View.INVISIBLE);	  //invisible layout3
	  
	}//End onDeviceButtonClick................................................................................
	
	
	//Method Called on More button click....................................................................
	public void onMoreClick(){
		
		// Layout3 is refreshed before it is shown, the same as layout2 in onDeviceClick.
		mainLayout.invalidateLayout3(layout3);
		
		layout1.setVisibility(View.INVISIBLE);	  //invisible layout1	
		
		layout2.setVisibility(View.INVISIBLE);    //invisible layout2
		
		layout3.setVisibility(View.VISIBLE);      //visible layout3
		
	}//End onMoreClick...............................................................................
	
	
	//Method Called on layout2 BackButton click....................................................................
	public void onBack1Click(){
		layout1.setVisibility(View.VISIBLE);       //visible layout1	
		
		layout2.setVisibility(View.INVISIBLE);     //invisible layout2
		
		layout3.setVisibility(View.INVISIBLE);     //invisible layout3
		
	}
	
	
	

	//Method Called on layout3 BackButton click.................................................................
		public void onBack2Click(){
			layout1.setVisibility(View.INVISIBLE);	  //invisible layout1	
			
			layout2.setVisibility(View.VISIBLE);      //visible layout2
			
			layout3.setVisibility(View.INVISIBLE);    //invisible layout3
			
	}
		/**
		 * Hides every panel and turns the torch off, so the light does not stay lit once the menu
		 * closes.
		 */
		public void onBackViewClick(){
			mainButton.setVisibility(View.VISIBLE); // visible main button view	
			
			backView.setVisibility(View.INVISIBLE);     // invisible back view..
			
			layout1.setVisibility(View.INVISIBLE);      //invisible layout1
			
			layout2.setVisibility(View.INVISIBLE);      //invisible layout2
			
			layout3.setVisibility(View.INVISIBLE);      //invisible layout3
			
			favLayout.setVisibility(View.INVISIBLE);   //invisible favLayout
			
			appsGrid.setVisibility(View.INVISIBLE);
			
			mainLayout.stopFlashLight((ImageButton) layout1.findViewById(R.id.flashLight));
		}
		
		//Method Called on Favourites button clicked......................................
		public void onFavClick(){
			appsGrid.setVisibility(View.INVISIBLE);
			favLayout.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.INVISIBLE);
			// The favourites are refreshed after the layout becomes visible, so the slots show the
			// stored entries.
			mainLayout.invalidateFavourites(favLayout);
			
		}
	
		//Method Called on Favourites item clicked......................................
				public void onFavItemClick(){
					favLayout.setVisibility(View.INVISIBLE);
					appsGrid.setVisibility(View.VISIBLE);
					
				}
	

	//Method Called on service destroy ......................................
	public void onDestroy(){
		// mainLayout is null if onCreate never ran; otherwise the views are detached before the
		// service ends.
		if(mainLayout!=null){
			mainLayout.removeView(mainButton);
			mainLayout.removeView(backView);
		}
		Log.i("Service Stop", "stoping....");
		// Sends an announcement that the service has stopped; any receiver registered for this
		// action can react to it.
		Intent broadcastIntent = new Intent("com.droidudes.easytouch");
		sendBroadcast(broadcastIntent);
		
		super.onDestroy();
	}
	

	  		
	  
	
}
