// Stand-in for androidx.credentials (not the real library): Google sign-in picks the device's first
// Google account (AccountManager, type com.google) and answers with a Google ID token credential
// for it; callbacks run on the given executor.
package androidx.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

public class CredentialManager {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public CredentialManager create(Context context) {
            return new CredentialManager();
        }
    }

    /**
     * Shows no account chooser, and failures come as a plain GetCredentialException rather than
     * the real library's subclasses such as NoCredentialException.
     */
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        executor.execute(() -> {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                return;
            }
            GetGoogleIdOption option = null;
            for (CredentialOption candidate : request.getCredentialOptions()) {
                if (candidate instanceof GetGoogleIdOption) {
                    option = (GetGoogleIdOption) candidate;
                }
            }
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            if (option == null) {
                callback.onError(new GetCredentialException("the request asks for no Google ID token"));
            } else if (accounts.length == 0) {
                callback.onError(new GetCredentialException("no Google account on this device"));
            } else {
                GoogleIdTokenCredential credential = GoogleIdTokenCredential.signIn(accounts[0].name, option.getServerClientId());
                callback.onResult(new GetCredentialResponse(credential));
            }
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Succeeds at once and clears nothing; the real call asks credential providers to clear
        // their state.
        executor.execute(() -> callback.onResult(null));
    }
}
