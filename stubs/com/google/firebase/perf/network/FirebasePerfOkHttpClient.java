// Stand-in for Firebase Performance Monitoring's OkHttp wrapper (not served here): the call runs
// as given and its duration goes to the log instead of to Firebase.
package com.google.firebase.perf.network;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private static final String TAG = "FirebasePerf";

    private FirebasePerfOkHttpClient() {
    }

    public static void enqueue(Call call, Callback callback) {
        long start = SystemClock.elapsedRealtime();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                trace(failed, start);
                callback.onFailure(failed, e);
            }

            @Override
            public void onResponse(Call done, Response response) throws IOException {
                trace(done, start);
                callback.onResponse(done, response);
            }
        });
    }

    private static void trace(Call call, long start) {
        Log.d(TAG, call.request().url() + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
