// Stand-in for org.litepal.crud.LitePalSupport (LitePal ORM, not served by any registry): the base of a
// stored bean. save() inserts the bean as a new row, or updates its row once it has one; delete() removes
// the row. The row id is kept here and, when the bean has an int or long field named "id", in that field too
// (a bean that was parcelled keeps its row through that field).
package org.litepal.crud;

import java.lang.reflect.Field;

public class LitePalSupport {
    transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return rowId() > 0;
    }

    private long rowId() {
        if (baseObjId > 0) {
            return baseObjId;
        }
        Field idField = LitePalStore.idField(getClass());
        return idField != null ? LitePalStore.readIdField(this, idField) : 0;
    }

    /** Stores the bean; true when the row was written. */
    public boolean save() {
        try {
            long id = rowId();
            if (id > 0 && LitePalStore.update(this, id) > 0) {
                baseObjId = id;
                return true;
            }
            long newId = LitePalStore.insert(this);
            if (newId <= 0) {
                return false;
            }
            assignId(newId);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes the bean's row; returns the number of rows deleted (0 when it was never saved). */
    public int delete() {
        long id = rowId();
        if (id <= 0) {
            return 0;
        }
        int n = LitePalStore.delete(getClass(), id);
        assignId(0);
        return n;
    }

    private void assignId(long id) {
        baseObjId = id;
        Field idField = LitePalStore.idField(getClass());
        if (idField != null) {
            LitePalStore.setIdField(this, idField, id);
        }
    }
}
