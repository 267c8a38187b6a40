/*
 * Turns two parallel arrays, labels and drawable resource ids, into list rows. Position i shows
 * names[i] beside icons[i]; names sets the row count through the superclass, so icons needs at
 * least as many entries.
 */
package in.co.selnevo.chatbubblesdemo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

public class ShareAdapter extends ArrayAdapter<String> {

	private final Activity activity;
	private final String[] names;
	private final Integer[] icons;


	public ShareAdapter(Activity activity, String[] names, Integer[] icons) {

		super(activity, R.layout.share_list_item, names);

		this.activity = activity;
		this.names=names;
		this.icons=icons;

	}

	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();

		View rowView= inflater.inflate(R.layout.share_list_item, null, true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.name);

		ImageView logo = (ImageView) rowView.findViewById(R.id.logo);

		txtTitle.setText(names[position]);
		
		// icons holds resource ids, so setImageResource resolves the drawable itself.
		logo.setImageResource(icons[position]);
		
		
       		

		return rowView;

	}
}
