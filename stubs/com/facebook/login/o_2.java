// Stand-in for the Facebook SDK's LoginClient under its minified name (com.facebook.login.o): a
// sign-in request (d_2), handed to FacebookActivity, and the result codes of a sign-in (e_2.a_2).
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Set;

public final class o_2 {

    /**
     * This stub has no CREATOR field, so a request it writes to a Parcel can't be read back from
     * one, unlike the SDK's LoginClient.Request, which has a CREATOR.
     */
    public static final class d_2 implements Parcelable {

        public final n_2 b;
        public final Set<String> c;
        public final com.facebook.login.d_2 d;
        public final String e;
        public final String f;
        /** The id this attempt's log events carry. */
        public final String g;
        /** Whether this is a reauthorization. */
        public boolean h;
        public String l;
        public boolean m;
        public final y_2 n;
        /** Whether this is a family login, logged with foa_ events. */
        public boolean o;
        public boolean p;
        public final String q;
        public final String r;
        public final String s;
        public final com.facebook.login.a_2 t;

        public d_2(n_2 loginBehavior, Set<String> permissions, com.facebook.login.d_2 defaultAudience, String authType,
                   String applicationId, String authId, y_2 targetApp, String nonce, String codeVerifier,
                   String codeChallenge, com.facebook.login.a_2 codeChallengeMethod) {
            this.b = loginBehavior;
            this.c = permissions;
            this.d = defaultAudience;
            this.e = authType;
            this.f = applicationId;
            this.g = authId;
            this.n = targetApp;
            this.q = nonce;
            this.r = codeVerifier;
            this.s = codeChallenge;
            this.t = codeChallengeMethod;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(b.name());
            dest.writeStringList(new ArrayList<>(c));
            dest.writeString(d.name());
            dest.writeString(e);
            dest.writeString(f);
            dest.writeString(g);
            dest.writeByte((byte) (h ? 1 : 0));
            dest.writeString(l);
            dest.writeByte((byte) (m ? 1 : 0));
            dest.writeString(n.name());
            dest.writeByte((byte) (o ? 1 : 0));
            dest.writeByte((byte) (p ? 1 : 0));
            dest.writeString(q);
            dest.writeString(r);
            dest.writeString(s);
            dest.writeString(t.name());
        }
    }

    public static final class e_2 {

        /**
         * Only ERROR is defined in this stub, unlike the SDK's result codes, which also have
         * SUCCESS and CANCEL.
         */
        public enum a_2 {
            ERROR
        }
    }
}
