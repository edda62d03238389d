// Stand-in for the Firebase Realtime Database client (not served here): a key whose value is read
// once with GET <database URL>/<key>.json on a background thread; the listener is called on the
// main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {
    private final String url;
    private final String key;

    DatabaseReference(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (url == null) {
                        throw new IOException("no database URL in " + FirebaseDatabase.URL_SETTING);
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = new URL(url + "/" + key + ".json").openStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    final DataSnapshot snapshot = new DataSnapshot(body.toString(StandardCharsets.UTF_8.name()));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (final IOException e) {
                    // Any read failure, a 404 included, ends here; Firebase itself reports a
                    // missing key through onDataChange with a null value.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    });
                }
            }
        }).start();
        return listener;
    }
}
