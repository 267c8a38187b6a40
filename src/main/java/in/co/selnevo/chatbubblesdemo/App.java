/*
 * At startup, stores the Application in a static field, creates a main-looper Handler and passes
 * the Application to NativeLoader.
 */
package in.co.selnevo.chatbubblesdemo;

import android.app.Application;
import android.os.Handler;

public class App extends Application
{
	private static App instance;
	public static volatile Handler mainHandler = null;

	public static App getInstance()
	{
		return instance;
	}


	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set first, because the next two lines read it through getInstance().
		instance = this;
		mainHandler = new Handler(getInstance().getMainLooper());
		NativeLoader.loadNativeLibrary(getInstance());

	}

	
}
