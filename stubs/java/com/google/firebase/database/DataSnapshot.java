// Stand-in for Firebase Realtime Database (Google's cloud database, not had here): the value at
// a path, as Firebase hands it over (HashMap, ArrayList, Long, Double, String, Boolean or null).
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
