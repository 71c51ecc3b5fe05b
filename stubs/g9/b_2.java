// Stand-in for Firebase components' Provider under its minified name (g9.b).
package g9;

import com.google.firebase.inject.Provider;

public interface b_2<T> extends Provider<T> {
}
