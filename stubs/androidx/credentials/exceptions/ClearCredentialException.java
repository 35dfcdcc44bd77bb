// Stand-in for androidx.credentials (not the real library): a failed clear of the signed-in state.
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
    public ClearCredentialException(String message) {
        super(message);
    }
}
