/*
 * Builds and shows a custom Toast from a message and a style resource. showToast inflates a layout
 * and reads background, stroke, corner, length, gravity, text, font and icon attributes from the
 * style into the public fields. It applies them to the inflated layout's background and text view,
 * recycles the attributes, then shows a new Toast whose view is that inflated layout, not this
 * LinearLayout. The constructor only stores its arguments; style values replace the fields they
 * cover.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;

import androidx.core.text.TextUtilsCompat;

import nl.overv.vreemden.R;


import androidx.core.widget.TextViewCompat;

@SuppressLint("ViewConstructor")
public final class StyledToast extends LinearLayout {
    public int backgroundColor;
    public int cornerRadius;
    public int duration;
    public int endIconRes;
    public int fontResId;
    public int gravity;
    public boolean hasTextSize = false;
    public TypedArray styledAttrs;
    public int startIconRes;
    public int strokeColor;
    public int strokeWidth;
    public LinearLayout rootLayout;
    public TextView messageView;
    public Toast toast;
    public int textColor;
    public float textSize;
    public boolean boldText;
    public boolean fullBackground;
    public final int styleRes;
    public final String message;

    /**
     * duration holds only while styleRes is 0. A non-zero style replaces it with the style's
     * stLength, which defaults to 0.
     */
    public StyledToast(int duration,int styleRes, Context context, String message) {
        super(context);
        this.message = message;
        this.duration = duration;
        this.styleRes = styleRes;
    }

    /**
     * Each call inflates a fresh layout, reads the style again and creates a new Toast. The fields
     * keep the last call's values.
     */
    public final void showToast() {
        View view=View.inflate(getContext(), R.layout.styleable_layout, null);
        // The view is inflated with no parent, so getRootView returns the inflated view itself.
        rootLayout = (LinearLayout) view.getRootView();
        messageView = (TextView) view.findViewById(R.id.textview);
        int style = styleRes;
        // The attributes are obtained only for a positive style and are recycled near the end of
        // this method. Every style read must happen before that recycle.
        if (style > 0) {
            styledAttrs = getContext().obtainStyledAttributes(styleRes, R.styleable.StyleableToast);
        }
        if (style != 0) {
            int color = ContextCompat.getColor(getContext(), R.color.default_background_color);
            int dimension = (int) getResources().getDimension(R.dimen.default_corner_radius);
            // Attribute indices must match the order of R.styleable.StyleableToast.
            fullBackground = styledAttrs.getBoolean(R.styleable.StyleableToast_stSolidBackground, false);
            backgroundColor = styledAttrs.getColor(R.styleable.StyleableToast_stColorBackground, color);
            cornerRadius = (int) styledAttrs.getDimension(R.styleable.StyleableToast_stRadius, dimension);
            // Any later setting of duration is lost when a style is used. For example, a style
            // without stLength gives 0, which becomes a short toast.
            duration = styledAttrs.getInt(R.styleable.StyleableToast_stLength, 0);
            // Gravity falls back to BOTTOM when the style does not set it.
            gravity = styledAttrs.getInt(R.styleable.StyleableToast_stGravity, Gravity.BOTTOM);
            int gravityAttr = gravity;
            // style value 1 means centered, 2 means top; anything else is used as given
            if (gravityAttr == 1) {
                gravity = Gravity.CENTER;
            } else if (gravityAttr == 2) {
                gravity = Gravity.TOP;
            }
            // The stroke is set only when the style gives both a colour and a width. Either one
            // alone leaves the width 0, so no stroke is drawn.
            if (styledAttrs.hasValue(R.styleable.StyleableToast_stStrokeColor) && styledAttrs.hasValue(R.styleable.StyleableToast_stStrokeWidth)) {
                strokeWidth = (int) styledAttrs.getDimension(R.styleable.StyleableToast_stStrokeWidth, 0.0f);
                strokeColor = styledAttrs.getColor(R.styleable.StyleableToast_stStrokeColor, 0);
            }

        }
        // mutate keeps these changes from reaching other users of the same drawable state. The
        // layout's background must be a GradientDrawable, or the cast fails.
        GradientDrawable gradientDrawable = (GradientDrawable) rootLayout.getBackground().mutate();
        gradientDrawable.setAlpha(getResources().getInteger(R.integer.defaultBackgroundAlpha));
        if (strokeWidth > 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        // cornerRadius starts at 0, so with no style this test still passes and the corners are
        // set square. With a style, the default comes from R.dimen.default_corner_radius.
        if (cornerRadius > -1) {
            gradientDrawable.setCornerRadius((float) cornerRadius);
        }
        // A colour of 0, which is what an unstyled toast has, keeps the layout's own background
        // colour.
        if (backgroundColor != 0) {
            gradientDrawable.setColor(backgroundColor);
        }

        if (fullBackground) {
            gradientDrawable.setAlpha(getResources().getInteger(R.integer.fullBackgroundAlpha));
        }
        rootLayout.setBackground(gradientDrawable);
        if (style != 0) {
            // With no stTextColor the view's current colour is read back, so setTextColor below
            // reapplies the same colour.
            textColor = styledAttrs.getColor(R.styleable.StyleableToast_stTextColor, messageView.getCurrentTextColor());
            boldText = styledAttrs.getBoolean(R.styleable.StyleableToast_stTextBold, false);
            textSize = styledAttrs.getDimension(R.styleable.StyleableToast_stTextSize, 0.0f);
            fontResId = styledAttrs.getResourceId(R.styleable.StyleableToast_stFont, 0);
            hasTextSize = textSize > 0.0f;
        }
        messageView.setText(message);
        if (textColor != 0) {
            messageView.setTextColor(textColor);
        }
        if (textSize > 0.0f) {
            // getDimension returns pixels, so a size from the style is applied in PX. SP is used
            // only if textSize is positive while hasTextSize is false.
            messageView.setTextSize(hasTextSize ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (fontResId > 0) {
            Context context = getContext();
            // A restricted context yields a null typeface, and the view then uses its default
            // family with the chosen bold or normal style.
            messageView.setTypeface(context.isRestricted() ? null : ResourcesCompat.getFont(context, fontResId), boldText ? Typeface.BOLD : Typeface.NORMAL);
        }
        // Bold without a custom font keeps the current typeface and only adds bold. With a font,
        // bold was already applied in the call above.
        if (boldText && fontResId == 0) {
            TextView textView = messageView;
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        if (style != 0) {
            startIconRes = styledAttrs.getResourceId(R.styleable.StyleableToast_stIconStart, 0);
            endIconRes = styledAttrs.getResourceId(R.styleable.StyleableToast_stIconEnd, 0);
        }
        int verticalPadding = (int) getResources().getDimension(R.dimen.toast_vertical_padding);
        int iconSidePadding = (int) getResources().getDimension(R.dimen.toast_horizontal_padding_icon_side);
        int emptySidePadding = (int) getResources().getDimension(R.dimen.toast_horizontal_padding_empty_side);
        int iconSize = (int) getResources().getDimension(R.dimen.icon_size);
        // the side holding the icon gets the icon padding, mirrored for right-to-left locales
        if (startIconRes != 0) {
            Drawable startIcon = ContextCompat.getDrawable(getContext(), startIconRes);
            if (startIcon != null) {
                startIcon.setBounds(0, 0, iconSize, iconSize);
                // Relative drawables put the icon at the start edge in either direction, but
                // padding is not relative, so left and right are swapped by hand for right-to-left
                // locales.
                TextViewCompat.setCompoundDrawablesRelative(messageView, startIcon, null, null, null);

                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    rootLayout.setPadding(emptySidePadding, verticalPadding, iconSidePadding, verticalPadding);
                } else {

                    rootLayout.setPadding(iconSidePadding, verticalPadding, emptySidePadding, verticalPadding);
                }
            }
        }
        // Setting the end icon clears the start drawable. When both icons are set, the block below
        // restores them together.
        if (endIconRes != 0) {
            Drawable endIcon = ContextCompat.getDrawable(getContext(), endIconRes);
            if (endIcon != null) {
                endIcon.setBounds(0, 0, iconSize, iconSize);
                TextViewCompat.setCompoundDrawablesRelative(messageView, null, null, endIcon, null);
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    rootLayout.setPadding(iconSidePadding, verticalPadding, emptySidePadding, verticalPadding);
                } else {

                    rootLayout.setPadding(emptySidePadding, verticalPadding, iconSidePadding, verticalPadding);
                }

            }
        }
        // With both icons present, both are loaded again and set at once, and both sides get icon
        // padding. This overrides the single-icon padding set above.
        if (!(startIconRes == 0 || endIconRes == 0)) {
            Drawable startIcon = ContextCompat.getDrawable(getContext(), startIconRes);
            Drawable endIcon = ContextCompat.getDrawable(getContext(), endIconRes);
            if (!(startIcon == null || endIcon == null)) {
                startIcon.setBounds(0, 0, iconSize, iconSize);
                endIcon.setBounds(0, 0, iconSize, iconSize);
                TextViewCompat.setCompoundDrawablesRelative(messageView, startIcon, null, endIcon, null);
                rootLayout.setPadding(iconSidePadding, verticalPadding, iconSidePadding, verticalPadding);
            }
        }
        // Recycled after the last attribute read, since a recycled TypedArray must not be read
        // again.
        TypedArray typedArray = styledAttrs;
        if (typedArray != null) {
            typedArray.recycle();
        }
        toast= new Toast(getContext());
        int toastGravity = gravity;
        // CENTER gets a y offset of 0; any other gravity keeps the toast's default y offset.
        toast.setGravity(toastGravity, 0, toastGravity == Gravity.CENTER ? 0 : toast.getYOffset());
        // Only LENGTH_LONG (1) gives a long toast. Every other value, such as 0 or 2, gives a
        // short one.
        toast.setDuration(duration != Toast.LENGTH_LONG ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setView(rootLayout);
        toast.show();
    }

}
