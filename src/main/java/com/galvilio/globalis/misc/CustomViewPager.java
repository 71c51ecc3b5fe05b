package com.galvilio.globalis.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * This two-argument constructor lets the pager be inflated from layout XML.
     */
    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // Ignore focus requests so the pager does not scroll to a focused child
    @Override
    public final void requestChildFocus(View child, View focused)
    {
    }
}
