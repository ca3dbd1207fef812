// Stand-in for Firebase Auth (a sign-in service, not rebuilt here): the signed-in user. Its ID
// token is "stub-firebase." followed by base64url("<provider>:<provider's token>"); the server
// replacement in stubs/ reads that format.
package com.google.firebase.auth;

import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;

public class FirebaseUser {
    private final AuthCredential credential;

    FirebaseUser(AuthCredential credential) {
        this.credential = credential;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        String identity = credential.provider + ":" + credential.token;
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Tasks.forResult(new GetTokenResult(
                "stub-firebase." + Base64.encodeToString(identity.getBytes(StandardCharsets.UTF_8), flags)));
    }
}
