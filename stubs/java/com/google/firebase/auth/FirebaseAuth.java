/* Stand-in for Firebase Auth's FirebaseAuth (a plain sign-in service): signs in with the profile carried by a
   Google id token (a JWT whose payload is read, not verified); the current user is kept in memory. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user;
        try {
            user = userFromToken(credential == null ? null : credential.idToken);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }

    /** Signs out when user is the current user (after an account delete). */
    static boolean removeUser(FirebaseUser user) {
        synchronized (FirebaseAuth.class) {
            if (currentUser == null || !currentUser.getUid().equals(user.getUid())) {
                return false;
            }
            currentUser = null;
            return true;
        }
    }

    /** Reads sub, email, name, picture and email_verified from the JWT payload; throws when unreadable. */
    static FirebaseUser userFromToken(String idToken) throws Exception {
        if (idToken == null || idToken.isEmpty()) {
            throw new Exception("sign-in failed: no id token");
        }
        String[] parts = idToken.split("\\.");
        if (parts.length != 3) {
            throw new Exception("sign-in failed: the id token is not a JWT (header.payload.signature)");
        }
        JsonObject claims;
        try {
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new Exception("sign-in failed: unreadable id token (" + e + ")", e);
        }
        String sub = text(claims, "sub");
        if (sub == null || sub.isEmpty()) {
            throw new Exception("sign-in failed: id token has no sub");
        }
        JsonElement verified = claims.get("email_verified");
        return new FirebaseUser(sub, text(claims, "name"), text(claims, "email"), text(claims, "picture"),
                verified != null && verified.isJsonPrimitive() && verified.getAsBoolean());
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
