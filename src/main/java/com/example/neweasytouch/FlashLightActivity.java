/*
 * Turns the camera torch on and off for a given image button through the legacy Camera API. It is
 * a plain helper holding a Context, not an Android component. toggleFlash reads the button's tag:
 * true opens the camera, sets torch mode, starts a preview on an off-screen texture and shows the
 * blue drawable; false sets flash mode off and releases the camera. The fields mCamera, lightOn
 * and previewOn are shared across calls and say how far that sequence got.
 */
package com.example.neweasytouch;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import belbenor.easytouch.R;

public class FlashLightActivity {
	Context context;
	
	private static final String TAG = FlashLightActivity.class.getSimpleName();
	/**
	 * Null until getCamera succeeds and null again after releaseResources; every method checks it
	 * before using the camera.
	 */
	private Camera mCamera;
	/**
	 * Set true only once torch mode has been applied; flashlightOFF returns at once while it is
	 * false.
	 */
	private boolean lightOn;
	/**
	 * Keeps startPreview and stopPreview from running twice for the same open camera.
	 */
	private boolean previewOn;
	/** WakeLock tag */
	private static final String WAKE_LOCK_TAG = "TORCH_WAKE_LOCK";


	/**
	 * Activity ImageView
	 */
	ImageView btnBack;
	private Camera.Parameters p;
	private MediaPlayer mp;
	private SurfaceView surfaceView;
    private SurfaceHolder  surfaceHolder;
	public FlashLightActivity(Context context){
		this.context=context;
	}
	/*
	 * Open camera object if not already open
	 */
	private void getCamera() {
		// Opening only when null stops repeated toggles from opening the camera twice; if open
		// fails, mCamera stays null and flashlightON then shows the unavailable toast.
		if (mCamera == null) {
			try {
				mCamera = Camera.open();

			} catch (RuntimeException e) {
				Log.e(TAG, "Camera not found: " + e.getMessage());

			}

		}
	}

	private void flashlightON(ImageButton btnOnOff) {
		if (mCamera == null) {
			flashlightNotAvailable();
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();

		if (parameters == null) {

			return;
		}
		// get flash modes
		List<String> flashModes = parameters.getSupportedFlashModes();

		// A camera that reports no flash modes makes this return quietly, with no toast and
		// lightOn unchanged.
		if (flashModes == null) {
			return;
		}
		// get flash mode for currently set
		String flashMode = parameters.getFlashMode();
		// Already in torch mode, so the button image and lightOn are left as they are.
		if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {

			return;
		}

		// Check if camera flash exists
		if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {

			// Turn on the flash
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(parameters);
			// startPreview does nothing if a preview is already running on this camera.
			startPreview();
			btnOnOff.setBackgroundResource(R.drawable.flash_light_blue);
			lightOn=true;
			
		} else {
			flashlightNotAvailable();
			Log.e(TAG, "FLASH_MODE_TORCH not supported");
		}
	}


	/*
	 * Turning off flash
	 */
	private void flashlightOFF(ImageButton btnOnOff) {
		
		// check for lightOn
		if (!lightOn) {
			// Nothing to turn off unless flashlightON completed, so the camera is not touched.
			return;
		}
		
		if(mCamera==null){
			return;
		}

		Camera.Parameters parameters = mCamera.getParameters();

		if (parameters == null) {
			return;
		}
		List<String> flashModes = parameters.getSupportedFlashModes();
		// Check if camera flash exists
		if (flashModes == null) {
			return;
		}
		String flashMode = parameters.getFlashMode();
		// Already off; lightOn stays true and the button keeps its blue image.
		if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
			return;
		}
		if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(parameters);
			btnOnOff.setBackgroundResource(R.drawable.flash_light_white);
			lightOn = false; 

		} else {
			// Couldn't turn off flash
			flashlightNotAvailable();
			Log.e(TAG, "FLASH_MODE_OFF not supported");
		}
	}


	/*
	 * When flash light is not available to turn on from application.
	 */
	private void flashlightNotAvailable() {
		// Shown for a missing camera, for no torch mode, and for no off mode.
		Toast.makeText(context, "Sorry Flash light in not available", Toast.LENGTH_SHORT).show();
	}

	private void releaseResources(ImageButton flashButton) {
        if(mCamera!=null){
        	// Everything is skipped when the camera is already closed, so stop and toggle may call
        	// this repeatedly.
        	flashButton.setImageResource(R.drawable.click_flash_light);
        	// Stopping first resets previewOn; otherwise it would stay true after release and the
        	// next startPreview would skip starting the preview on the reopened camera.
        	stopPreview();
            mCamera.release();
            mCamera = null;
        }
	}
	
	/** standard code to start/stop preview */
	 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startPreview() {
        if(!previewOn && mCamera != null){
        	try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// A texture with id 0 gives the preview a target without any visible view;
					// before Honeycomb no texture is set and the preview starts without one.
					SurfaceTexture mPreviewTexture = new SurfaceTexture(0);
					mCamera.setPreviewTexture(mPreviewTexture);
				}
			} catch (IOException e) {
				// A failure to set the texture is only printed; the preview is still started.
				e.printStackTrace();
			}
            mCamera.startPreview();
            previewOn = true;
        }
    }
	private void stopPreview() {
        if(previewOn && mCamera != null){
            mCamera.stopPreview();
            previewOn = false;
        }
    }

	public void start() {
		getCamera();
	}
	
	public void stop(ImageButton flashButton) {
		releaseResources(flashButton);	
	}
	
	public void toggleFlash(ImageButton btnOnOff,View layout1) {
		// The caller must set a Boolean tag first, because unboxing a null tag throws. True means
		// the button should now be on.
		if ((boolean) btnOnOff.getTag()) {
			start();
			flashlightON(btnOnOff);
		} else {
			flashlightOFF(btnOnOff);
			// After switching off, the camera is released, so the next on-toggle reopens it
			// through start.
			releaseResources(btnOnOff);
		}

	}
}
