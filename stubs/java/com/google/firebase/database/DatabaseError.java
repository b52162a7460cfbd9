/* Stand-in for Firebase Realtime Database's DatabaseError: why a read was cancelled (here: the data file could not be read). */
package com.google.firebase.database;

public class DatabaseError {

    /** The data could not be reached (no or unreadable data file). */
    public static final int UNAVAILABLE = -10;

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
