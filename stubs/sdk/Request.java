// Stand-in for the Facebook SDK's GraphRequest under the name the code uses (sdk.Request): its callback.
package sdk;

public final class Request {

    public interface Callback {
        void onIndexSent(Response response);
    }
}
