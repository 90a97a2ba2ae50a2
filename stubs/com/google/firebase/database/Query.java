// Stand-in for the Firebase Realtime Database's Query: orderByChild, startAt, limitToFirst, and
// a single value event with the ordered, filtered children, over the in-memory FirebaseDatabase;
// removeEventListener for a child listener.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final boolean hasStart;
    private final Object start;
    private final int limit;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, boolean hasStart, Object start, int limit) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.hasStart = hasStart;
        this.start = start;
        this.limit = limit;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, hasStart, start, limit);
    }

    public Query startAt(String value) {
        return new Query(database, path, orderByChild, true, value, limit);
    }

    public Query limitToFirst(int limit) {
        return new Query(database, path, orderByChild, hasStart, start, limit);
    }

    /** Stops the child events of a listener added at this path. */
    public void removeEventListener(ChildEventListener listener) {
        database.removeChildListener(path, listener);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        final DataSnapshot snapshot = new DataSnapshot(key, database.query(path, orderByChild, hasStart, start, limit));
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
