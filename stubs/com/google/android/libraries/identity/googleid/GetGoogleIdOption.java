// Stand-in for Google ID sign-in (not the real library): asks for a Google ID token for a server.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {
    private final String serverClientId;
    /**
     * Nothing reads these flags here, unlike the real sign-in flow.
     */
    private final boolean filterByAuthorizedAccounts;
    private final boolean autoSelectEnabled;

    private GetGoogleIdOption(String serverClientId, boolean filterByAuthorizedAccounts, boolean autoSelectEnabled) {
        this.serverClientId = serverClientId;
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        this.autoSelectEnabled = autoSelectEnabled;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static class Builder {
        private String serverClientId;
        private boolean filterByAuthorizedAccounts = true;
        private boolean autoSelectEnabled;

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            this.autoSelectEnabled = autoSelectEnabled;
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /**
         * Builds without a server client id; the real builder rejects an empty one.
         */
        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(serverClientId, filterByAuthorizedAccounts, autoSelectEnabled);
        }
    }
}
