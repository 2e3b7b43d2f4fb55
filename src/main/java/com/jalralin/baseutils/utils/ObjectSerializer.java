/*
 * Converts a Serializable to a one-line Base64 string through Java object serialization, and
 * converts it back; deserialize reverses serialize and returns null for null or empty text.
 */
package com.jalralin.baseutils.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization in a Base64 string, for keeping lists and sets in preferences.
 */
public final class ObjectSerializer {
    private ObjectSerializer() {
    }

    public static String serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing flushes the object stream's buffered bytes into the array; if the array were
        // read before that, the output could be cut short.
        out.close();
        // NO_WRAP leaves out line breaks and has to match the flag that deserialize decodes with.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Null for an empty string.
     */
    public static Object deserialize(String text) throws IOException, ClassNotFoundException {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
