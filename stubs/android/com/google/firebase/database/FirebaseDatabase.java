/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database; not served here): one in-process tree of
 * values per database URL, shared by every reference to it. Writes change the tree at once and call the child and
 * single-value listeners on the main thread. Another party (the rider's app) is played by writing into the same tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    final TreeMap<String, Object> root = new TreeMap<>();
    final List<Object[]> childListeners = new ArrayList<>(); // {path, listener, children last seen}

    public static synchronized FirebaseDatabase getInstance(String url) {
        if (!instances.containsKey(url)) instances.put(url, new FirebaseDatabase());
        return instances.get(url);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The node at path (a TreeMap of children or a leaf value), or null. */
    synchronized Object get(String path) {
        Object node = root;
        for (String key : DatabaseReference.keys(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Puts value (already plain: TreeMap or leaf; null removes) at path, drops emptied parents, then tells the listeners. */
    @SuppressWarnings("unchecked")
    synchronized void put(String path, Object value) {
        List<String> keys = DatabaseReference.keys(path);
        if (keys.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
        } else {
            List<TreeMap<String, Object>> parents = new ArrayList<>();
            TreeMap<String, Object> node = root;
            for (String key : keys.subList(0, keys.size() - 1)) {
                parents.add(node);
                Object next = node.get(key);
                if (!(next instanceof TreeMap)) {
                    if (value == null) return;
                    next = new TreeMap<String, Object>();
                    node.put(key, next);
                }
                node = (TreeMap<String, Object>) next;
            }
            if (value == null) node.remove(keys.get(keys.size() - 1));
            else node.put(keys.get(keys.size() - 1), value);
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(keys.get(i));
                node = parents.get(i);
            }
        }
        for (Object[] entry : new ArrayList<>(childListeners)) notifyChildren(entry);
    }

    void addChildListener(String path, ChildEventListener listener) {
        Object[] entry = {path, listener, new TreeMap<String, Object>()};
        synchronized (this) {
            childListeners.add(entry);
        }
        notifyChildren(entry);
    }

    synchronized void removeChildListener(ChildEventListener listener) {
        childListeners.removeIf(entry -> entry[1] == listener);
    }

    /** Compares the children under the entry's path with those it saw last and posts the differences. */
    @SuppressWarnings("unchecked")
    private synchronized void notifyChildren(Object[] entry) {
        Object node = get((String) entry[0]);
        Map<String, Object> now = node instanceof Map ? DataSnapshot.copy((Map<String, Object>) node) : new TreeMap<>();
        Map<String, Object> seen = (Map<String, Object>) entry[2];
        ChildEventListener listener = (ChildEventListener) entry[1];
        String previous = null;
        for (Map.Entry<String, Object> child : now.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            String before = previous;
            if (!seen.containsKey(child.getKey())) post(entry, () -> listener.onChildAdded(snapshot, before));
            else if (!seen.get(child.getKey()).equals(child.getValue())) post(entry, () -> listener.onChildChanged(snapshot, before));
            previous = child.getKey();
        }
        for (Map.Entry<String, Object> child : seen.entrySet()) {
            if (!now.containsKey(child.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                post(entry, () -> listener.onChildRemoved(snapshot));
            }
        }
        entry[2] = now;
    }

    /** Runs the call on the main thread while the listener is still registered. */
    private void post(Object[] entry, Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!childListeners.contains(entry)) return;
            }
            call.run();
        });
    }

    void postValue(String path, ValueEventListener listener) {
        DataSnapshot snapshot;
        synchronized (this) {
            List<String> keys = DatabaseReference.keys(path);
            snapshot = new DataSnapshot(keys.isEmpty() ? null : keys.get(keys.size() - 1), DataSnapshot.plain(get(path)));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
