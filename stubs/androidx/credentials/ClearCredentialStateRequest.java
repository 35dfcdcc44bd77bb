// Stand-in for androidx.credentials (not the real library): a request to forget the signed-in state.
package androidx.credentials;

public class ClearCredentialStateRequest {
}
