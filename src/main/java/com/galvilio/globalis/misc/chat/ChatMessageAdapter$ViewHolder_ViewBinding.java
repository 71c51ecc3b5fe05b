/*
 * Binds the text and image fields of a chat message row's ViewHolder; ButterKnife.bind in the
 * ViewHolder constructor reaches this constructor.
 */
package com.galvilio.globalis.misc.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.inmobi.ads.R;

public class ChatMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ChatMessageAdapter$ViewHolder_ViewBinding(ChatMessageAdapter.ViewHolder target, View source) {
    // These are plain findViewById lookups, so a row without either id leaves that field null, and
    // getView checks both fields before use.
    target.textView = Utils.castView(source.findViewById(R.id.text), R.id.text, "field 'textView'", TextView.class);
    target.imageView = Utils.castView(source.findViewById(com.karumi.dexter.R.id.image), com.karumi.dexter.R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
