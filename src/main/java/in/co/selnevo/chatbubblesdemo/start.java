/*
 * Main screen activity. It counts launches in shared preferences to decide when to ask for a store
 * rating and installs the emoji provider. It then builds a four-tab bar kept in sync with a
 * ViewPager that opens on the second tab. It loads a banner ad and an interstitial ad, showing the
 * interstitial as soon as it has loaded. Menu actions open the compose screen, the rating dialog,
 * a share chooser and the developer's store page. Both rating paths set the Rate flag, which stops
 * the launch-count prompt from appearing again.
 */
package in.co.selnevo.chatbubblesdemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.one.EmojiOneProvider;
import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

public class start extends AppCompatActivity {
	private Toolbar toolbar;
	private NativeExpressAdView adView;
	private InterstitialAd interstitialAd;
	private FirebaseAnalytics analytics;
	
	/**
	 * Shows the interstitial only once it has finished loading; called from the ad listener's
	 * onAdLoaded.
	 */
	private void showInterstitialAd() {
		if (interstitialAd.isLoaded())
			interstitialAd.show();
	}

 /**
  * Preferences holding run, a launch counter that defaults to 1, and Rate, which is set once the
  * user chooses to rate.
  */
 private SharedPreferences prefs ;
		 /**
		  * Rating dialog built from rate_us_dialog. The close button only dismisses it. The rate
		  * button records Rate, opens this package's store page and then dismisses.
		  */
		 public void showRateDialog(){
		      final Dialog dialog = new Dialog(this);
		      dialog.setContentView(R.layout.rate_us_dialog);
		      dialog.setTitle("Custom Dialog");
		      final Button rate_app = (Button) dialog.findViewById(R.id.rate_app);

		      ImageButton close_rating_dialog = (ImageButton) dialog.findViewById(R.id.close_rating_dialog);

		      close_rating_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();					
				}
		      });

		      ((TextView)dialog.findViewById(R.id.rate_us_message)).setText(Html.fromHtml(getString(R.string.RateUsMessage)));
		      rate_app.setOnClickListener(new View.OnClickListener() {

			      @Override
			      public void onClick(View v) {
		              SharedPreferences.Editor ed = prefs.edit();
		              ed.putBoolean("Rate", true);
		              ed.commit();
		              Intent intent = new Intent(Intent.ACTION_VIEW);
		              // A market URI opens the store app; if no activity handles it, the catch
		              // retries with the store's web page.
		              intent.setData(Uri.parse("market://details?id=" + getApplicationInfo().packageName));
		              try {
		                  startActivity(intent);
		              } catch (ActivityNotFoundException e) {
		                  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationInfo().packageName)));
		              }
		              dialog.dismiss();
			      }
		      });

		      dialog.show();
		    }
		
		 /**
		  * Back does not finish this activity: it shows the rating dialog and then starts the home
		  * screen, so the activity moves to the background.
		  */
		 @Override
		    public void onBackPressed() {
		    	
				 showRateDialog();

			       Intent a = new Intent();
			        a.setAction(Intent.ACTION_MAIN);
			        a.addCategory(Intent.CATEGORY_HOME);
			        
			        startActivity(a); 
		    }
		 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("Runing", MODE_PRIVATE);
		 
		 
		
		 
		 
		
		 // Prompts when the stored count is a multiple of 10 and the user has not rated. On the
		 // first launch the default 1 is read (1 % 10 = 1, no prompt) and 2 is stored. The launch
		 // that reads 10 prompts and stores 11, and the next prompt comes at 20.
		 if((prefs.getInt("run", 1)%10)==0 && prefs.getBoolean("Rate", false)==false)
		 {
		 final AlertDialog.Builder builder = new AlertDialog.Builder(
				 start.this);
		 builder.setMessage(
		 "we would greatly appreciate it if you give us 5 stars rating");
		 builder.setCancelable(true);

		 builder.setPositiveButton("Rate",
		 new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int id) {
		 SharedPreferences.Editor ed = prefs.edit();
		 ed.putBoolean("Rate", true);
		 ed.commit();
		 try{
             startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
         } catch (ActivityNotFoundException e) {
             startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
         }
		 dialog.cancel();
		 }
		 });
		 builder.setNegativeButton("Later",
		 new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int id) {
		 dialog.cancel();
		 }
		 });

		 builder.create().show();
		 }
		 
		 
		 SharedPreferences.Editor ed= prefs.edit();
		 
		 ed.putInt("run", prefs.getInt("run", 1)+1);
		 // The edit has not been committed yet, so this logs the count read before the increment.
		 Log.i("731my",	 "Rate Counter:"+prefs.getInt("run", 1));
		 // commit writes synchronously, so the new count is saved before the rest of setup runs.
		 ed.commit();

        // Installed ahead of setContentView, so the emoji provider exists before any layout is
        // inflated.
        EmojiManager.install(new EmojiOneProvider());

		 this.setTitle(this.getResources().getString(R.string.app_name));
		 setContentView(R.layout.activity_start);

		 toolbar = (Toolbar) findViewById(R.id.toolbar);
		 setSupportActionBar(toolbar);

		 final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		 tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_camera_alt_transparent_24dp).setText("CAMERA"));
		 tabLayout.addTab(tabLayout.newTab().setText("CHATS"));
		 tabLayout.addTab(tabLayout.newTab().setText("STATUS"));
		 tabLayout.addTab(tabLayout.newTab().setText("CALLS"));


		 // Selects tab 1 (CHATS) to match the pager's starting page set below.
		 tabLayout.getTabAt(1).select();
		 tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);




		 analytics = FirebaseAnalytics.getInstance(this);


		 adView = (NativeExpressAdView) findViewById(R.id.adView);
		 adView.loadAd(new AdRequest.Builder().build());
		 interstitialAd = new InterstitialAd(this);
		 interstitialAd.setAdUnitId(getString(R.string.interstitial_fullscreen));
		 AdRequest adRequest = new AdRequest.Builder().build();
		 interstitialAd.loadAd(adRequest);
		 // The listener is attached after loadAd; because loading completes asynchronously,
		 // onAdLoaded then shows the ad as soon as it is ready.
		 interstitialAd.setAdListener(new AdListener(){
			 @Override
			 public void onAdLoaded(){
				 showInterstitialAd();
			 }
			 });

		 final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		 // The page count comes from the tab count (4), so pages and tabs match by index.
		 TabsPagerAdapter mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
		 viewPager.setAdapter(mAdapter);
		 viewPager.setCurrentItem(1);


		 // Keeps tabs and pages in step both ways: swiping updates the tab indicator, and the tab
		 // listener below moves the pager.
		 viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		 tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			 @Override
			 public void onTabSelected(TabLayout.Tab e) {
				 viewPager.setCurrentItem(e.getPosition());
			 }

			 @Override
			 public void onTabUnselected(TabLayout.Tab e) {

			 }

			 @Override
			 public void onTabReselected(TabLayout.Tab e) {

			 }
		 });
	 }
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.start_menu, menu);

		return super.onCreateOptionsMenu(menu);

	}

	@Override

	public void onDestroy() {

		if(adView!=null){				
		}
		super.onDestroy();

	}
	
	@Override

	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection

		switch (item.getItemId()) {

		case R.id.compose:

			Intent i = new Intent(this, CreateNew.class);

			startActivity(i);

			break;

			case R.id.call_icon:

				showRateDialog();

				break;

		case R.id.share:

			Intent intent =new Intent(Intent.ACTION_SEND);
			// The share text builds its store link from this app's package name.
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, "\nBest App To Create Fake #WhatsApp Conversations Ever\n\n" +
					"https://play.google.com/store/apps/details?id="+this.getPackageName()+"\n\n");
			startActivity(Intent.createChooser(intent, "choose one"));
			
			break;

			case R.id.MoreUsefulApp:

				try{
				// Uses the same market-then-web fallback as the rating dialog, with the developer
				// id string resource.
				this.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://developer?id="+this.getResources().getString(R.string.DevID))));
				}
				catch (ActivityNotFoundException e){
					this.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id="+this.getResources().getString(R.string.DevID))));
				}


				break;

		default:

			break;

		}

		// Every handled case uses break rather than returning true, so each selection also reaches
		// the superclass handler.
		return super.onOptionsItemSelected(item);

	}

	@Override

	public void onPause() {

		// Forwards the pause to the banner ad view before super.onPause; onResume forwards the
		// matching resume after super.onResume.
		if(adView!=null){

			adView.pause();

		}

		super.onPause();

	}

	@Override

	public void onResume() {

		super.onResume();
		if(adView!=null){

			adView.resume();

		}

	}



}
