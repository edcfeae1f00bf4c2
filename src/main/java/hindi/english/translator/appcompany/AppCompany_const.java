/*
 * Global ad configuration: an AdMob on/off switch plus AdMob ad unit and Audience Network
 * placement IDs, shared as static fields.
 */
package hindi.english.translator.appcompany;

public class AppCompany_const {

	
	
	//AdMob constants
	public static boolean isActive_adMob = true;

	/**
	 * These fields are not final, so a runtime assignment changes the value every later reader
	 * sees.
	 */
	public static String INTRESTITIAL_AD_PUB_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	public static String BANNER_AD_PUB_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static String NATIVE_ADVANCE_AD_PUB_ID = "YOUR_ADMOB_NATIVE_ADVANCED_AD_UNIT_ID";



	//FB  Value
	public static String FB_INTRESTITIAL_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	public static String FB_NATIVE_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";
	public static String FB_NATIVE_BANNER_ID = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";


}
