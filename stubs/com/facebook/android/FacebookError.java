// Stand-in for the social network's SDK (not the network): an error it reports.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
