/*
 * Signs the user in with a Google ID token through Android's Credential Manager and clears that
 * state on logout. login builds a request with the server client id from resources and runs it
 * asynchronously on the shared single-thread executor. Its callback goes either to handleSignIn,
 * which sends the token and profile to JavaScript under googleLogin, or to handleFailure, which
 * sends null under the same type. GoogleLoginOut reuses the CredentialManager created by the last
 * login, so it does nothing before the first login.
 */
package com.callenia.betfrenzy.google;

import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.callenia.betfrenzy.MainActivity;
import com.callenia.betfrenzy.R;
import com.callenia.betfrenzy.constant.RuntimeMsg;
import com.callenia.betfrenzy.egret.NativeToJs;
import com.callenia.betfrenzy.enums.LogType;
import com.callenia.betfrenzy.login.ILogin;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleManager implements ILogin {
    /**
     * Static and replaced on every login call; GoogleLoginOut reads it, so it stays null until
     * login has run once.
     */
    private static CredentialManager credentialManager;
    private static String TAG = LogType.TAG.getTypeValue();

    private static boolean oneTapStatus = false;
    // One worker for every login and logout callback, so no call leaves a thread behind.
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void login() {
        credentialManager = CredentialManager.Companion.create(MainActivity.getInst());

        // With authorized-account filtering off, any Google account on the device can be offered,
        // not only ones that signed in before; auto-select lets a single eligible account be
        // picked without showing a chooser.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(true)
                .setServerClientId(MainActivity.getInst().getString(R.string.googleLoginId))
                .build();

        // Create the Credential Manager request
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        // When the request is cancelled, the listener clears oneTapStatus and logs.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> {
            if (oneTapStatus) {
                oneTapStatus = false;
            }
            Log.e(TAG, "Preparing credentials with Google was cancelled.");
        });
        // Both callbacks run on executor rather than the main thread, so handleSignIn and
        // handleFailure call NativeToJs from that worker thread.
        credentialManager.getCredentialAsync(
                MainActivity.getInst(),
                request,
                cancellationSignal,
                executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse response) {
                        handleSignIn(response);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        Log.e(TAG, "Unexpected type of credential" + e);
                        handleFailure(e);
                    }
                }
        );
    }

    /**
     * Sends Google ID token credentials to JS; other credential types are not forwarded.
     */
    public static void handleSignIn(GetCredentialResponse result) {
        Credential credential = result.getCredential();
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
        } else if (credential instanceof CustomCredential) {
            // Only a CustomCredential whose type is the Google ID token type is unpacked, with
            // createFrom parsing its data bundle.
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
                String idToken = googleIdTokenCredential.getIdToken();
                try {
                    // JS receives the account id as email, plus the ID token, display name and
                    // picture URI; JSONObject.put with a null value removes the key, so a missing
                    // name or picture leaves that field out.
                    JSONObject col = new JSONObject();
                    col.put("email", googleIdTokenCredential.getId());
                    col.put("token", idToken);
                    col.put("nickName", googleIdTokenCredential.getDisplayName());
                    col.put("picture", googleIdTokenCredential.getProfilePictureUri());
                    //返回数据给客户端
                    NativeToJs.callJs(RuntimeMsg.googleLogin, col);
                } catch (JSONException e) {
                    // On a JSON failure nothing is sent to JS, whereas the other failure branches
                    // send null.
                    e.printStackTrace();
                }
            } else {
                // Catch any unrecognized custom credential type here.
                Log.e("GoogleLog", "Unexpected type of credential");
                NativeToJs.callJs(RuntimeMsg.googleLogin, null);
            }
        } else {
            // Catch any unrecognized credential type here.
            Log.e("GoogleLog", "Unexpected type of credential");
            NativeToJs.callJs(RuntimeMsg.googleLogin, null);
        }
    }


    /**
     * Every credential error, including the user dismissing the picker, reaches JS as googleLogin
     * with null data.
     */
    private void handleFailure(GetCredentialException e) {
        Log.e(TAG, "Error getting (or preparing) credential: " + e);
        NativeToJs.callJs(RuntimeMsg.googleLogin, null);
    }

    public void GoogleLoginOut() {
        // Clearing the credential state stops auto-select from silently reusing the account on the
        // next login; success and error are only logged, and JS is not told.
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
        CancellationSignal cancellationSignalStateClear = new CancellationSignal();
        cancellationSignalStateClear.setOnCancelListener(() -> {
            if (oneTapStatus) {
                oneTapStatus = false;
            }
            Log.e("GoogleLog", "Preparing credentials with Google was cancelled.");
        });
        if (credentialManager != null) {
            credentialManager.clearCredentialStateAsync(clearRequest, cancellationSignalStateClear, executor, new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void result) {
                    Log.e(TAG, "google注销登录成功");
                }

                @Override
                public void onError(ClearCredentialException e) {
                    Log.e(TAG, "注销出错" + e);
                }
            });

        }
    }

}
