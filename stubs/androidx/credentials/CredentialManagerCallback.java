// Stand-in for androidx.credentials (not the real library): the answer to an asynchronous call.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
