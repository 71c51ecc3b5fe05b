package com.galvilio.globalis.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import base.BaseDialogFragment;

import nl.overv.vreemden.R;

/**
 * Picks the greatest distance (km) to a partner, or none; the listener reads it when the dialog
 * closes.
 */
public class DiscoverFilterDistanceDialog extends BaseDialogFragment {
    /**
     * The steps the slider offers; step 0 is no limit.
     */
    public static final int[] DISTANCES = {0, 10, 25, 50, 100, 250, 500, 1000};

    /**
     * Kilometres, or null for no limit.
     */
    public Integer selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_filter_distance_dialog, container, false);
        ((Toolbar) view.findViewById(R.id.toolbar)).setTitle(R.string.filter_distance);
        view.findViewById(R.id.confirmButton).setOnClickListener(v -> dismiss());

        TextView text = view.findViewById(R.id.distanceText);
        SeekBar seekBar = view.findViewById(R.id.distanceSeekBar);
        // Progress runs from 0 to 7, one value per entry of DISTANCES.
        seekBar.setMax(DISTANCES.length - 1);
        // The nearest step at or above the current distance.
        int step = 0;
        // Rounds up to a step. For example, 30 gives step 3 (50 km), and 2000 stops at step 7
        // (1000 km).
        while (selected != null && step < DISTANCES.length - 1 && DISTANCES[step] < selected) {
            step++;
        }
        seekBar.setProgress(step);
        text.setText(formatDistance(getContext(), selected, true));
        // Attached after setProgress, so the initial position does not round selected. A stored 30
        // stays 30 until the slider moves.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Step 0 maps to null, not DISTANCES[0], so the listener sees "no limit".
                selected = progress > 0 ? DISTANCES[progress] : null;
                text.setText(formatDistance(getContext(), selected, true));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return view;
    }

    /**
     * The distance in km, 0 for none.
     */
    public int getDistance() {
        // A null distance reads as 0.
        return selected != null ? selected : 0;
    }

    /**
     * "Within N km"; no distance gives "Any distance" when orAny, else null.
     */
    public static String formatDistance(Context context, Integer distance, boolean orAny) {
        if (distance == null) {
            return orAny ? context.getString(R.string.filter_distance_any) : null;
        }
        return context.getString(R.string.filter_distance_km, distance);
    }
}
