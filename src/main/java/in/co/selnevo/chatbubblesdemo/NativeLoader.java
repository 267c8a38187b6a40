/*
 * Loads the app's native chat library once per process by trying several sources in order. First
 * it uses System.loadLibrary when the installed library file exists, then a copy already extracted
 * into the app's files directory. Next it extracts a fresh copy from the APK's lib folder for the
 * device ABI. Finally it makes a plain loadLibrary attempt. The static loaded flag makes later
 * calls return at once; failures along the way are logged and the next source is tried.
 */
package in.co.selnevo.chatbubblesdemo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLoader {
    /**
     * Set only after a load call returns without error; access is also serialised by the
     * synchronized method.
     */
    private static volatile boolean loaded = false;

    public static synchronized void loadNativeLibrary(Context context) {
        if (loaded) {
            return;
        }
        try {
            String folder = null;
            try {
                // Picks the APK subfolder that matches the primary ABI; an unrecognised ABI, or an
                // exception while reading it, gives armeabi.
                if (Build.CPU_ABI.equalsIgnoreCase("armeabi-v7a")) {
                    folder = "armeabi-v7a";
                } else if (Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                    folder = "armeabi";
                } else if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
                    folder = "x86";
                } else if (Build.CPU_ABI.equalsIgnoreCase("mips")) {
                    folder = "mips";
                } else {
                    folder = "armeabi";
                }
            } catch (Exception e) {
            	Log.e("chatbubbles",e.getMessage())  ;
                folder = "armeabi";
            }
            // A JVM architecture containing 686, for example i686, forces x86 whatever
            // Build.CPU_ABI reported.
            String javaArch = System.getProperty("os.arch");
            if (javaArch != null && javaArch.contains("686")) {
                folder = "x86";
            }
            
            File f = findLibraryDir(context);
            if (f != null) {
            	// The installed library is tried only when its file actually exists in the native
            	// library directory.
            	if (new File(f,"libchat.4.so").exists())
            	{
            		try {
            			System.loadLibrary("chat.4");
            			loaded=true;
            			return;
            		} catch (Error e) {
            			Log.e("chatbubbles",e.getMessage())  ;
            		}
            		
            		
            	}
            }
            
                File internalLibDir = new File(context.getFilesDir(), "lib");
                internalLibDir.mkdirs();
                
                // The extracted copy has its own file name, so it is distinct from the installed
                // library's name.
                File internalLib = new File(internalLibDir, "libchat.4loc.so");
                if (internalLib != null && internalLib.exists())
                {
                	try {
                		System.load(internalLib.getAbsolutePath());
                		loaded = true;
                		return;
                	} catch (Error e) {
                		Log.e("chatbubbles",e.getMessage())  ;
                		// A copy that fails to load is deleted, so the extraction below writes a
                		// fresh one.
                		internalLib.delete();
                	}
                }
                                
                // On true this returns without the final loadLibrary attempt; on false, or after
                // any throwable above, control falls through to it.
                if (extractAndLoad(context, internalLibDir, internalLib, folder)) {
                    return;
                }
            
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Last attempt by library name, reached when extraction returned false or an earlier step
        // threw.
        try { 
              System.loadLibrary("chat.4");
              loaded = true;
          } catch (Error e) {
        	  Log.e("chatbubbles",e.getMessage())  ;
          }
        
    }
 

    // Copies the library out of the APK; true once it was written, even if loading it failed.
    private static boolean extractAndLoad(Context context, File destLocalFolder, File internalLib, String folder) {
    	InputStream is = null;
    	ZipFile zipFile = null;
    	try {
			// Empties the whole internal lib folder before extracting. If listFiles returns null,
			// the resulting exception is caught and logged, and extraction still goes ahead.
			File[] children = destLocalFolder.listFiles();				
			for (File child : children) {
				child.delete();
			}			
		} catch (Exception e) {
			Log.e("chatbubbles",e.getMessage())  ;
		}
    	
        try {
          ApplicationInfo info = context.getApplicationInfo();
          // sourceDir is the APK path, opened as a zip to read the ABI-specific entry, for example
          // lib/x86/libchat.4.so when folder is x86.
          zipFile = new ZipFile(info.sourceDir);
          ZipEntry entry = zipFile.getEntry("lib/" + folder + "/libchat.4.so");
          if (entry != null) {
              is = zipFile.getInputStream(entry);
              OutputStream os = new FileOutputStream(internalLib);
              byte[] buf = new byte[4096];
              while (true) {
                  // Copies in 4 KB chunks; a read returning 0 or -1 ends the loop, and
                  // Thread.yield lets other threads run between chunks.
                  int olen = is.read(buf);
                  if (olen > 0) {
                      Thread.yield();
                      os.write(buf, 0, olen);
                  } else {
                      break;
                  }
              }
              os.close();
              is.close();
              is = null;
              zipFile.close();
              zipFile = null;
              // With ownerOnly set to false, read and execute access is granted to all users;
              // these File methods are available only from API level 9.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                  internalLib.setReadable(true, false);
                  internalLib.setExecutable(true, false);
                  internalLib.setWritable(true);
              }
              try {
                System.load(internalLib.getAbsolutePath());
                loaded = true;
              } catch (Error e) {
            	  Log.e("chatbubbles",e.getMessage())  ;
            }
              return true;
         } else {
             // A missing entry becomes an exception, so the catch logs it and returns false.
             throw new Exception("Unable to find file in apk:" + "lib/" + folder + "/chat.4");
         }
      } catch (Exception e) {
    	  Log.e("chatbubbles",e.getMessage())  ;
    	  return false;
      } finally {
          if (is != null) {
              try {
                  is.close();
              } catch (Exception e) {
            	  Log.e("chatbubbles",e.getMessage())  ;
              }
          }
          if (zipFile != null) {
              try {
                  zipFile.close();
              } catch (Exception e) {
            	  Log.e("chatbubbles",e.getMessage())  ;
              }
          }
     }
 }

    /**
     * Returns the directory where the installer placed native libraries, or null if it is not a
     * directory. It reads ApplicationInfo.nativeLibraryDir by reflection, and falls back to the
     * lib subfolder of the data directory when that fails.
     */
    private static File findLibraryDir(Context context) {
        File f = null;
        if (context != null) {
            try {
                   f = new File((String) ApplicationInfo.class.getField("nativeLibraryDir").get(context.getApplicationInfo()));
            } catch (Throwable th) {
               th.printStackTrace();
            }
     }
     if (f == null) {
        f = new File(context.getApplicationInfo().dataDir, "lib");
        }
     return f != null && f.isDirectory() ? f : null;
    }

}
