/*
 * Holds shared settings and helpers that scale a fixed 1080 by 1870 design layout to the device.
 * setTerminalHeight has to run first. It sets the screen height, derives a width from the design
 * aspect ratio and stores the scale factor ratio. getRatioValue and its variants multiply design
 * sizes by that ratio, and until it is set ratio is 0, so every scaled size is 0. Other helpers
 * log behind a flag, look up a resource ID by name through reflection on R, decode bitmaps and
 * resize views against the stored width.
 */
package com.solsalin.cocololo.sdk.General;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.solsalin.cocololo.sdk.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Const {
		
	
	public static final boolean  kDispLog							= true;


	public static final String   kLogTag							= "COCOLOLO";
	public static final String   kLogTag_MeasurementValue			= "MeasurementValue";

	

	public static final boolean  kJumpToMeasurementResult			= false;

	
	
	
	public static final long     kSplashInterval					= 2000L;	
	
	
	
	public static final boolean  kFixedAspect                       = true;
	

	public static int           kMeasurementIntervalSec          = 40;
	         
	public static  String kIdentification							= "YOUR_IDENTIFICATION_KEY";
	
	

	
	/**
	 * Sizes in pixels on the reference design; values on screen are these times ratio.
	 */
	public static final float  kStatusBarHeight						= 50.0f;
	public static final float  kTitleBarHeight						= 167.0f;
	
	
	public static final float  kApplicationWidth					= 1080.0f;
	public static final float  kApplicationHeight					= 1870.0f;

	
	
	public static final int    WC									= ViewGroup.LayoutParams.WRAP_CONTENT;
	public static final int    MP									= ViewGroup.LayoutParams.MATCH_PARENT;
	/**
	 * Written only by setTerminalHeight, so both stay 0 until it runs.
	 */
	public static int          terminalWidth                        = 0;
	public static int          terminalHeight                       = 0;
	
	public static float        ratio                            = 0.0f;
	public static int          ViewSizeWidth                    = 0;
	public static int          ViewSizeHeight                   = 0;
	
	public static final String DirDrawable					       = "drawable";

	
	public static void LOG(final String tag, final String msg) {
		if (kDispLog) {
			Log.w(tag, msg);
		}
	}
	
	
	public static void setTerminalHeight(int height) {
			
		Const.terminalHeight = height;   
		
		// Example: height 1870 gives width 1080 and ratio 1.0; height 935 gives width 540 and
		// ratio 0.5.
		Const.terminalWidth  = (int)(Const.terminalHeight * Const.kApplicationWidth/Const.kApplicationHeight);
		
	    // The height is cast to float before dividing; integer division would give 0 for any
	    // height below 1870.
	    Const.ratio = (float) Const.terminalHeight / Const.kApplicationHeight;
	} 
	
	public static int getTerminalWidth(){
	    return Const.terminalWidth;
	}
	
	public static int getTerminalHeight(){
	    return Const.terminalHeight;
	}
	
	public static int getViewSizeWidth(){
	    return Const.ViewSizeWidth;
	}
	
	public static void setViewSizeWidth(int ViewSizeWidth){
	    Const.ViewSizeWidth = ViewSizeWidth;
	}
	
	public static int getViewSizeHeight(){
	    return Const.ViewSizeHeight;
	}
	
	public static void setViewSizeHeight(int ViewSizeHeight){
	    Const.ViewSizeHeight = ViewSizeHeight;
	}

	public static int getRatioValue(double height) {
		return (int) ((height) * Const.ratio);
	}
	
	public static float getRatioValueFloat(double height) {
		return (float) ((height) * Const.ratio);
	}
	
	/**
	 * Values of zero or below pass through unscaled, so negative layout constants such as WC (-2)
	 * and MP (-1) keep their meaning.
	 */
	public static int getRatioValueSize(double height) {
		if( 0 < height ){
			return (int) ((height) * Const.ratio);
		}else{
			return (int) (height);
		}
	}
	
	/**
	 * Walks the nested classes of R and picks the one whose simple name equals Dir. Inside it,
	 * returns the value of the first field whose name matches resourcesID, returning -1 if there
	 * is no match. The pattern is anchored at both ends, so a plain name only matches an identical
	 * field name.
	 */
	public static Integer getResourceID(String Dir, String resourcesID){
				   
		Integer  imageID = -1;
		
		for (Class c: R.class.getClasses()){
			if (c.getSimpleName().equals(Dir)){
				
				
				Field[] fields = c.getFields();
		        for (Field field : fields) {
		            try {
                        String name = field.getName();

                        String regex1 = "^" + resourcesID;
                        Pattern p1 = Pattern.compile( regex1 + "$" );
                        Matcher m1 = p1.matcher( name );
                        if( m1.matches() )
                        {
                    		// R fields are static, so get takes no instance.
                    		imageID = (Integer) field.get(null);
                    		break;                        		
                        }
		            } catch (IllegalArgumentException e) {
				        e.printStackTrace();
				    } catch (IllegalAccessException e) {
				        e.printStackTrace();
				    }
				}
			}
		}
		return imageID;
	}
	
	public static Bitmap getSimpleBitmapFromDrawable(Context context,int drawableID,boolean isPurgeable, Bitmap.Config preferredConfig) {
		   
		   BitmapFactory.Options options = new BitmapFactory.Options();
		   options.inPurgeable = isPurgeable;
		   options.inPreferredConfig = preferredConfig;
		   return BitmapFactory.decodeResource(context.getResources(), drawableID, options);
	}
	
	/**
	 * Maps a result index from 0 to 7 to an icon name in a fixed, non-sequential order, e.g. index
	 * 0 gives rol_face5; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static String getFaceIconFileNameForCafespaceByResultIndex( int rIndex ){
		String[] FaceIconFileNames = { "rol_face5", "rol_face6", "rol_face3", "rol_face4", "rol_face1", "rol_face2", "rol_face7", "rol_face8" };

		return FaceIconFileNames[rIndex];
		
	}
	
	/**
	 * Scales both sides by (terminal width / width) * per, so the aspect ratio is kept and the
	 * view's width ends near terminal width times per. Example: terminal width 540, width 1080,
	 * height 200, per 0.8 gives ratio 0.5 and factor 0.4, so the result is 432 by 80.
	 */
	public static void resize80View( View inbutton, float width, float height, double per ){

		ViewGroup.LayoutParams layoutParams = inbutton.getLayoutParams();

		BigDecimal a = new BigDecimal( Const.getTerminalWidth());
		BigDecimal b = new BigDecimal( width );
		// Rounded half up to 4 decimal places; a width of 0 makes the divide throw
		// ArithmeticException.
		BigDecimal ratio = a.divide(b, 4, BigDecimal.ROUND_HALF_UP) ;
		
		final double rWidth  =  ratio.doubleValue() * per ; 
		final double rHeight =  ratio.doubleValue() * per ; 
		layoutParams.width  = (int)  ( width *  rWidth ); 
		layoutParams.height = (int)  ( height * rHeight); 
		inbutton.setLayoutParams(layoutParams);
	}

	
	/**
	 * Key names for the before-measurement result values.
	 */
	public static class JsonKey {
		
		public final static String Result_Before			  = "Result_Before";
		public final static String StressRelaxIndex_Before	  = "StressRelaxIndex_Before";
		public final static String TotalPower_Before		  = "TotalPower_Before";
		public final static String Comment_Before			  = "Comment_Before";
		public final static String LF_Before				  = "LF_Before";
		public final static String HF_Before				  = "HF_Before";
		public final static String HR_Before				  = "HR_Before";
		
		public final static String SummedRRI_Before				  = "SummedRRI_Before";
		
	}	
	
	/**
	 * Distinct IDs, one per time-of-day notification.
	 */
	final public static int kNotificationID_MorningNotification = 1;
	final public static int kNotificationID_EveningNotification = 2;
	final public static int kNotificationID_NightNotification = 3;

	public static final String YouTubeImageLink = "http://i.ytimg.com/vi/";
	public static final String YouTubeImageFileName = "/mqdefault.jpg";

}
