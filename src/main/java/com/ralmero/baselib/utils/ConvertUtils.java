package com.ralmero.baselib.utils;

import android.util.Base64;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns objects into text that the key-value store can keep, and back.
 */
public class ConvertUtils {

    /**
     * A Serializable object as Base64 text; stringToObject reads it back.
     */
    public static String objectToString(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The object that objectToString wrote; null for empty text.
     */
    public static Object stringToObject(String text) throws IOException, ClassNotFoundException {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        }
    }

    public static String listToString(List<String> list) throws IOException {
        return objectToString(new ArrayList<>(list));
    }

    @SuppressWarnings("unchecked")
    public static List<String> stringToList(String text) throws IOException, ClassNotFoundException {
        return (List<String>) stringToObject(text);
    }
}
