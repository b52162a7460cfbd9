/* Stand-in for Firebase Realtime Database's DatabaseError: why a read was cancelled (here: the data file could not be read). */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
