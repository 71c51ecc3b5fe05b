/*
 * Fills a message row holder's text and image fields from a row view. It uses plain findViewById,
 * so a layout lacking one of these ids leaves that field null instead of failing, and getView
 * checks both fields for that case. unbind clears nothing.
 */
package com.galvilio.globalis.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.inmobi.ads.R;

import butterknife.internal.Utils;

public class MatchMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MatchMessageAdapter$ViewHolder_ViewBinding(MatchMessageAdapter.ViewHolder holder, View view) {
        holder.textView = Utils.castView(view.findViewById(R.id.text), R.id.text, "field 'textView'", TextView.class);
        holder.imageView = Utils.castView(view.findViewById(com.karumi.dexter.R.id.image), com.karumi.dexter.R.id.image,
                "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
