/*
 * Holds one entity's data: ids, an index array, a type, a nested Content carrying a url, display
 * text and styling flags. It travels three ways: through an Android Parcel via writeToParcel and
 * the protected Parcel constructor, through Gson via the annotated adapter factory, and through
 * org.json via the nested Converters class, which covers only some of the fields. The copy
 * constructor yields an instance whose array, list and Content are new objects.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.parsers.gson.EntityTypeAdapterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.JsonAdapter;

/**
 * Models an entity referenced in a tip or photo or checkin text.
 */
@JsonAdapter(EntityTypeAdapterFactory.class)
public class Entity implements FoursquareType, Parcelable {
    private boolean bold;
    private String hexColor;
    private String id;
    private int[] indices;
    private boolean onUser;
    private List<String> ids;
    private Content object;
    private String type;
    private String text;
    private String taggedUserName;
    private String mutualFriendDisplayText;

    public Entity() {
    }

    /**
     * The indices array, ids list and object are copied into new containers, so changing the
     * copy's array or list leaves the source untouched; Strings are shared because they are
     * immutable. A null array, list or object stays null in the copy.
     */
    public Entity(Entity entityToCopy) {
        id = entityToCopy.id;
        indices = entityToCopy.indices == null ? null : Arrays.copyOf(entityToCopy.indices, entityToCopy.indices.length);
        type = entityToCopy.type;
        if (entityToCopy.object != null) {
            object = new Content(entityToCopy.object);
        }
        if (entityToCopy.ids != null) {
            ids = new ArrayList<>(entityToCopy.ids);
        }
        onUser = entityToCopy.onUser;
        bold = entityToCopy.bold;
        text = entityToCopy.text;
        taggedUserName = entityToCopy.getTaggedUserName();
        mutualFriendDisplayText = entityToCopy.getMutualFriendDisplayText();
        hexColor = entityToCopy.hexColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the protected Parcel constructor exactly; Parcel values are
        // positional, so an out-of-order read would hand, for example, the type string to id.
        dest.writeString(this.id);
        // A null array is written as a length marker that createIntArray turns back into null, so
        // null survives the round trip; the ids list behaves the same way.
        dest.writeIntArray(this.indices);
        dest.writeString(this.type);
        dest.writeParcelable(this.object, flags);
        dest.writeStringList(this.ids);
        dest.writeByte((byte) (this.onUser ? 1 : 0));
        dest.writeByte((byte) (this.bold ? 1 : 0));
        dest.writeString(this.text);
        dest.writeString(this.taggedUserName);
        dest.writeString(this.mutualFriendDisplayText);
        dest.writeString(this.hexColor);
    }

    protected Entity(Parcel in) {
        this.id = in.readString();
        this.indices = in.createIntArray();
        this.type = in.readString();
        this.object = in.readParcelable(Content.class.getClassLoader());
        this.ids = in.createStringArrayList();
        this.onUser = in.readByte() != 0;
        this.bold = in.readByte() != 0;
        this.text = in.readString();
        this.taggedUserName = in.readString();
        this.mutualFriendDisplayText = in.readString();
        this.hexColor = in.readString();
    }

