/*
 * Measures the brightness of camera preview frames. Surface callbacks or prepare open the camera,
 * and surface destruction releases it. The setup methods choose a small preview size, torch and
 * fixed focus, and must run before startPreview, because they do nothing while previewing. Each
 * preview frame is sampled on a strided grid in onPreviewFrame, which computes a log mean luma and
 * a mean RGB of the centre region and passes both to CameraCallback. The cached preview size and
 * sampling steps are shared between setPreviewSize and onPreviewFrame.
 */
package com.solsalin.cocololo.sdk;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solsalin.cocololo.sdk.Core.Entity.BrightnessData;
import com.solsalin.cocololo.sdk.General.Const;

import java.util.Date;
import java.util.List;

final class CocololoCamera implements Camera.PreviewCallback, SurfaceHolder.Callback {
	/**
	 * Receives one brightness result per preview frame, either with or without a debug bitmap
	 * depending on mIsDebugMode, plus the outcome of openCamera.
	 */
	interface CameraCallback {
		void onReceiveBrightnessData(BrightnessData brightnessData, int meanR, int meanG, int meanB);
		void onReceiveBrightnessDataForDebug(BrightnessData brightnessData, int meanR, int meanG, int meanB, Bitmap bitmap);
		void onCameraReady();
		void onCameraError();
	}
	
	private CameraCallback mCallback;
	private SurfaceView surfaceView;
	private Camera mCamera;
	/**
	 * Debug buffers mRGB and mBitmap are only allocated when a preview size is chosen or changes
	 * while this flag is true.
	 */
	private boolean mIsDebugMode = false;
	private boolean mIsPreviewing;
	private int mPreviewWidth;
	private int mPreviewHeight;
	private int[] mRGB;
	private Bitmap mBitmap;
	/**
	 * Column and row strides used to sample frames, set by calculateIJStep and never below 1.
	 */
	private int mIStep;
	private int mJStep;
	/**
	 * Stops surfaceCreated from opening the camera twice for the same surface.
	 */
	private boolean mHasSurface;
	
	CocololoCamera(SurfaceView view) {
		surfaceView = view;
		
		SurfaceHolder sh = surfaceView.getHolder();
		sh.addCallback(this);
		sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	void setCallback(CameraCallback callback) {
		mCallback = callback;
	}
	
	public void setDebugMode(boolean isDebugMode) {
		mIsDebugMode = isDebugMode;
	}

	/**
	 * Opens the camera without waiting for the surface; openCamera does nothing if a camera is
	 * already held.
	 */
	void prepare() {
		Const.LOG("ContentValues", "prepare : mHasSurface = " + mHasSurface);
		openCamera();
	}
	
	private void openCamera() {
		if(mCamera == null) {
			try {
				// Camera.open returns null when the device has no back-facing camera, which is
				// reported as an error; exceptions from opening or attaching the preview display
				// are reported the same way.
				mCamera = Camera.open();
				if(mCamera == null) {
					Const.LOG("ContentValues", "openCamera : mCamera= " + mCamera);
					if (mCallback != null) mCallback.onCameraError();
					return;
				}
				mCamera.setPreviewDisplay(surfaceView.getHolder());
				if (mCallback != null) mCallback.onCameraReady();
			} catch (Exception e) {
				Const.LOG("ContentValues", "openCamera : Exception=" + e);
				if (mCallback != null) mCallback.onCameraError();
			}
		}
	}
	
	void startPreview() {
		if(mCamera != null) {
			// The callback is registered before preview starts so that the first frame already
			// reaches onPreviewFrame; the torch is switched on only after preview is running.
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
			mIsPreviewing = true;
			
			setCameraTorch(Camera.Parameters.FLASH_MODE_TORCH);
		}
	}
	
	void stopPreview() {
		// Acts only while previewing, so repeated calls or a call before startPreview leave the
		// camera and torch untouched.
		if(mCamera != null && mIsPreviewing) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mIsPreviewing = false;
			
			setCameraTorch(Camera.Parameters.FLASH_MODE_OFF);
		}
	}
	
