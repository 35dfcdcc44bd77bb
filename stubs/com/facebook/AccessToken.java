// Stand-in for Facebook's SDK (not the real SDK): the token that a login gives.
package com.facebook;

public class AccessToken {
    /**
     * Held only in memory; the real SDK persists the current token across restarts.
     */
    private static AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final long expiresAtMillis;

    public AccessToken(String token, String applicationId, String userId, long expiresAtMillis) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