    public static final Creator<Entity> CREATOR = new Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel source) {
            return new Entity(source);
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHexColor() {
        return hexColor;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this entity; the copy constructor
     * gives an independent list.
     */
    public List<String> getIds() {
        return ids;
    }

    public int[] getIndices() {
        return indices;
    }

    public boolean getIsOnUser() {
        return onUser;
    }

    public String getMutualFriendDisplayText() {
        return mutualFriendDisplayText;
    }

    public Content getObject() {
        return object;
    }

    public String getTaggedUserName() {
        return taggedUserName;
    }

    public String getText() {
        return text;
    }

    /**
     * The entity type.
     */
    public String getType() {
        return type;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Hex color code assigned to this entity.
     */
    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setIndices(int[] indices) {
        this.indices = indices;
    }

    /**
     * Builds a fresh two-element array; setIndices(3, 8) stores {3, 8}, which toJson writes as the
     * JSON array [3,8].
     */
    public void setIndices(int indexA, int indexB) {
        this.indices = new int[]{indexA, indexB};
    }

    public void setIsOnUser(boolean onUser) {
        this.onUser = onUser;
    }

    public void setMutualFriendDisplayText(String mutualFriendDisplayText) {
        this.mutualFriendDisplayText = mutualFriendDisplayText;
    }

    public void setObject(Content object) {
        this.object = object;
    }

    public void setTaggedUserName(String taggedUserName) {
        this.taggedUserName = taggedUserName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Converts to and from org.json objects with upper-case keys. Only id, indices, type, the
     * object url, ids, onUser and text are carried, so bold, hexColor, taggedUserName and
     * mutualFriendDisplayText are lost on a round trip.
     */
    public static class Converters {

        private static final String ID = "ID";
        private static final String INDICES = "INDICES";
        private static final String IDS = "IDS";
        private static final String TYPE = "TYPE";
        private static final String OBJECT = "OBJECT";
        private static final String ON_USER = "ON_USER";
        private static final String TEXT = "TEXT";

        /**
         * Most keys are checked with has before reading, so an absent key leaves its field at the
         * default. Any JSONException is printed and the entity built so far is returned, never
         * null.
         */
        public static Entity fromJson(JSONObject jsonObj) {
            Entity entity = new Entity();
            try {
                if(jsonObj.has(ID)) {
                    entity.setId(jsonObj.getString(ID));
                }
                if(jsonObj.has(INDICES)) {
                    JSONArray indicesJsonArray = jsonObj.getJSONArray(INDICES);
                    int[] indices = new int[indicesJsonArray.length()];
                    for (int i = 0; i < indicesJsonArray.length(); i++) {
                        indices[i] = indicesJsonArray.getInt(i);
                    }
                    entity.setIndices(indices);
                }
                if(jsonObj.has(TYPE)) {
                    entity.setType(jsonObj.getString(TYPE));
                }
                // OBJECT holds only the url string, so a new Content is made to wrap it.
                if(jsonObj.has(OBJECT)) {
                    Content content = new Content();
                    content.setUrl(jsonObj.getString(OBJECT));
                    entity.setObject(content);
                }
                if(jsonObj.has(IDS)) {
                    JSONArray idsJsonArray = jsonObj.getJSONArray(IDS);
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < idsJsonArray.length(); i++) {
                        ids.add(idsJsonArray.getString(i));
                    }
                    entity.setIds(ids);
                }
                // ON_USER is read without a has check; if the key is missing or not a boolean,
                // getBoolean throws, the catch below runs, and TEXT is never read, so text stays
                // null.
                entity.setIsOnUser(jsonObj.getBoolean(ON_USER));
                if(jsonObj.has(TEXT)) {
                    entity.setText(jsonObj.getString(TEXT));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return entity;
        }

        /**
         * ID and ON_USER are always put; indices and ids only when non-null; TYPE, OBJECT and TEXT
         * only when non-empty, so an empty string is omitted just like null. Errors are printed
         * and the object built so far is returned.
         */
        public static JSONObject toJson(Entity entity) {
            JSONObject entityJobj = new JSONObject();
            try {
                entityJobj.put(ID, entity.getId());
                int[] indices = entity.getIndices();
                if (indices != null) {
                    JSONArray indicesJsonArray = new JSONArray();
                    for (int value : indices) {
                        indicesJsonArray.put(value);
                    }
                    entityJobj.put(INDICES, indicesJsonArray);
                }
                if (!(TextUtils.isEmpty(entity.getType()))) {
                    entityJobj.put(TYPE, entity.getType());
                }
                // The Content is flattened to its url, which fromJson wraps again in a new
                // Content.
                if (entity.getObject() != null && !TextUtils.isEmpty(entity.getObject().getUrl())) {
                    entityJobj.put(OBJECT, entity.getObject().getUrl());
                }
                if (entity.getIds() != null) {
                    JSONArray idsJsonArray = new JSONArray();
                    for (String id : entity.getIds()) {
                        idsJsonArray.put(id);
                    }
                    entityJobj.put(IDS, idsJsonArray);
                }
                entityJobj.put(ON_USER, entity.getIsOnUser());
                if (!TextUtils.isEmpty(entity.getText())) {
                    entityJobj.put(TEXT, entity.getText());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return entityJobj;
        }
    }

    /**
     * Wraps a single url string; its Parcel form is just that string, and its copy constructor
     * shares the same String.
     */
    public static class Content implements FoursquareType, Parcelable {
        public String url;

        public Content() {
        }

        public Content(Content contentToCopy) {
            url = contentToCopy.url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        public Content(Parcel in) {
            this.url = in.readString();
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
