package setup;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import timber.log.Timber;

/**
 * Logs the state of the ad adapters once the ads SDK has started.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // Only the adapter names are logged, not their ready state.
        Timber.i("Ads initialized: %s", status.getAdapterStatusMap().keySet());
    }
}
