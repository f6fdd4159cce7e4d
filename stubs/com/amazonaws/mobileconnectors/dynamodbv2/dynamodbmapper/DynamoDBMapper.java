// Stand-in for com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper (AWS DynamoDB mapper,
// not served here). The real service cannot be reached from this machine, so the tables are kept on the
// device: one JSON file per table (named by @DynamoDBTable's tableName) under <files dir>/dynamodb/ of the
// Context that AWSMobileClient.initialize gave the AWSConfiguration. An item is the object's annotated
// getters (@DynamoDBAttribute, @DynamoDBHashKey, @DynamoDBRangeKey), stored under their attributeName, nulls
// left out; it is keyed by the hash key attribute (and the range key attribute when the class has one).
// save replaces the item with the same key (or adds it), load fills a new instance through the setters (null
// when absent), delete removes it, and query matches the hash key attribute, or, for a query on an index,
// the attribute that the index is named after ("hwId-index": the attribute or bean property hwId).
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public call first builds the class's reflected Model, or reuses the one cached for it.
 * Then, under one lock shared by every mapper, it reads the whole table file into a JSONArray and
 * scans the items one by one. Save and delete then write the whole array back to a temporary file,
 * which is renamed over the table file.
 */
public class DynamoDBMapper {
    /** One lock for every mapper: they share the table files. */
    private static final Object LOCK = new Object();
    private static final Map<Class<?>, Model> MODELS = new HashMap<>();

    private final File dir;

    private DynamoDBMapper(Context context) {
        this.dir = new File(context.getFilesDir(), "dynamodb");
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AWSConfiguration awsConfiguration;

        public Builder dynamoDBClient(AmazonDynamoDBClient client) {
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration awsConfiguration) {
            this.awsConfiguration = awsConfiguration;
            return this;
        }

        public DynamoDBMapper build() {
            if (awsConfiguration == null) {
                throw new IllegalStateException("no AWSConfiguration: AWSMobileClient.initialize(...).execute() has not run");
            }
            return new DynamoDBMapper(awsConfiguration.getContext());
        }
    }

    public <T> T load(Class<T> clazz, Object hashKey) {
        return load(clazz, hashKey, null);
    }

    public <T> T load(Class<T> clazz, Object hashKey, Object rangeKey) {
        Model model = model(clazz);
        synchronized (LOCK) {
            JSONArray items = read(model);
            int i = find(model, items, hashKey, rangeKey);
            return i < 0 ? null : toObject(model, clazz, items.optJSONObject(i));
        }
    }

