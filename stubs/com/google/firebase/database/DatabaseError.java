// Stand-in for a Firebase Realtime Database error: see FirebaseDatabase. The stand-in database
// always answers, so none is raised.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
