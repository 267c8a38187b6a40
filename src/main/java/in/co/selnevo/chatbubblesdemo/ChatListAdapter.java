/*
 * Backs a chat list: each row shows a contact's name, a last-message line, a time and a photo.
 * getView inflates a new row on each call. It fills the last-message line either with a typing
 * marker or with the latest stored message, fetched through the DatabaseHelper. It then decodes
 * the contact photo from the app's private files into a bitmap. The list given to the constructor
 * is held by reference, so counts and ids follow whatever that list holds.
 */
package in.co.selnevo.chatbubblesdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vanniktech.emoji.EmojiTextView;
import com.whats_fake_chat_simulator.fake_conversation_whatsap.R;

import in.co.selnevo.chatbubblesdemo.database.DatabaseHelper;
import in.co.selnevo.chatbubblesdemo.model.Contact;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {

	Context ctx;
	List<Contact> Chats;
	/**
	 * Created once per adapter and queried on every getView call for the last message text.
	 */
	DatabaseHelper messageStore;
	/**
	 * Static, so every instance uses the inflater set by the adapter constructed most recently.
	 */
	private static LayoutInflater inflater=null;
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm a");
	
	public ChatListAdapter(Activity activity,List<Contact> chats) {
		Chats=chats;
		ctx=activity;
		messageStore = new DatabaseHelper(ctx);
		  inflater = (LayoutInflater)ctx.
	        		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public int getCount(){
		return Chats.size();
	}

	@Override
	public Object getItem(int position){
		return Chats.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are contact ids, not positions.
		return Chats.get(position).getId();
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		ChatRowHolder holder=new ChatRowHolder();
	    View rowView = inflater.inflate(R.layout.chats_list, parent, false);
	    holder.chatName=(TextView) rowView.findViewById(R.id.ChatName);
	    
	    holder.lastMessage=(EmojiTextView) rowView.findViewById(R.id.LastMessage);
	    // An isTyping value of 1 shows the typing marker in the typing colour; any other value
	    // falls through to the stored last message.
	    if (Chats.get(position).getIsTyping()==1)
	    { holder.lastMessage.setText("Typing...");
	    holder.lastMessage.setTextColor(ctx.getResources().getColor(R.color.typing));}
	    else
	    {holder.lastMessage.setText(messageStore.getLastMessage(Chats.get(position).getId()).getText());
	    }
	    holder.lastMessageTime=(TextView) rowView.findViewById(R.id.LastMessageTime);
	    // A contact with no recorded time shows a fixed placeholder time instead.
	    if (Chats.get(position).getLastMessageTime()==null)
	    {
	    	holder.lastMessageTime.setText("00:00 AM");}
	    else
	    
	    
	    	holder.lastMessageTime.setText(Chats.get(position).getLastMessageTime());
	    
	    holder.chatName.setText(Chats.get(position).getName());
	    holder.photo=(ImageView) rowView.findViewById(R.id.Photo);
	    try {
	    	
	    	// getPhoto is used as a file name in the app's private files directory. The file is
	    	// read fully into memory in 1 KB chunks before decoding. If opening or reading throws,
	    	// the catch leaves the layout's own image in place.
	    	FileInputStream fis = ctx.openFileInput(Chats.get(position).getPhoto());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    byte[] buffer = new byte[1024];
		    int len = 0;
		    while ((len = fis.read(buffer)) != -1) {
		    	bos.write(buffer, 0, len);
		    }
		    fis.close();
		    byte[] array = bos.toByteArray();
		    // ARGB_8888 asks for 4 bytes per pixel with a full alpha channel.
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    
		    Bitmap bitmap = BitmapFactory.decodeByteArray(array, 0, array.length,options);
		    holder.photo.setImageBitmap(bitmap);
		} catch (Exception e) {}
		return rowView;
	}
	/**
	 * Groups the four views of one row; a new holder is built on each getView call and is not
	 * attached to the row.
	 */
	public class ChatRowHolder{
		TextView chatName;
		ImageView photo;
		EmojiTextView lastMessage;
		TextView lastMessageTime;
	}
	
}
