/*
 * Fetches a playlist over a URLConnection with bounded waits and parses the response body in one
 * pass.
 */
package parser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import model.PlayItem;

/** Downloads an M3U playlist and reads its entries with M3uParser. */
public class UrlParser {

    /** The channels of the playlist at url, or null when it can't be downloaded. */
    public ArrayList<PlayItem> parseUrl(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // Allows 15 s to connect and 30 s between reads. A timeout throws
            // SocketTimeoutException, which is an IOException, so the method returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream()) {
                return new M3uParser(in).parse();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
