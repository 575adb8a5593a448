// Stand-in for the social network's SDK (not the network): a dialog's error.
package com.facebook.android;

public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
