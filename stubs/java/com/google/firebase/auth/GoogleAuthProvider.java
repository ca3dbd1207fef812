// Stand-in for Firebase Auth (a sign-in service, not rebuilt here).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /**
     * The access token is dropped, unlike Firebase, which uses it when the ID token is null.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
