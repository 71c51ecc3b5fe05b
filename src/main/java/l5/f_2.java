package l5;

import android.os.Bundle;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * The app's keyboard-content listeners, by kind: 12 takes images a keyboard commits into a
 * SmartEditText; its InputContentListener has nothing to take them with, so they are refused.
 */
public final class f_2 implements InputConnectionCompat.OnCommitContentListener {

    private final Object target;
    private final int kind;

    public f_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        switch (kind) {
            case 12:
                // Returning false reports the content as not handled; the target, content and
                // flags go unused.
                return false;
            default:
                // Any kind but 12 throws, so a new kind needs its own case.
                throw new IllegalArgumentException("Unknown listener kind " + kind);
        }
    }
}
