// Stand-in for Facebook's SDK (not the real SDK): what a login reports back.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
