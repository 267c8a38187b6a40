/*
 * Shows the stored chats in a plain ListView built in code, and opens ChatActivity for the row
 * that is tapped. The adapter is rebuilt from a fresh database query on every resume, so chats
 * added on another screen, such as CreateNew, appear when the user comes back.
 */
package in.co.selnevo.chatbubblesdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import in.co.selnevo.chatbubblesdemo.database.DatabaseHelper;

public class ChatsFragment extends Fragment {

	private ListView chatsList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		chatsList = new ListView(getActivity());
		chatsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent i = new Intent(getActivity(), ChatActivity.class);
				// The extra is the row id that the adapter reports for the tapped position, passed
				// as a long under the key "chatID".
				i.putExtra("chatID", id);
				startActivity(i);
			}
		});
		return chatsList;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreateView has already assigned chatsList by the time this runs.
		chatsList.setAdapter(new ChatListAdapter(getActivity(), new DatabaseHelper(getActivity()).getChats()));
	}
}
