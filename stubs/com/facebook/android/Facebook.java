// Stand-in for the social network's SDK (not the network). authorize grants a session the way the real
// login does, after the call has returned, on the main looper; dialog prints what it posts, keeps it in
// memory and answers onComplete.
package com.facebook.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Facebook {
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private static final long SESSION_SECONDS = 60L * 24 * 3600;

    /** Every dialog shown, as "action key=value ...", in order. */
    public static final List<String> posts = new ArrayList<String>();
    /** How many logins were granted. */
    public static int logins;

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public void authorize(Context context, final DialogListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                logins++;
                accessToken = UUID.randomUUID().toString();
                accessExpires = System.currentTimeMillis() + SESSION_SECONDS * 1000;
                System.out.println("social: logged in to app " + appId);
                Bundle values = new Bundle();
                values.putString("access_token", accessToken);
                values.putString("expires_in", String.valueOf(SESSION_SECONDS));
                // Login here never fails or is cancelled, so the listener only ever gets
                // onComplete, where the SDK's login can also end in onCancel or an error.
                listener.onComplete(values);
            }
        });
    }

    /** The login here completes without another activity, so there is no result to take. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    /** The sessions granted here last longer than any run, so none needs extending. */
    public boolean extendAccessTokenIfNeeded(Context context, Object serviceListener) {
        return false;
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        StringBuilder post = new StringBuilder(action);
        for (String key : new java.util.TreeSet<String>(parameters.keySet()))
            post.append(' ').append(key).append('=').append(parameters.get(key));
        posts.add(post.toString());
        System.out.println("social: " + post);
        Bundle values = new Bundle();
        values.putString(action.equals("feed") ? "post_id" : "request", UUID.randomUUID().toString());
        // The listener hears back with a random id before dialog returns, where the SDK shows the
        // dialog and answers once the user closes it.
        listener.onComplete(values);
    }
}
