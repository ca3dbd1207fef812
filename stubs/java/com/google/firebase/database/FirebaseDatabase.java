// Stand-in for Firebase Realtime Database (Google's cloud database, not had here): answers from
// a JSON tree read from the file that the system property vomekids.firebaseDatabase names
// (by default stubs/data/firebase-database.json in the working directory).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
