// Stand-in for androidx.credentials (not the real library): a saved password.
package androidx.credentials;

import android.os.Bundle;

public class PasswordCredential extends Credential {
    private final String id;
    private final String password;

    public PasswordCredential(String id, String password) {
        // Data stays empty; the real bundle holds id and password.
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL", new Bundle());
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
