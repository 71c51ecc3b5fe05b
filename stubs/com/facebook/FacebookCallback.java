// Stand-in for the Facebook SDK's FacebookCallback (the SDK is not loaded here): the outcome of a Facebook call.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
