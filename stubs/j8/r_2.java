// Stand-in for Firebase components' ComponentContainer (minified j8.r): where a component factory gets its dependencies.
package j8;

import com.google.firebase.inject.Provider;

import java.util.Set;

public interface r_2 {
    <T> T a(Class<T> type);

    <T> Provider<T> b(Class<T> type);

    <T> T d(q_2<T> qualified);

    <T> Set<T> h(Class<T> type);
}
