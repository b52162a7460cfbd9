/* Stand-in for Firebase Auth's AuthCredential: holds the Google id token (and unused access token). */
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public String getProvider() {
        return GoogleAuthProvider.PROVIDER_ID;
    }
}
