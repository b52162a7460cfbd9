/*
 * Holds single shared Firebase handles for the root database reference, authentication and
 * storage, created once when the class loads and returned by static getters. getCurrentUser and
 * Logout work through the same auth instance and print any exception instead of throwing it.
 * getCurrentUser returns null when no user is signed in or the lookup fails.
 */
package com.cyralio.busao.helpers;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

public class TFirebaseConfiguration {

    /**
     * Created during class initialisation, so the default FirebaseApp must already be initialised
     * before any member of this class is first used.
     */
    private static final DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    private static final FirebaseAuth auth = FirebaseAuth.getInstance();
    private static final FirebaseStorage storage = FirebaseStorage.getInstance();

    public static DatabaseReference getFirebaseDatabase()
    {
        return database;
    }
    public static FirebaseAuth getFirebaseAuth()
    {
        return auth;
    }
    public static FirebaseStorage getFirebaseStorage() { return storage; }

    public static FirebaseUser getCurrentUser() {
        FirebaseUser currentUser = null;
        try {
            if(auth != null)
                currentUser = auth.getCurrentUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentUser;
    }
    public static void Logout() {
        try {
            if(auth != null)
                auth.signOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static boolean isCurrentUser() {
        return getCurrentUser() != null;
    }

}
