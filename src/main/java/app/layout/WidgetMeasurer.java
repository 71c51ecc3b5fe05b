/*
 * Measures constraint-layout widgets through a listener and writes the results back onto each
 * widget. measure copies a widget's r0, o() and i() into the reused measureState, hands it to the
 * listener, then applies what the listener reported. layoutContainer calls K and H on a layout
 * while keeping its d0 and e0, then stores the measure value on the container and calls N.
 * collectMatchWidgets gathers the child widgets whose r0 holds 3 on either axis.
 */
package app.layout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import w.d_2;
import w.e_2;

public final class WidgetMeasurer {
    public final e_2 container;
    public final ArrayList<d_2> widgets = new ArrayList<>();
    /**
     * One state object is reused for every measure call, so its fields only hold until the next
     * call.
     */
    public final MeasureState measureState = new MeasureState();

    public WidgetMeasurer(final e_2 container) {
        this.container = container;
    }

    public final boolean measure(final int measureMode, final d_2 widget, final MeasureListener measureListener) {
        measureState.horizontalBehavior = widget.r0[0];
        measureState.verticalBehavior = widget.r0[1];
        measureState.width = widget.o();
        measureState.height = widget.i();
        measureState.measured = false;
        measureState.measureMode = measureMode;

        // Behaviour 3 on an axis with a positive Y marks that axis as ratio-driven. If u_3 for
        // that axis is also 4, the behaviour handed to the listener becomes 1, e.g. r0[0]=3, Y=1.5
        // and u_3[0]=4 give horizontalBehavior 1.
        final boolean w = measureState.horizontalBehavior == 3;
        final boolean h = measureState.verticalBehavior == 3;
        final boolean horizontalUseRatio = w && widget.Y > 0.0f;
        final boolean verticalUseRatio = h && widget.Y > 0.0f;

        if (horizontalUseRatio && widget.u_3[0] == 4) {
            measureState.horizontalBehavior = 1;
        }
        if (verticalUseRatio && widget.u_3[1] == 4) {
            measureState.verticalBehavior = 1;
        }

        ((ConstraintLayout.b_2) measureListener).b(widget, measureState);

        widget.K(measureState.x);
        widget.H(measureState.y);
        widget.F = measureState.wrapped;
        widget.c0 = measureState.baseline;
        widget.F = widget.c0 > 0;
        // measureMode is cleared after the listener returns; the result is whatever the listener
        // left in measured.
        measureState.measureMode = 0;

        return measureState.measured;
    }

    public final void layoutContainer(final e_2 layout, final int measure, final int x, final int y) {
        // d0 and e0 are zeroed around the K and H calls and then restored, with negative saved
        // values replaced by 0, e.g. a saved -5 becomes 0 and 40 stays 40.
        final int prevWidth = layout.d0;
        final int prevHeight = layout.e0;
        layout.d0 = 0;
        layout.e0 = 0;

        layout.K(x);
        layout.H(y);
        if (prevWidth < 0) {
            layout.d0 = 0;
        } else {
            layout.d0 = prevWidth;
        }

        if (prevHeight < 0) {
            layout.e0 = 0;
        } else {
            layout.e0 = prevHeight;
        }

        // The measure argument goes to container.v0, not to layout, before container.N() runs.
        container.v0 = measure;
        container.N();
    }

    /**
     * Rebuilds widgets from scratch on every call, then sets u0.b on the inner container.
     */
    public final void collectMatchWidgets(final e_2 innerContainer) {
        widgets.clear();
        for (int i = 0, size = innerContainer.s0.size(); i < size; ++i) {
            final d_2 widget = innerContainer.s0.get(i);
            if (widget.r0[0] == 3 || widget.r0[1] == 3) {
                widgets.add(widget);
            }
        }
        innerContainer.u0.b = true;
    }

    /**
     * Carries no methods; measure casts it to ConstraintLayout.b_2 to call it.
     */
    public interface MeasureListener {
    }

    public static final class MeasureState {
        /**
         * measure fills the behaviours, width, height and measureMode before the listener call; x,
         * y, baseline, wrapped and measured are read back after it.
         */
        public int horizontalBehavior;
        public int verticalBehavior;
        public int width;
        public int height;
        public int x;
        public int y;
        public int baseline;
        public boolean wrapped;
        public boolean measured;
        public int measureMode;
    }
}
