// Stand-in for the Firebase Realtime Database client, which is not served here. It reads values
// through the database's REST form from the URL in the system property firebase.database.url.
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String URL_SETTING = "firebase.database.url";

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        // A new instance on each call; Firebase returns one shared instance.
        return new FirebaseDatabase(System.getProperty(URL_SETTING));
    }

    public DatabaseReference getReference(String key) {
        return new DatabaseReference(url, key);
    }
}
