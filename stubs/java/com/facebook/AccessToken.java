// Stand-in for Facebook Login (a sign-in service, not rebuilt here): an access token.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
