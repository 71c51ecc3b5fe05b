/*
 * Renders chat messages from a Realm collection into list rows, using either a local-sender layout
 * or a remote-sender layout. getItemViewType compares each message's sender type with the
 * localType given at construction. getView uses that type only when inflating a new row, since a
 * recycled row keeps its layout and the list hands back only rows of the same type. Each row's
 * ViewHolder is stored as the view tag, and the image view's own tag remembers the loaded URL so
 * rebinding the same message does not reload it.
 */
package com.galvilio.globalis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.n1_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import gc.ChatMessage;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;

import java.util.Objects;

import java.util.List;

import nl.overv.vreemden.R;

import timber.log.Timber;

/**
 * Adapter for rendering the provided chat messages in the chat view.
 */
public final class MatchMessageAdapter extends RealmBaseAdapter<ChatMessage> implements ListAdapter {
    public final Context context;

    /**
     * This is the current user's sender type: a message with an equal sender type is drawn as
     * local. If it is null, every row gets type 0.
     */
    public final Byte localType;

    public MatchMessageAdapter(Context context, OrderedRealmCollection<ChatMessage> data, Byte localType) {
        super(data);

        this.context = context;
        this.localType = localType;
    }

    @Override
    public final int getViewTypeCount() {
        // Three types exist: 0 (side unknown), 1 (local) and 2 (remote). The list recycles rows
        // per type, so every value getItemViewType returns must be below this count.
        return 3;
    }

    @Override
    public final int getItemViewType(int position) {
        List<ChatMessage> adapterData = this.adapterData;
        if (adapterData == null) {
            n1_2.p("AdapterData is null");
            return 0;
        }
        ChatMessage message = adapterData.get(position);
        if (message == null) return 0;
        if (localType == null || message.getSenderType() == null) return 0;
        // With localType 1, a message with sender type 1 gives view type 1 (local) and sender type
        // 2 gives 2 (remote); a null on either side, or a null message, gives 0.
        return localType.equals(message.getSenderType()) ? 1 : 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // Access message
        List<ChatMessage> adapterData = this.adapterData;
        if (adapterData == null) {
            Timber.e(new NullPointerException("AdapterData is null"));
            // There is nothing to bind, so the passed row is returned unchanged.
            return convertView;
        }
        ChatMessage message = adapterData.get(position);

        // Prepare for showing the item
        ViewHolder holder;
        if (convertView == null) {
            // Initialize the view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Type 0 (side unknown) is drawn as a remote row, so the list never gets a null row.
            switch (type) {
                case 1: // Local message
                    convertView = inflater.inflate(R.layout.chat_message_local, parent, false);
                    break;
                case 2: // Remote message
                    convertView = inflater.inflate(R.layout.chat_message_remote, parent, false);
                    break;
                default:
                    Timber.e(new Exception("Unknown chat message type"), "Type is %s", Integer.toString(type));
                    convertView = inflater.inflate(R.layout.chat_message_remote, parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Reuse existing view
            holder = (ViewHolder) convertView.getTag();
        }

        // Load image if needed
        String imageUrl = message.getImageUrl();
        if (holder.imageView == null) Timber.e(new NullPointerException("imageView not defined"));
        // The tag holds the URL last shown in this image view, and loading is skipped when it
        // matches. For example, a recycled row moving from an image message to a text-only one
        // compares a URL with null, so the image is hidden and the tag reset to null.
        if (holder.imageView != null && !Objects.equals(imageUrl, holder.imageView.getTag())) {
            // Load image
            holder.imageView.setTag(imageUrl);
            holder.imageView.setVisibility(imageUrl != null ? View.VISIBLE : View.GONE);
            if (imageUrl != null) {
                // Load image
                Context context = parent.getContext();
                Glide.with(context).load(imageUrl).into(holder.imageView);
            }
        }

        // Show unknown message text if we don't know how to render this message
        if (holder.textView == null) Timber.e(new NullPointerException("textView not defined"));
        if (holder.textView != null) {
            String text = message.getText();
            // The fallback text is used only when a message has neither text nor image; an
            // image-only message keeps a null text, which hides the text view.
            if (text == null && imageUrl == null) {
                text = context.getString(R.string.chat_unknown_message_type);
            }
            holder.textView.setText(text);
            holder.textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    /**
     * This and notifyDataSetInvalidated only pass the call to RealmBaseAdapter.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    /**
     * Holds a row's views and is stored as the row's tag so a recycled row is not searched again.
     * ButterKnife.bind fills it through MatchMessageAdapter$ViewHolder_ViewBinding, so either
     * field can be null.
     */
    public static class ViewHolder {
        @BindView(R.id.image)
        ImageView imageView;

        @BindView(R.id.text)
        TextView textView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
