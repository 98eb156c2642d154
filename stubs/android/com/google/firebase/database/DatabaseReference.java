/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a place in the database's tree, named by its
 * path from the root.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** path may hold several keys ("a/b/c"). */
    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this.path + "/" + path);
    }

    /** Stores a value, a Map or a bean (its getters' properties; nulls left out) here, in place of what was here. */
    public Task<Void> setValue(Object value) {
        database.put(path, DataSnapshot.plain(value));
        return Tasks.forResult(null);
    }

    /** Sets each given child (a key or a path below this place), leaving the other children. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            database.put(path + "/" + entry.getKey(), DataSnapshot.plain(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.put(path, null);
        return Tasks.forResult(null);
    }

    /** The children here now come as added; later changes to them come as added, changed or removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.postValue(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeChildListener(listener);
    }

    static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) if (!key.isEmpty()) keys.add(key);
        return keys;
    }
}
