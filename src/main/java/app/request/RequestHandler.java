package app.request;

import androidx.fragment.app.Fragment;

import com.galvilio.globalis.dialogs.ProgressDialog;

/**
 * A request sent from a host fragment, with the progress dialog shown while it runs.
 */
public class RequestHandler {
    public ProgressDialog progressDialog;
    public Fragment host;

    /** Hears how the request ended; outer is the handler that sent it. */
    public static class Callback {
        public final RequestHandler outer;

        /**
         * Keeps the sending handler so the answer can reach its progress dialog and host fragment.
         */
        public Callback(RequestHandler outer) {
            this.outer = outer;
        }
    }
}
