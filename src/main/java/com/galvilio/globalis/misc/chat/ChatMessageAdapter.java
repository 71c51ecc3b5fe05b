package com.galvilio.globalis.misc.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.ChatMessage;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

import java.util.ArrayList;
import java.util.TreeSet;

import nl.overv.vreemden.R;

import events.ChatEvent;

import timber.log.Timber;

/**
 * Adapter for chat messages.
 */
public final class ChatMessageAdapter extends BaseAdapter {
	/**
	 * The set of indexes of messages received from remote.
	 */
	public final TreeSet<Integer> remotePositions = new TreeSet<>();

	/**
	 * The list is shared with the caller, not copied. Messages added outside addMessage skip the
	 * remote-index bookkeeping and the refresh.
	 */
	public final ArrayList<ChatMessage> messages;

	public final Context context;

	public ChatMessageAdapter(Context context, ArrayList<ChatMessage> messages) {
		this.messages = messages;
		this.context = context;
	}

	// Add a message to the end of the list
	public void addMessage(ChatMessage message) {
		messages.add(message);
		if (!message.local) {
			// Stores the new message's index, e.g. the fifth message is stored as 4.
			// getItemViewType relies on these indexes matching list positions.
			remotePositions.add(messages.size() - 1);
		}

		// Refresh list
		notifyDataSetChanged();

		// Notify listeners
		ChatEvent event = new ChatEvent(12);
		EventBus.getDefault().post(event);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids only stay stable while messages are only
		// appended.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the layouts getView inflates: 0 is local, 1 is remote. Views are recycled per
		// type, so a reused view always has the right layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return remotePositions.contains(position) ? 1 : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ChatMessage message = (ChatMessage) getItem(position);

		ViewHolder holder;

		// Check if holder already exists
		if (view == null) {
			// Inflate correct layout
			LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
			int type = getItemViewType(position);
			switch (type) {
				case 0:
					// Local view (from me)
					view = inflater.inflate(R.layout.chat_message_local, viewGroup, false);
					break;
				case 1:
					// Remote view (from subscribers)
					view = inflater.inflate(R.layout.chat_message_remote, viewGroup, false);
					break;
				default:
					// Unknown message type
					Timber.e(new Exception("Unknown chat message type"), "Type is %s", Integer.toString(type));
					// Unreachable while getItemViewType only returns 0 or 1.
					return null;
			}

			// Create and attach holder to view
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			// Use existing holder
			holder = (ViewHolder) view.getTag();
		}

		// Show correct image
		String imageUrl = message.imageUri;
		if (holder.imageView != null) {
			// The image view's tag holds the URL last loaded into it, so a reused view showing the
			// same image is not reloaded. A new view has no tag, so a message without an image
			// leaves the layout's visibility as it is.
			if (!Objects.equals(imageUrl, holder.imageView.getTag())) {
				holder.imageView.setTag(imageUrl);

				holder.imageView.setVisibility(imageUrl != null ? View.VISIBLE : View.GONE);
				if (imageUrl != null) {
					Context viewContext = viewGroup.getContext();
					Glide.with(viewContext)
						.asDrawable()
						.load(imageUrl)
						.centerCrop()
						.into(holder.imageView);
				}
			}
		} else {
			Timber.e(new NullPointerException("imageView not defined"));
		}

		// Show correct text
		if (holder.textView != null) {
			String text = message.text;
			// A message with neither text nor image shows a placeholder. An image-only message
			// hides the text view.
			if (text == null && imageUrl == null) {
				// Swap text for a message indicating that the message type is unknown
				text = context.getString(R.string.chat_unknown_message_type);
			}
			holder.textView.setText(text);
			holder.textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		} else {
			Timber.e(new NullPointerException("textView not defined"));
		}

		return view;
	}

	/**
	 * Holder responsible for caching all views so they don't have to be found each time a view is
	 * reused.
	 */
	public static class ViewHolder {
		@BindView(R.id.text)
		TextView textView;

		@BindView(R.id.image)
		ImageView imageView;

		public ViewHolder(View layout) {
			ButterKnife.bind(this, layout);
		}
	}
}
