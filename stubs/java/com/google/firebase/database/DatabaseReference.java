// Stand-in for Firebase Realtime Database (Google's cloud database, not had here): a path in the
// JSON tree; a single-value read answers on the main thread, as Firebase does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    public static final String SOURCE_PROPERTY = "vomekids.firebaseDatabase";
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        // Firebase splits a child path on "/" and rejects names containing "." "#" "$" "[" or "]";
        // this stub takes the name unchecked as one key.
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // This stub reads a local JSON file, named by this system property, on the calling thread;
        // Firebase serves the data from its own database instead.
        String source = System.getProperty(SOURCE_PROPERTY, "stubs/data/firebase-database.json");
        Runnable answer;
        try (Reader reader = new FileReader(source)) {
            JsonElement node = new JsonParser().parse(reader);
            for (String name : path) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
            }
            DataSnapshot snapshot = new DataSnapshot(toValue(node));
            answer = () -> listener.onDataChange(snapshot);
        } catch (Exception e) {
            DatabaseError error = new DatabaseError("Cannot read " + source + ": " + e.getMessage());
            answer = () -> listener.onCancelled(error);
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static Object toValue(JsonElement node) {
        if (node == null || node.isJsonNull()) return null;
        if (node.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            node.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), toValue(e.getValue())));
            return map;
        }
        if (node.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            node.getAsJsonArray().forEach(e -> list.add(toValue(e)));
            return list;
        }
        if (node.getAsJsonPrimitive().isBoolean()) return node.getAsBoolean();
        if (node.getAsJsonPrimitive().isNumber()) {
            double number = node.getAsDouble();
            return number == Math.rint(number) ? (Object) node.getAsLong() : (Object) number;
        }
        return node.getAsString();
    }
}
