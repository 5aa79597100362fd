// Stand-in for a Firebase Realtime Database reference: see FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Calls the listener once, later, on the main thread, with what stands at this path then. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String json;
                synchronized (database.values) {
                    json = database.values.get(path);
                }
                listener.onDataChange(new DataSnapshot(json));
            }
        });
    }

    /** Stores the value's JSON at this path; null clears the path. */
    public void setValue(Object value) {
        synchronized (database.values) {
            database.values.put(path, new Gson().toJson(value));
        }
    }
}
