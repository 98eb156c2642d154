/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a copy of one node of the tree, with its key.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean hasChild(String path) {
        Object node = value;
        for (String key : DatabaseReference.keys(path)) {
            if (!(node instanceof Map)) return false;
            node = ((Map<?, ?>) node).get(key);
        }
        return node != null;
    }

    /** The value as the given type: a leaf or Map as it is, or a bean made with its no-argument constructor and filled through its setters. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) return (T) value;
        if (!(value instanceof Map)) throw new IllegalArgumentException("Can't convert " + value.getClass().getName() + " to " + type.getName());
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String name = property(method, "set");
                Object child = name == null ? null : ((Map<?, ?>) value).get(name);
                if (method.getParameterTypes().length != 1 || child == null) continue;
                method.invoke(bean, method.getParameterTypes()[0] == String.class ? String.valueOf(child) : child);
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't convert to " + type.getName() + ": " + e);
        }
    }

    /** A value as the tree holds it: leaves (text, numbers, booleans) as they are, Maps and beans as sorted maps of plain values. */
    static Object plain(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = plain(entry.getValue());
                if (child != null) node.put(String.valueOf(entry.getKey()), child);
            }
        } else {
            try {
                for (Method method : value.getClass().getMethods()) {
                    String name = property(method, "get");
                    if (name == null || method.getParameterTypes().length != 0 || method.getDeclaringClass() == Object.class) continue;
                    Object child = plain(method.invoke(value));
                    if (child != null) node.put(name, child);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't store " + value.getClass().getName() + ": " + e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    static Map<String, Object> copy(Map<String, Object> node) {
        @SuppressWarnings("unchecked") Map<String, Object> copy = (Map<String, Object>) plain(node);
        return copy == null ? new TreeMap<>() : copy;
    }

    /** "getMessage_id" with prefix "get" gives "message_id"; null for other names and static methods. */
    private static String property(Method method, String prefix) {
        String name = method.getName();
        if (!name.startsWith(prefix) || name.length() == prefix.length() || Modifier.isStatic(method.getModifiers())) return null;
        return Character.toLowerCase(name.charAt(prefix.length())) + name.substring(prefix.length() + 1);
    }
}