	void releaseCamera() {
		Const.LOG("ContentValues", "releaseCamera : mCamera=" + mCamera);
		if(mCamera != null) {
			stopPreview();
			// Clearing mCamera afterwards makes every later camera method skip its work until the
			// camera is opened again.
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}
	
	// "torch" or "off"; a camera that does not support the mode is left as it is
	public void setCameraTorch(String mode) {
		// Needs an open camera; startPreview and stopPreview only call it after checking mCamera.
		Camera.Parameters params = mCamera.getParameters();
		List<String> flashModes = params.getSupportedFlashModes();
		if(flashModes != null && flashModes.contains(mode)) {
			params.setFlashMode(mode);
			mCamera.setParameters(params);
		}
	}	
	
	@Override
	public void onPreviewFrame(byte[] bytes, Camera camera) {
		if (mCallback != null) {
			// The size is read on every frame, and a change triggers new steps and, in debug mode,
			// new buffers.
			int currentPreviewWidth = camera.getParameters().getPreviewSize().width; 
			int currentPreviewHeight = camera.getParameters().getPreviewSize().height; 
			
			if((mPreviewWidth != currentPreviewWidth) || mPreviewHeight != currentPreviewHeight) {
				mPreviewWidth = currentPreviewWidth;
				mPreviewHeight = currentPreviewHeight;
				
				calculateIJStep();
				
				Const.LOG("ContentValues", "PreviewSize changed in onPreviewFrame\n" +
									  "mPreviewWidth/Height = " + mPreviewWidth + "/" + mPreviewHeight);
				
				if (mIsDebugMode) {
					mRGB = new int[(mPreviewWidth * mPreviewHeight)];
					mBitmap = Bitmap.createBitmap(mPreviewWidth, mPreviewHeight, Bitmap.Config.ARGB_8888);
				}
			}
			
			if (mIsDebugMode) {
				// Zeroing leaves every pixel outside the sampled centre transparent in the debug
				// bitmap.
				for (int index = 0; index < mRGB.length; index++) mRGB[index] = 0;
			}
	
			// The luma plane takes frameSize bytes and the chroma bytes follow it; for 176x144,
			// frameSize is 25344.
			int frameSize = mPreviewWidth * mPreviewHeight;
	
			// If this is 320x240, then:
			// ySize = 320 * 240
			// uvOffset is 320 * 240 = 76800
			int Y;
			int U = 0;
			int V = 0;
			
			int U_offset;
			int V_offset;
			
			boolean kRGBCheckSize = true;
	
			int yIndex;
			int uvIndex;
			int y1192;
			int r, g, b;
	
			final int kRGBThresh = 50;
			
			int count = 0;
			double countRGB = 0;
			double sum = 0;
			double avg = 0.0;
			double logAvg = 0.0;
			
			int avgR;
			int avgG;
			int avgB;
			
			double sumR = 0;
			double sumG = 0;
			double sumB = 0;
			
			for (int j = 0; j < mPreviewHeight; j += mJStep) {
				// Each chroma row covers two luma rows and is width bytes long; for j = 10 at
				// width 176, the chroma row is 5, starting at frameSize + 880.
				uvIndex = frameSize + (j >> 1) * mPreviewWidth;
				
				for (int i = 0; i < mPreviewWidth; i += mIStep) {
					yIndex = j * mPreviewWidth + i;
					// Luma is shifted down by 16 and clamped at 0, so a byte of 10 counts as 0.
					Y = (0xff & bytes[yIndex]) - 16;
					
					
					if (Y < 0) {
						Y = 0;
					}
	
					// One interleaved chroma pair is shared by two neighbouring columns
					if ((i & 1) == 0) {
						// For even i, uvIndex + i is the start of a pair; an odd column reuses the
						// U and V from the column before it, which only happens when mIStep is 1.
						U_offset = uvIndex + i;
						U = (0xff & bytes[U_offset]) - 128;
	
						V_offset = U_offset + 1;
						V = (0xff & bytes[V_offset]) - 128;
					}
	
					// Every sampled pixel adds to the luma mean, not only those in the centre
					// window.
					sum += Y;
					count++;
					
					if (kRGBCheckSize) {
						// The window is strictly within 50 pixels of the centre on each axis; for
						// 176x144 that is 38 < i < 138 and 22 < j < 122.
						if ((mPreviewHeight / 2 - kRGBThresh < j && j < mPreviewHeight / 2 + kRGBThresh) && 
								(mPreviewWidth / 2 - kRGBThresh < i && i < mPreviewWidth / 2 + kRGBThresh)) {
							// Fixed-point YUV-to-RGB with 10 fractional bits (1192 is about 1.164
							// × 1024), so each channel is clamped to 262143, which is 255 × 1024
							// plus its fraction.
							y1192 = 1192 * Y;
							r = (y1192 + 1634 * U);
							g = (y1192 - 833 * U - 400 * V);
							b = (y1192 + 2066 * V);
							
							if (r < 0) {
								r = 0;
							}
							else if (r > 262143) {
								r = 262143;
							}
							
							if (g < 0) {
								g = 0;
							}
							else if (g > 262143) {
								g = 262143;
							}
							
							if (b < 0) {
								b = 0;
							}
							else if (b > 262143) {
								b = 262143;
							}
							
							// The shifts amount to dividing by 1024, giving 0..255; a clamped
							// 262143 becomes 255.
							r = (r << 6) & 0xff0000;
							r = ((r >> 16) & 0xff);
							g = (g >> 2) & 0xff00;
							g = ((g >> 8) & 0xff);
							b = (b >> 10) & 0xff;
							b = (b >> 0) & 0xff;
	
							sumR += r;
							sumG += g;
							sumB += b;
	
							countRGB++;
	
							if (mIsDebugMode) {
								mRGB[yIndex] = 0xff000000 | (r << 16) | (g << 8) | b;
							}
						}
					}
				} // inner for
			}// outer for
				
			// Natural log of the mean luma; a mean below e (about 2.72), including a black frame
			// where log(0) is negative infinity, is reported as 0.
			avg = sum / count;	
			logAvg = Math.log(avg);
			if(logAvg < 1.0) logAvg = 0.0;
			
			long currentTime = System.currentTimeMillis(); 
			Date date = new Date(currentTime);
			
			BrightnessData brightnessData = new BrightnessData(date, logAvg);
			
			// When no sampled pixel falls in the centre window, 0/0 gives NaN and the int cast
			// turns each mean into 0.
			avgR = (int)(sumR / countRGB);
			avgG = (int)(sumG / countRGB);
			avgB = (int)(sumB / countRGB);
	
			if(!mIsDebugMode){
				mCallback.onReceiveBrightnessData(brightnessData, avgR, avgG, avgB);
			}
			else{
				// The same bitmap object is refilled in place and handed out on every debug frame.
				mBitmap.setPixels(mRGB, 0, mPreviewWidth, 0, 0, mPreviewWidth, mPreviewHeight);
				mCallback.onReceiveBrightnessDataForDebug(brightnessData, avgR, avgG, avgB, mBitmap);
			}
		}
	}
	
	/**
	 * Logs the supported frame rates, then applies the same size, torch, focus and orientation
	 * setup as the one-argument overload, only while the camera is open and not previewing.
	 */
	public void setupCameraParametersForLifescore(int orientation, int frameRate) {
		if(mCamera != null && !mIsPreviewing) {
			Camera.Parameters cp = mCamera.getParameters();
			
			List<Integer> frameRates = cp.getSupportedPreviewFrameRates();
			Const.LOG("supported:",frameRates.toString());
			
			setPreviewSize(176, 144);
	
			// Re-read so that the setParameters below keeps the size that setPreviewSize just
			// wrote.
			cp = mCamera.getParameters();
	
			List<String> flashModes = cp.getSupportedFlashModes();
			if(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				cp.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			} 
			
			List<String> focusModes = cp.getSupportedFocusModes();
			// If the device has a FIXED focus, use it.
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
				cp.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
			}
			
			
			mCamera.setParameters(cp);
			
			setDisplayOrientation(orientation);
		}
	}
	
