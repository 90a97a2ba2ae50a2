// Stand-in for the Firebase Realtime Database's DatabaseReference: a path in the in-memory
// FirebaseDatabase; child, setValue, updateChildren (keys may be paths) and child event listeners.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, false, null, 0);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.join(path, pathString));
    }

    public Task<Void> setValue(Object value) {
        return database.write(Collections.singletonMap(path, value));
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            writes.put(FirebaseDatabase.join(path, entry.getKey()), entry.getValue());
        }
        return database.write(writes);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        return database.addChildListener(path, listener);
    }
}
