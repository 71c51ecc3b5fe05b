package com.galvilio.globalis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.impl.sdk.ad.f_2;
import com.galvilio.globalis.activities.SetupActivity;

import java.util.ArrayList;

import nl.overv.vreemden.R;

/**
 * Fragment presenting the introduction screen of the setup process.
 */
public class IntroductionFragment extends Fragment {

    // Container for the photos
    @BindView(R.id.photosFirstRow)
    LinearLayout photosFirstRow;

    @BindView(R.id.photosSecondRow)
    LinearLayout photosSecondRow;

    @BindView(R.id.photosThirdRow)
    LinearLayout photosThirdRow;

    // Default listener
    public static final f_2 DEFAULT_LISTENER = new f_2(17);

    // Listener notified when the user continues
    public SetupListener listener = DEFAULT_LISTENER;

    /**
     * Interface for a listener notified when the user continues from a setup fragment.
     */
    public interface SetupListener {

        /**
         * Called when the user continues from the given fragment.
         *
         * @param fragment Fragment instance
         */
        void onProfileComplete(Fragment fragment);

    }

    /**
     * The host must be a SetupActivity; any other context makes the cast below throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Remember activity as listener
        listener = (SetupActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.setup_introduction_fragment, container, false);
        // Must stay ahead of the loops below, which read the three row fields.
        ButterKnife.bind(this, view);

        // Round photos
        ArrayList<ImageView> photos = new ArrayList<>();

        // Every child of each row is cast to ImageView, so a child of another type in the layout
        // throws ClassCastException here.
        for (int i = 0; i < photosFirstRow.getChildCount(); i++)
            photos.add((ImageView) photosFirstRow.getChildAt(i));

        for (int i = 0; i < photosSecondRow.getChildCount(); i++)
            photos.add((ImageView) photosSecondRow.getChildAt(i));

        for (int i = 0; i < photosThirdRow.getChildCount(); i++)
            photos.add((ImageView) photosThirdRow.getChildAt(i));

        for (ImageView photo : photos) {
            // Clips each photo to its outline, which gives it the rounded shape.
            photo.setClipToOutline(true);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped when detached; when attached, the host is still assumed to be a SetupActivity.
        if (getActivity() != null) {
            ((SetupActivity) getActivity()).updateActionBar(R.string.app_name, false);
        }
    }

    @OnClick(R.id.continueButton)
    public void onContinueButtonClick() {
        // Goes to the host activity once onAttach has run; before that the default listener
        // receives the call.
        listener.onProfileComplete(this);
    }
}
