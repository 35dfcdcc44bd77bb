// Stand-in for androidx.credentials (not the real library): a request for one of its options.
package androidx.credentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetCredentialRequest {
    private final List<CredentialOption> credentialOptions;

    private GetCredentialRequest(List<CredentialOption> credentialOptions) {
        this.credentialOptions = Collections.unmodifiableList(credentialOptions);
    }

    public List<CredentialOption> getCredentialOptions() {
        return credentialOptions;
    }

    public static class Builder {
        private final List<CredentialOption> credentialOptions = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption option) {
            credentialOptions.add(option);
            return this;
        }

        public GetCredentialRequest build() {
            // Accepts an empty option list, which the real builder rejects with
            // IllegalArgumentException.
            return new GetCredentialRequest(credentialOptions);
        }
    }
}
