/* Stand-in for Firebase Realtime Database's ValueEventListener: receives a node's value or the reason a read failed. */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
