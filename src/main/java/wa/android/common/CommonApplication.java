/*
 * Process-wide Application subclass that holds public static app identity strings and runs
 * AppInitializer.init once the platform creates the application.
 */
package wa.android.common;

import android.app.Application;

import wa.android.AppInitializer;

public class CommonApplication  extends Application {

	/**
	 * Public static and not final, so any code in the process can read or reassign these values at
	 * runtime.
	 */
	public static String appCode = "UCCRM120926C";
	public static String appVersion = "1.0";
	public static String uiVersion = "3.0";
	public static String frameworkVersion = "3.0";
	public static String channel = "";
	
	public static String platform = "Android";
	public static String appPrefix  = "wa" ;
	
	@Override
	public void onCreate ()
	{
		System.out.println(" - APP on create");
		super.onCreate();
		// Runs after super.onCreate, so the base Application setup is done before the initializer
		// starts.
		AppInitializer.init();
	}

	@Override
	public void onTerminate ()
	{
		System.out.println(" - App on terminate");
		super.onTerminate();
	}
}
