// Stand-in for org.litepal.LitePal (LitePal ORM, not served by any registry): the static entry points of a
// small SQLite store of bean classes that extend LitePalSupport (the work is done by crud.LitePalStore).
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalStore;

import java.util.List;

public class LitePal {
    private LitePal() {
    }

    /** Binds the store to the application's database file; must run before any other call. */
    public static void initialize(Context context) {
        LitePalStore.initialize(context);
    }

    /** All rows of the class's table in insertion order, or only those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return LitePalStore.findAll(modelClass, ids);
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return LitePalStore.delete(modelClass, id);
    }
}
