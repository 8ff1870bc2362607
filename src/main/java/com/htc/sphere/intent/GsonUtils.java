/*
 * Builds one shared Gson instance that turns Android Intent, Bundle, Uri and ComponentName objects
 * into JSON and back. getGson registers four nested adapters on a static builder the first time it
 * is called and caches the result, so every later caller shares the same instance. The adapters
 * call one another through the Gson context. An Intent's extras go through the Bundle adapter, and
 * a Bundle value that is an Intent goes back through the Intent adapter. The Intent's data and
 * component use the Uri and ComponentName adapters.
 */
package com.htc.sphere.intent;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtils {

    /**
     * Shared by every call, but adapters are added to it only once, inside the null check of
     * getGson.
     */
    private static final GsonBuilder BUILDER = new GsonBuilder();

    /**
     * Created lazily: it stays null until the first getGson call and is never replaced after that.
     */
    private static Gson sGson;

    /**
     * Synchronized on the class, so two threads making the first call at once cannot both register
     * adapters and build separate instances.
     */
    public static synchronized Gson getGson() {
        if (sGson == null) {
            BUILDER.registerTypeAdapter(ComponentName.class, new ComponentNameAdapter());
            BUILDER.registerTypeAdapter(Intent.class, new IntentAdapter());
            BUILDER.registerTypeAdapter(Uri.class, new UriAdapter());
            BUILDER.registerTypeAdapter(Bundle.class, new BundleAdapter());

            sGson = BUILDER.create();
        }
        return sGson;
    }

    /**
     * Writes a Bundle as a flat JSON object keyed by the bundle keys. Reading such an object back
     * keeps only the value kinds it recognizes.
     */
    private static final class BundleAdapter implements InstanceCreator<Bundle>, JsonDeserializer<Bundle>, JsonSerializer<Bundle> {

        @Override
        public Bundle createInstance(Type type) {
            return new Bundle();
        }

        @Override
        public JsonElement serialize(Bundle src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            // Each value's JSON form is chosen by its runtime type. Intents are checked first so
            // they go through the Intent adapter rather than Gson's default reflection.
            for (String key : src.keySet()) {
                Object value = src.get(key);
                if (value instanceof Intent) {
                    obj.add(key, context.serialize(value, Intent.class));
                } else if (value instanceof String) {
                    obj.addProperty(key, (String) value);
                } else if (value instanceof Number) {
                    obj.addProperty(key, (Number) value);
                } else if (value instanceof Boolean) {
                    obj.addProperty(key, (Boolean) value);
                } else {
                    //XXX Deal with complicated object ? or throw a UnSupportType runtime exception ?
                    obj.add(key, context.serialize(value));
                }
            }
            return obj;
        }

        @Override
        public Bundle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Every field is examined on its own. JSON nulls, and objects that are not intents,
            // are left out of the result without error.
            Bundle b = new Bundle();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                String key = entry.getKey();
                JsonElement je = entry.getValue();
                if(je.isJsonPrimitive()) {
                    final JsonPrimitive p = je.getAsJsonPrimitive();
                    if (p.isBoolean()) {
                        b.putBoolean(key, p.getAsBoolean());
                    } else if (p.isNumber()) {
                        Number number = p.getAsNumber();
                        // The number keeps its written text, so this tests whether it was written
                        // without a fraction or exponent. For example, 42 gives putInt, and
                        // 3000000000 is integral but does not fit an int, so it gives putLong. 1.5
                        // matches neither branch and is not put into the bundle.
                        boolean integral = number.toString().matches("-?\\d+");
                        // The Integer check covers primitives built in memory from an Integer
                        // rather than parsed from text.
                        if (number instanceof Integer
                                || (integral && number.longValue() == number.intValue())) {
                            b.putInt(key, p.getAsInt());
                        } else if (number instanceof Long || integral) {
                            b.putLong(key, p.getAsLong());
                        }
                    } else if (p.isString()) {
                        b.putString(key, p.getAsString());
                    }
                } else if (je.isJsonObject()) {
                    final JsonObject obj = je.getAsJsonObject();
                    // Only objects carrying at least one intent key become Intent parcelables; any
                    // other nested object is dropped.
                    if (IntentAdapter.isIntent(obj)) {
                        b.putParcelable(key, (Intent) context.deserialize(je, Intent.class));
                    }
                } else if (je.isJsonArray()) {
                    // Arrays come back as a String array, with each element read as its string
                    // form. If no element is collected, nothing is put under the key.
                    JsonArray argsArray = je.getAsJsonArray();
                    if (argsArray != null) {
                        List<String> buffer = new ArrayList<String>();
                        for (int j = 0; j < argsArray.size(); j++) {
                            try {
                                buffer.add(argsArray.get(j).getAsString());
                            } catch (ClassCastException e) {
                                e.getStackTrace();
                            }
                        }
                        if (buffer != null && buffer.size() > 0) {
                            String[] arrayArgs = new String[buffer.size()];
                            buffer.toArray(arrayArgs);
                            b.putStringArray(key, arrayArgs);
                        }
                    }
                }
            }
            return b;
        }
    }

    /**
     * A ComponentName travels as a two-element array, package first and class second. deserialize
     * reads exactly these two positions, so a shorter array fails with an exception.
     */
    private static final class ComponentNameAdapter implements JsonDeserializer<ComponentName>,
            JsonSerializer<ComponentName> {

        public JsonElement serialize(ComponentName src, Type typeOfSrc, JsonSerializationContext context) {
            JsonArray arr = new JsonArray();
            JsonPrimitive pkg = new JsonPrimitive(src.getPackageName());
            JsonPrimitive cls = new JsonPrimitive(src.getClassName());
            arr.add(pkg);
            arr.add(cls);
            return arr;
        }

        public ComponentName deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonArray arr = json.getAsJsonArray();
            String pkg = arr.get(0).getAsString();
            String cls = arr.get(1).getAsString();
            return new ComponentName(pkg, cls);
        }

    }

    /**
     * Stores an Intent as a JSON object with one optional key per part, which also lets isIntent
     * recognize such objects inside a serialized Bundle.
     */
    private static final class IntentAdapter implements InstanceCreator<Intent>,
            JsonDeserializer<Intent>, JsonSerializer<Intent> {

        private static final String ARG_FLAG = "intent-flag";
        private static final String ARG_ACTION = "intent-action";
        private static final String ARG_DATA = "intent-data";
        private static final String ARG_TYPE = "intent-type";
        private static final String ARG_PACKAGE = "intent-package";
        private static final String ARG_COMPONENT = "intent-component";
        private static final String ARG_EXTRAS = "intent-extras";

        /**
         * True when any of these six keys is present. The Bundle adapter uses it to tell a nested
         * Intent from other objects.
         */
        private static final boolean isIntent(JsonObject obj) {
            return obj.has(ARG_ACTION) || obj.has(ARG_DATA) || obj.has(ARG_EXTRAS)
                    || obj.has(ARG_COMPONENT) || obj.has(ARG_FLAG) || obj.has(ARG_TYPE);
        }

        @Override
        public Intent createInstance(Type type) {
            return new Intent();
        }

        @Override
        public JsonElement serialize(Intent src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            final String action = src.getAction();
            final Uri data = src.getData();
            final Bundle extras = src.getExtras();
            final String type = src.getType();
            final ComponentName component = src.getComponent();
            final String pkg = src.getPackage();
            final int flag = src.getFlags();
            // Parts that are zero or null are omitted, so an Intent with none of these set
            // serializes to an empty object.
            if (flag != 0) {
                obj.addProperty(ARG_FLAG, flag);
            }
            if (action != null) {
                obj.addProperty(ARG_ACTION, action);
            }
            if (data != null) {
                obj.add(ARG_DATA, context.serialize(data, Uri.class));
            }
            if (extras != null) {
                // Extras go through the Bundle adapter, which may serialize nested Intents in
                // turn, so nested intents recurse through both adapters.
                obj.add(ARG_EXTRAS, context.serialize(extras, Bundle.class));
            }
            if (component != null) {
                obj.add(ARG_COMPONENT, context.serialize(component, ComponentName.class));
            }
            if (type != null) {
                obj.addProperty(ARG_TYPE, type);
            }
            if (pkg != null) {
                obj.addProperty(ARG_PACKAGE, pkg);
            }
            return obj;
        }

        @Override
        public Intent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();
            Intent intent = new Intent();
            if (obj.has(ARG_FLAG)) {
                // Set flags
                int flags = obj.getAsJsonPrimitive(ARG_FLAG).getAsInt();
                if (flags != 0) {
                    intent.setFlags(flags);
                }
            }
            if (obj.has(ARG_ACTION)) {
                // Set action
                String action = obj.getAsJsonPrimitive(ARG_ACTION).getAsString();
                if (action != null) {
                    intent.setAction(action);
                }
            }
            // Data and type are collected first and applied together because Intent.setData clears
            // the type and setType clears the data. Setting them one after the other would lose
            // the first.
            Uri uri = null;
            if (obj.has(ARG_DATA)) {
                // Set uri
                uri = context.deserialize(obj.get(ARG_DATA), Uri.class);
            }
            String type = null;
            if (obj.has(ARG_TYPE)) {
                type = obj.getAsJsonPrimitive(ARG_TYPE).getAsString();
            }
            if (uri != null) {
                // Set data with type
                if (type != null) {
                    intent.setDataAndType(uri, type);
                    // Set data only
                } else {
                    intent.setData(uri);
                }
                // Set type only
            } else if (type != null) {
                intent.setType(type);
            }
            // Extras are merged with putExtras into the new Intent's own extras bundle.
            if (obj.has(ARG_EXTRAS)) {
                // Set extras
                Bundle extras = context.deserialize(obj.get(ARG_EXTRAS), Bundle.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
            }
            if (obj.has(ARG_COMPONENT)) {
                // Set component
                ComponentName cmp = context.deserialize(obj.get(ARG_COMPONENT),
                        ComponentName.class);
                if (cmp != null) {
                    intent.setComponent(cmp);
                }
            }
            if (obj.has(ARG_PACKAGE)) {
                // Set package
                String pkg = obj.getAsJsonPrimitive(ARG_PACKAGE).getAsString();
                // An empty package string is treated like an absent one.
                if (!TextUtils.isEmpty(pkg)) {
                    intent.setPackage(pkg);
                }
            }
            return intent;
        }

    }

    /**
     * A Uri is written as its string form and rebuilt with Uri.parse. Uri.EMPTY is the instance
     * handed out when Gson asks for a new Uri.
     */
    private static final class UriAdapter implements InstanceCreator<Uri>, JsonDeserializer<Uri>,
            JsonSerializer<Uri> {

        @Override
        public Uri createInstance(Type type) {
            return Uri.EMPTY;
        }

        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return Uri.parse(json.getAsString());
        }

    }

}
