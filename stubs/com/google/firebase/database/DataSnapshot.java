// Stand-in for the Firebase Realtime Database client (not served here): a value read as JSON and
// mapped with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {
    private final String json;

    DataSnapshot(String json) {
        this.json = json;
    }

    public <T> T getValue(Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
