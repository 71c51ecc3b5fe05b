// Stand-in for the Facebook SDK's Profile (auth.UserProfile): a parcelable signed-in user, by id.
package auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserProfile implements Parcelable {

    public final String id;

    public UserProfile(String id) {
        this.id = id;
    }

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source.readString());
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id is parcelled, unlike Facebook's Profile, which also writes its names and
        // links.
        dest.writeString(id);
    }
}
