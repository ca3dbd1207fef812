// Stand-in for Facebook Login (a sign-in service, not rebuilt here): hands the result of the
// login screen to the registered callback. The login screen has no window behind it: whoever runs
// the app answers it with RESULT_OK and an "access_token" extra, or cancels it.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import com.facebook.login.LoginResult;

/**
 * Unlike the SDK, where CallbackManager is an interface, this stub is a plain class.
 */
public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) return false;
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && token != null && !token.isEmpty()) {
            callback.onSuccess(new LoginResult(new AccessToken(token)));
        } else {
            callback.onError(new FacebookException("Login failed"));
        }
        return true;
    }
}
