/*
 * Shows a list of share targets and sends a fixed promotional text to the one chosen. Tapping one
 * of the first four rows builds an ACTION_SEND text intent pinned to that app's package. If that
 * app is not installed, the ActivityNotFoundException leads to a toast and then the system chooser
 * with the same text. The last row, and any other position, goes straight to the chooser. The
 * order of shareNames and shareIcons must match the switch cases.
 */
package in.co.selnevo.chatbubblesdemo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

public class ShareFragment extends Fragment {

	private View rootView;
	private ListView shareList;
	private ShareAdapter shareAdapter;
	/**
	 * Parallel to shareIcons: index i is the label for icon i and for switch case i.
	 */
	private String [] shareNames ={"Facebook","Twitter","Whatsapp","Telegram","Other"};
    private Integer[] shareIcons ={R.drawable.facebook_logo,R.drawable.twitter_logo,R.drawable.whatsapp_logo,R.drawable.telegram_logo,R.drawable.ic_share_black_24dp};
    /**
     * The body sent by every share path.
     */
    private String shareText = "With WhatsFake you can fake WhatsApp messages with anyone in the world! Download it now from:\nhttps://play.google.com/store/apps/details?id=com.example.chatapp";


	private void shareToTwitter()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage limits the intent to one app, so startActivity throws
        // ActivityNotFoundException when that app is absent rather than showing a picker.
        intent.setPackage("com.twitter.android");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        try{
            getActivity().startActivity(intent);
        }
        catch (ActivityNotFoundException e){
            Toast.makeText(this.getContext(), "Twitter have not been installed.", Toast.LENGTH_SHORT).show();
            // Falls back to the chooser so the text can still be shared through another app.
            shareViaChooser();
        }
    }

    private void shareToWhatsapp()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            getActivity().startActivity(intent);
        }
        catch (ActivityNotFoundException e){
            Toast.makeText(this.getContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
            shareViaChooser();
        }
    }

    private void shareToTelegram()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("org.telegram.messenger");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            getActivity().startActivity(intent);
        }
        catch (ActivityNotFoundException e){
            Toast.makeText(this.getContext(), "Telegram have not been installed.", Toast.LENGTH_SHORT).show();
            shareViaChooser();
        }
    }

    private void shareToFacebook()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.katana");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        try
        {
            getActivity().startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this.getContext(), "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
            shareViaChooser();
        }
    }

    private void shareViaChooser(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // Wrapping the intent in createChooser shows the picker every time, even when the user has
        // set a default handler.
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates the status_tab layout, which must contain share_listview.
		rootView = inflater.inflate(R.layout.status_tab, container, false);


		shareList = (ListView)rootView.findViewById(R.id.share_listview);
		shareAdapter = new ShareAdapter(getActivity(), shareNames, shareIcons);
		shareList.setAdapter(shareAdapter);
		shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions 0 to 3 follow the shareNames order; position 4 (Other) takes the
				// default branch.
				switch (position)
                {

                    case 0:
                        shareToFacebook();
                      break;
                    case 1:
                        shareToTwitter();
                        break;
                    case 2:
                        shareToWhatsapp();
                      break;
                    case 3:
                        shareToTelegram();
                      break;
                    default:
                        shareViaChooser();
                        break;
                }

				// Runs after the share path; for example, tapping position 2 toasts the third
				// label in shareNames.
				Toast.makeText(ShareFragment.this.getContext(), shareNames[position], Toast.LENGTH_SHORT).show();
			}
		});

		return rootView;
	}
}
