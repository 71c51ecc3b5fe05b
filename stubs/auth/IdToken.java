// Stand-in for the Facebook SDK's authentication (id) token (auth.IdToken): its store holds the current one.
package auth;

public final class IdToken {

    public static final class Store {

        public static IdToken current;

        public static void setCurrent(IdToken token) {
            current = token;
        }
    }
}