	/**
	 * Must be called after the camera opens and before startPreview, or it has no effect.
	 */
	void setupCameraParametersForLifescore(int orientation) {
		if(mCamera != null && !mIsPreviewing) {
			setPreviewSize(176, 144);
	
			// Parameters are read after setPreviewSize, which wrote its own copy, so writing them
			// back keeps the chosen preview size.
			Camera.Parameters cp = mCamera.getParameters();
	
			List<String> flashModes = cp.getSupportedFlashModes();
			if(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				cp.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			} 
			
			List<String> focusModes = cp.getSupportedFocusModes();
			// If the device has a FIXED focus, use it.
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
				cp.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
			}
			
			
			mCamera.setParameters(cp);
			
			setDisplayOrientation(orientation);
		}
	}
	

	public boolean isAvailableCamera() {
		return (mCamera != null);	
	}
	
	@SuppressWarnings("deprecation")
	private void setDisplayOrientation(int displayRotation) {
		// Orientation is applied only to an open camera that is not previewing.
		if (mCamera == null || mIsPreviewing) {
			return;
		}
		
		// On API level 8 and below the fixed 90 degrees is used unchanged.
		int displayOrientation = 90; // Starts with default orientation for activity that is showed in portrait.
		
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			// Older devices keep the default orientation.
		} else {
			switch (displayRotation) {
		        case Surface.ROTATION_0: displayOrientation = 0; break;
		        case Surface.ROTATION_90: displayOrientation = 90; break;
		        case Surface.ROTATION_180: displayOrientation = 180; break;
		        case Surface.ROTATION_270: displayOrientation = 270; break;
		        default: displayOrientation = 0; break;
			}
		
		    Camera.CameraInfo info = new Camera.CameraInfo();
		    Camera.getCameraInfo(0, info);
		
			// Camera 0's mounting angle minus the display rotation; for a sensor at 90 degrees,
			// ROTATION_0 gives 90 and ROTATION_90 gives 0.
			displayOrientation = (info.orientation - displayOrientation + 360) % 360;
		}
		
		mCamera.setDisplayOrientation(displayOrientation);
	}
	
	/**
	 * Returns null when no camera is open.
	 */
	List<Integer> getSupportedPreviewFrameRates() {
		if(mCamera != null) {
			Camera.Parameters cp = mCamera.getParameters();
		
			return cp.getSupportedPreviewFrameRates();
		}
		else return null;
	}
	
    public List<int[]> getSupportedPreviewFpsRange() {
        if (mCamera != null) {
	        Camera.Parameters cp = mCamera.getParameters();
	
	      return cp.getSupportedPreviewFpsRange();
        }
        else return null;
    }
	
	/**
	 * Chooses the supported size with the smallest sum of width and height differences, keeping
	 * the first one on ties; a request of 176x144 against 320x240 scores 240. It also caches the
	 * size and steps so that onPreviewFrame sees no change on the first frame.
	 */
	private void setPreviewSize(int width, int height) {
		if(mCamera != null && !mIsPreviewing) {
			Camera.Parameters cp = mCamera.getParameters();
			
			// Pick the supported size closest to the requested one.
			List<Camera.Size> supportedPreviewSize = cp.getSupportedPreviewSizes();
			
			int nearestDifference = Integer.MAX_VALUE;
			Camera.Size nearestSize = null;
			for(Camera.Size s : supportedPreviewSize) {
				Const.LOG("ContentValues", "suportedPreviewSizes : width=" + s.width + ", height=" + s.height);
				int sumOfDifference = Math.abs(width - s.width) + Math.abs(height - s.height);
				if(sumOfDifference < nearestDifference) {
					nearestDifference = sumOfDifference;
					nearestSize = s;
				}
			}
			
			if(nearestSize != null) {
				cp.setPreviewSize(nearestSize.width, nearestSize.height);
				mCamera.setParameters(cp);
			}
			
			Const.LOG("ContentValues", "selected preview size : width=" + nearestSize.width + ", height=" + nearestSize.height);
			Const.LOG("ContentValues", "selected preview size : mCamera.getParameters().getPreviewSize().width  = " + mCamera.getParameters().getPreviewSize().width);
			Const.LOG("ContentValues", "selected preview size : mCamera.getParameters().getPreviewSize().height = " + mCamera.getParameters().getPreviewSize().height);
			
			mPreviewWidth = nearestSize.width;
			mPreviewHeight = nearestSize.height;
			
			calculateIJStep();
			
			if (mIsDebugMode) {
				mRGB = new int[(mPreviewWidth * mPreviewHeight)];
				mBitmap = Bitmap.createBitmap(mPreviewWidth, mPreviewHeight, Bitmap.Config.ARGB_8888);
			}
		}
	}
	
	/**
	 * Divides the preview into roughly 176x144 samples, rounding each step down to an even number
	 * and never below 1; for 640x480, 3.64 rounds to 4 and stays 4, while 3.33 rounds to 3 and
	 * becomes 2. Even column steps keep i aligned with a chroma pair.
	 */
	private void calculateIJStep() {
		final int brightnessWidth = 176;
		final int brightnessHeight = 144;
		
		int calculatedIStep = (int) Math.round((double) mPreviewWidth / brightnessWidth);
		int calculatedJStep = (int) Math.round((double) mPreviewHeight / brightnessHeight);
		
		calculatedIStep = (calculatedIStep / 2) * 2;
		calculatedJStep = (calculatedJStep / 2) * 2;
		
		if(calculatedIStep <= 1)
			mIStep = 1;
		else
			mIStep = calculatedIStep;
		
		if(calculatedJStep <= 1)
			mJStep = 1;
		else
			mJStep = calculatedJStep;
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera once for each surface lifetime.
		if (!mHasSurface) {
			mHasSurface = true;
			openCamera();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
		// Reset after release so the next created surface opens the camera again.
		mHasSurface = false;
	}
}
