/* Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a listener's cancel reason. The tree here is local, so none arises. */
package com.google.firebase.database;

public class DatabaseError {
}
