/* Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): told of the value at one place, on the main thread. */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
