/*
 * Keeps process-wide display values and small helpers. The static initializer reads the screen
 * density and size from App.getInstance() once, when the class first loads, so that instance must
 * exist before any member is touched. dp converts using that cached density, post and postDelayed
 * queue work on App.mainHandler, and copyStreamToFile writes a stream to a file.
 */
package in.co.selnevo.chatbubblesdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class AndroidUtilities {

	public static float density = 1;
	public static int stableInset = 0;

	public static Point screenSize = new Point();

	static {
		density = App.getInstance().getResources().getDisplayMetrics().density;
		updateScreenSize();		
	}

	public static int dp(float value) {

		// Rounds up, so a partial pixel becomes a whole one: density 1.5 and 10 gives 15, while
		// density 2.75 and 3 gives 8.25, returned as 9.
		return (int) Math.ceil(density * value);
	}

	// Reads the hidden stable insets of the view's window via reflection
	public static int getStableBottomInset(View view) {
		// Returns 0 for a null view, below API 21, when the view has no attach info, or when any
		// reflective step throws.
		if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				Field field = View.class.getDeclaredField("mAttachInfo");
				field.setAccessible(true);
				Object mAttachInfo = field.get(view);
				if (mAttachInfo != null) {
					Field field2 = mAttachInfo.getClass().getDeclaredField("mStableInsets");
					field2.setAccessible(true);
					Rect mStableInsets = (Rect) field2.get(mAttachInfo);
					return mStableInsets.bottom;
				}
			} catch (Exception e) {
			}
		}
		return 0;
	}

	public static void updateScreenSize() {
		try {
			WindowManager manager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
			if (manager != null) {
				Display display = manager.getDefaultDisplay();
				if (display != null) {
					// Before API 13 the deprecated width and height getters are used; from then on
					// getSize fills the shared screenSize in place. Any exception leaves the
					// previous size.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
						screenSize.set(display.getWidth(), display.getHeight());
					} else {
						display.getSize(screenSize);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public static native void loadBitmap(String path, Bitmap bitmap, int scale, int width, int height, int stride);

	public static void post(Runnable runnable) {
		postDelayed(runnable, 0);
	}

	public static void postDelayed(Runnable runnable, long delay) {
		if (delay == 0) {
			App.mainHandler.post(runnable);
		} else {
			App.mainHandler.postDelayed(runnable, delay);
		}
	}

	public static boolean copyStreamToFile(InputStream in, File dstFile) throws IOException {
		OutputStream out = new FileOutputStream(dstFile);
		final byte[] buffer = new byte[4096];
		int length;
		// Copies in 4096-byte chunks until read returns 0 or -1, yielding between chunks; the
		// input stream is left open for the caller.
		while ((length = in.read(buffer)) > 0) {
			Thread.yield();
			out.write(buffer, 0, length);
		}
		out.close();
		return true;
	}

}
