/* Stand-in for Firebase Auth's FirebaseUser: the signed-in user's profile, taken from the Google id token. */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    private final String displayName;
    private final String email;
    private final String photoUrl;
    private final boolean emailVerified;

    FirebaseUser(String uid, String displayName, String email, String photoUrl, boolean emailVerified) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** null when the token carried no picture. */
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<Void> reload() {
        return Tasks.forResult(null);
    }

    /** Succeeds when the credential's token names this same user (same sub). */
    public Task<Void> reauthenticate(AuthCredential credential) {
        try {
            FirebaseUser other = FirebaseAuth.userFromToken(credential == null ? null : credential.idToken);
            if (!other.uid.equals(uid)) {
                return Tasks.forException(new Exception("reauthentication failed: the token is for another user"));
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /** Succeeds (and signs out) when this user is still the current user. */
    public Task<Void> delete() {
        if (!FirebaseAuth.removeUser(this)) {
            return Tasks.forException(new Exception("delete failed: this user is not signed in"));
        }
        return Tasks.forResult(null);
    }
}
