// Stand-in for Facebook's SDK (not the real SDK): the outcome of a Graph request.
package com.facebook;

public class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    /** Why the request failed, or null. */
    public String getError() {
        return error;
    }
}
