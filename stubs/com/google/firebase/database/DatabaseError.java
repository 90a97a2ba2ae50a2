// Stand-in for the Firebase Realtime Database's DatabaseError. The in-memory database never
// fails, so none is ever made; the type exists for the listeners' onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
