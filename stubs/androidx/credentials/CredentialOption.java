// Stand-in for androidx.credentials (not the real library): what kind of credential a request asks for.
package androidx.credentials;

public abstract class CredentialOption {
}
