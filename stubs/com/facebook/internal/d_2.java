// Stand-in for the Facebook SDK's CallbackManager implementation under its minified name
// (com.facebook.internal.d): a manager's own result callbacks by request code, and the static ones.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class d_2 implements CallbackManager {

    /** The lock the static callbacks are read and written under. */
    public static final b_2 b = new b_2();
    /** Callbacks by request code for results no manager's own callback takes. */
    public static final HashMap<Integer, a_2> c = new HashMap<>();

    /** This manager's callbacks by request code. */
    public final Map<Integer, a_2> a = new HashMap<>();

    /** Takes an activity result. */
    public interface a_2 {
        boolean a(Intent data, int resultCode);
    }

    public static final class b_2 {
    }

    /** The request codes the SDK's screens are started with, as offsets from the SDK's base code. */
    public enum c_2 {
        Login(0);

        private final int offset;

        c_2(int offset) {
            this.offset = offset;
        }

        public int a() {
            return 0xface + offset;
        }
    }
}