    public void save(Object object) {
        Model model = model(object.getClass());
        JSONObject item = toItem(model, object);
        Object hash = item.opt(model.hash.attr);
        if (hash == null || (model.range != null && item.opt(model.range.attr) == null)) {
            throw new IllegalArgumentException("null key for an item of " + model.table);
        }
        synchronized (LOCK) {
            JSONArray items = read(model);
            int i = find(model, items, hash, model.range == null ? null : item.opt(model.range.attr));
            try {
                items.put(i < 0 ? items.length() : i, item);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            write(model, items);
        }
    }

    public void delete(Object object) {
        Model model = model(object.getClass());
        Object hash = model.hash.get(object);
        Object range = model.range == null ? null : model.range.get(object);
        synchronized (LOCK) {
            JSONArray items = read(model);
            int i = find(model, items, hash, range);
            if (i >= 0) {
                items.remove(i);
                write(model, items);
            }
        }
    }

    public <T> PaginatedQueryList<T> query(Class<T> clazz, DynamoDBQueryExpression<T> expression) {
        Model model = model(clazz);
        Prop key = model.hash;
        String index = expression.getIndexName();
        if (index != null) {
            key = model.indexKey(index);
        }
        Object example = expression.getHashKeyValues();
        Object value = example == null ? null : key.get(example);
        if (value == null) {
            throw new IllegalArgumentException("no value for the hash key " + key.attr + " of the query on " + model.table);
        }
        List<T> found = new ArrayList<>();
        synchronized (LOCK) {
            JSONArray items = read(model);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null && same(item.opt(key.attr), toJson(value))) {
                    found.add(toObject(model, clazz, item));
                }
            }
        }
        return new PaginatedQueryList<>(found);
    }

    // ---- the table files ----

    private File file(Model model) {
        return new File(dir, model.table + ".json");
    }

    private JSONArray read(Model model) {
        File f = file(model);
        if (!f.exists()) {
            return new JSONArray();
        }
        try (InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[(int) f.length()];
            int n = 0;
            while (n < buf.length) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) break;
                n += r;
            }
            return new JSONArray(new String(buf, 0, n, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read table " + f, e);
        }
    }

    private void write(Model model, JSONArray items) {
        File f = file(model);
        File tmp = new File(dir, model.table + ".json.tmp");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(items.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write table " + f, e);
        }
        if (!tmp.renameTo(f)) {
            throw new IllegalStateException("cannot replace " + f);
        }
    }

    private static int find(Model model, JSONArray items, Object hash, Object range) {
        Object h = toJson(hash);
        Object r = toJson(range);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null || !same(item.opt(model.hash.attr), h)) continue;
            if (model.range != null && !same(item.opt(model.range.attr), r)) continue;
            return i;
        }
        return -1;
    }

    private static boolean same(Object stored, Object given) {
        if (stored == null || given == null) return stored == given;
        if (stored instanceof Number && given instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) given).doubleValue();
        }
        return stored.equals(given);
    }

    // ---- objects to items and back ----

    private static Object toJson(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        throw new IllegalArgumentException("unsupported attribute type " + value.getClass().getName());
    }

    private static JSONObject toItem(Model model, Object object) {
        JSONObject item = new JSONObject();
        for (Prop p : model.props) {
            Object v = toJson(p.get(object));
            if (v == null) continue;
            try {
                item.put(p.attr, v);
            } catch (JSONException e) {
                throw new IllegalArgumentException("attribute " + p.attr + " of " + model.table, e);
            }
        }
        return item;
    }

    private static <T> T toObject(Model model, Class<T> clazz, JSONObject item) {
        try {
            T object = clazz.getDeclaredConstructor().newInstance();
            for (Prop p : model.props) {
                Object v = item.opt(p.attr);
                if (v == null || v == JSONObject.NULL) continue;
                p.setter.invoke(object, fromJson(v, p.setter.getParameterTypes()[0]));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make a " + clazz.getName(), e);
        }
    }

    private static Object fromJson(Object v, Class<?> type) {
        if (type == String.class) return String.valueOf(v);
        if (type == Boolean.class || type == boolean.class) {
            return v instanceof Boolean ? v : Boolean.valueOf(String.valueOf(v));
        }
        Number n = v instanceof Number ? (Number) v : Double.valueOf(String.valueOf(v));
        if (type == Double.class || type == double.class) return n.doubleValue();
        if (type == Float.class || type == float.class) return n.floatValue();
        if (type == Long.class || type == long.class) return n.longValue();
        if (type == Integer.class || type == int.class) return n.intValue();
        throw new IllegalArgumentException("unsupported attribute type " + type.getName());
    }

    // ---- the annotations on the *DO classes ----

    private static Model model(Class<?> clazz) {
        synchronized (MODELS) {
            Model m = MODELS.get(clazz);
            if (m == null) {
                m = new Model(clazz);
                MODELS.put(clazz, m);
            }
            return m;
        }
    }

    private static final class Model {
        final String table;
        final List<Prop> props = new ArrayList<>();
        Prop hash;
        Prop range;

        Model(Class<?> clazz) {
            DynamoDBTable t = clazz.getAnnotation(DynamoDBTable.class);
            if (t == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no @DynamoDBTable");
            }
            table = t.tableName();
            for (Method m : clazz.getMethods()) {
                DynamoDBHashKey hk = m.getAnnotation(DynamoDBHashKey.class);
                DynamoDBRangeKey rk = m.getAnnotation(DynamoDBRangeKey.class);
                DynamoDBAttribute at = m.getAnnotation(DynamoDBAttribute.class);
                // Getters without one of the three annotations are skipped here. The library maps
                // every getter and setter pair unless it carries @DynamoDBIgnore.
                if (hk == null && rk == null && at == null) continue;
                String attr = hk != null && !hk.attributeName().isEmpty() ? hk.attributeName()
                        : rk != null && !rk.attributeName().isEmpty() ? rk.attributeName()
                        : at != null && !at.attributeName().isEmpty() ? at.attributeName() : null;
                Prop p = new Prop(clazz, m, attr);
                props.add(p);
                if (hk != null) hash = p;
                if (rk != null) range = p;
            }
            if (hash == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no @DynamoDBHashKey getter");
            }
        }

        /** The key of an index named "<attribute>-index": the attribute, or the bean property, it names. */
        Prop indexKey(String index) {
            String name = index.endsWith("-index") ? index.substring(0, index.length() - "-index".length()) : index;
            for (Prop p : props) {
                if (p.attr.equals(name) || p.property.equals(name)) return p;
            }
            throw new IllegalArgumentException("no attribute for the index " + index + " of " + table);
        }
    }

    private static final class Prop {
        final String property;
        final String attr;
        final Method getter;
        final Method setter;

        Prop(Class<?> clazz, Method getter, String attr) {
            String n = getter.getName();
            String suffix = n.startsWith("get") ? n.substring(3) : n.startsWith("is") ? n.substring(2) : n;
            this.property = suffix.isEmpty() ? suffix : Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
            this.attr = attr != null ? attr : property;
            this.getter = getter;
            try {
                this.setter = clazz.getMethod("set" + suffix, getter.getReturnType());
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(clazz.getName() + " has no setter for " + n, e);
            }
        }

        Object get(Object object) {
            try {
                return getter.invoke(object);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
