// Stand-in for the Realm database (its native library and Gradle bytecode step can't run here): keeps the model objects themselves in one in-memory store per process.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    // Objects by model class, in the order they were first stored.
    private static final Map<Class<?>, List<Object>> store = new HashMap<Class<?>, List<Object>>();
    // One write transaction at a time, like Realm's write lock.
    private static final ReentrantLock writeLock = new ReentrantLock();

    /** Starts an empty store. */
    public static void init(Context context) {
        // Data lives only in memory, so unlike Realm nothing survives a process restart, and
        // calling init again wipes everything stored.
        synchronized (store) {
            store.clear();
        }
    }

    /**
     * Each call makes a fresh instance with no thread check, unlike Realm's per-thread,
     * reference-counted instances.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    private boolean closed;

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<E>(clazz);
    }

    /** Runs the transaction; if it throws, the lock is released and the exception passed on. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        writeLock.lock();
        try {
            // Writes made before an exception stay in the store; Realm would cancel the
            // transaction and roll them back.
            transaction.execute(this);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * The caller's object itself is stored and returned, not a managed copy, so edits made later
     * outside a transaction reach the store.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        put(object);
        return object;
    }

    /** An unmanaged copy of the object, its nested model objects copied too. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyOf(object);
    }

    public void insertOrUpdate(RealmModel object) {
        put(object);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (store) {
            store.remove(clazz);
        }
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** The stored objects of a class, copied so callers can walk them freely. */
    static List<Object> objectsOf(Class<?> clazz) {
        synchronized (store) {
            List<Object> list = store.get(clazz);
            return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
        }
    }

    static void remove(Object object) {
        checkInTransaction();
        synchronized (store) {
            List<Object> list = store.get(object.getClass());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == object) {
                        list.remove(i);
                        break;
                    }
                }
            }
        }
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + object.getClass().getSimpleName());
    }

    private static void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Replaces the stored object with the same primary key value, else adds it. */
    private static void put(Object object) {
        checkInTransaction();
        Field pk = primaryKey(object.getClass());
        synchronized (store) {
            List<Object> list = store.get(object.getClass());
            if (list == null) {
                list = new ArrayList<Object>();
                store.put(object.getClass(), list);
            }
            if (pk != null) {
                Object key = fieldValue(object, pk.getName());
                for (int i = 0; i < list.size(); i++) {
                    Object old = list.get(i);
                    Object oldKey = fieldValue(old, pk.getName());
                    if (old == object || (key == null ? oldKey == null : key.equals(oldKey))) {
                        list.set(i, object);
                        return;
                    }
                }
            }
            // With no @PrimaryKey field the object is appended; Realm's copyToRealmOrUpdate and
            // insertOrUpdate throw for such classes instead.
            list.add(object);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T copyOf(T object) {
        try {
            java.lang.reflect.Constructor<?> make = object.getClass().getDeclaredConstructor();
            make.setAccessible(true);
            T copy = (T) make.newInstance();
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(object);
                    f.set(copy, value instanceof RealmModel ? copyOf(value) : value);
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return f;
                }
            }
        }
        return null;
    }
}
