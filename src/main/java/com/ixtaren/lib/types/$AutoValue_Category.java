/*
 * Serializes Category with Gson. GsonTypeAdapter writes a Category as a JSON object with eleven
 * named members and reads such an object back into an AutoValue_Category. The constructor resolves
 * one delegate adapter per field from the supplied Gson, once. The setDefault methods set the
 * values used for members that are absent or null in the input. They change adapter state shared
 * by every later read, so configure them before the adapter is used. The outer $AutoValue_Category
 * constructor only forwards its eleven arguments to the superclass.
 */
package com.ixtaren.lib.types;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_Category extends $$AutoValue_Category {

  $AutoValue_Category(
      List<Category> childCategories,
      Photo icon,
      String id,
      String name,
      boolean primary,
      String pluralName,
      String shortName,
      int rank,
      boolean visited,
      List<String> subCategoryIds,
      int count) {
    super(childCategories, icon, id, name, primary, pluralName, shortName, rank, visited, subCategoryIds, count);
  }

  /**
   * One instance handles both writing and reading. Defaults live in its mutable fields, while each
   * read works on local copies of them.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Category> {
    private final TypeAdapter<List<Category>> childCategoriesAdapter;
    private final TypeAdapter<Photo> iconAdapter;
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<Boolean> primaryAdapter;
    private final TypeAdapter<String> pluralNameAdapter;
    private final TypeAdapter<String> shortNameAdapter;
    private final TypeAdapter<Integer> rankAdapter;
    private final TypeAdapter<Boolean> visitedAdapter;
    private final TypeAdapter<List<String>> subCategoryIdsAdapter;
    private final TypeAdapter<Integer> countAdapter;
    /**
     * These are the fallback values for read. Each starts at null, false or 0 and changes only
     * through its matching setter.
     */
    private List<Category> defaultChildCategories = null;
    private Photo defaultIcon = null;
    private String defaultId = null;
    private String defaultName = null;
    private boolean defaultPrimary = false;
    private String defaultPluralName = null;
    private String defaultShortName = null;
    private int defaultRank = 0;
    private boolean defaultVisited = false;
    private List<String> defaultSubCategoryIds = null;
    private int defaultCount = 0;
    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(Gson gson) {
      // The list adapters use parameterized tokens so that the element type is kept. The unchecked
      // casts rely on getParameterized describing exactly List<Category> and List<String>.
      this.childCategoriesAdapter = (TypeAdapter<List<Category>>) gson.getAdapter(TypeToken.getParameterized(List.class, Category.class));
      this.iconAdapter = gson.getAdapter(Photo.class);
      this.idAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.primaryAdapter = gson.getAdapter(Boolean.class);
      this.pluralNameAdapter = gson.getAdapter(String.class);
      this.shortNameAdapter = gson.getAdapter(String.class);
      this.rankAdapter = gson.getAdapter(Integer.class);
      this.visitedAdapter = gson.getAdapter(Boolean.class);
      this.subCategoryIdsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
      this.countAdapter = gson.getAdapter(Integer.class);
    }
    @Override
    public void write(JsonWriter writer, Category object) throws IOException {
      if (object == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      // childCategories is written under the JSON name "categories", and read looks for the same
      // key, so the two must change together.
      writer.name("categories");
      childCategoriesAdapter.write(writer, object.getChildCategories());
      writer.name("icon");
      iconAdapter.write(writer, object.getIcon());
      writer.name("id");
      idAdapter.write(writer, object.getId());
      writer.name("name");
      nameAdapter.write(writer, object.getName());
      writer.name("primary");
      // The primitive boolean and int getters are boxed here so they can go through the Boolean
      // and Integer adapters.
      primaryAdapter.write(writer, object.isPrimary());
      writer.name("pluralName");
      pluralNameAdapter.write(writer, object.getPluralName());
      writer.name("shortName");
      shortNameAdapter.write(writer, object.getShortName());
      writer.name("rank");
      rankAdapter.write(writer, object.getRank());
      writer.name("visited");
      visitedAdapter.write(writer, object.isVisited());
      writer.name("subCategoryIds");
      subCategoryIdsAdapter.write(writer, object.getSubCategoryIds());
      writer.name("count");
      countAdapter.write(writer, object.getCount());
      writer.endObject();
    }
    /**
     * A JSON null becomes a null Category; anything else must be an object. A member that is
     * missing, null or unknown leaves its field at the default.
     */
    @Override
    public Category read(JsonReader reader) throws IOException {
      JsonToken peeked = reader.peek();
      if (peeked == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      // Copying the defaults into locals means a read never overwrites the configured defaults, so
      // every read starts from the same values.
      List<Category> defaultChildCategories = this.defaultChildCategories;
      Photo defaultIcon = this.defaultIcon;
      String defaultId = this.defaultId;
      String defaultName = this.defaultName;
      boolean defaultPrimary = this.defaultPrimary;
      String defaultPluralName = this.defaultPluralName;
      String defaultShortName = this.defaultShortName;
      int defaultRank = this.defaultRank;
      boolean defaultVisited = this.defaultVisited;
      List<String> defaultSubCategoryIds = this.defaultSubCategoryIds;
      int defaultCount = this.defaultCount;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // A JSON null for any member is consumed and ignored. For example, "rank": null leaves
        // rank at defaultRank instead of unboxing a null Integer into the primitive.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          // Duplicate keys are tolerated: a later "categories" member replaces the value read from
          // an earlier one.
          case "categories": {
            defaultChildCategories = childCategoriesAdapter.read(reader);
            continue;
          }
          case "icon": {
            defaultIcon = iconAdapter.read(reader);
            continue;
          }
          case "id": {
            defaultId = idAdapter.read(reader);
            continue;
          }
          case "name": {
            defaultName = nameAdapter.read(reader);
            continue;
          }
          case "primary": {
            defaultPrimary = primaryAdapter.read(reader);
            continue;
          }
          case "pluralName": {
            defaultPluralName = pluralNameAdapter.read(reader);
            continue;
          }
          case "shortName": {
            defaultShortName = shortNameAdapter.read(reader);
            continue;
          }
          case "rank": {
            defaultRank = rankAdapter.read(reader);
            continue;
          }
          case "visited": {
            defaultVisited = visitedAdapter.read(reader);
            continue;
          }
          case "subCategoryIds": {
            defaultSubCategoryIds = subCategoryIdsAdapter.read(reader);
            continue;
          }
          case "count": {
            defaultCount = countAdapter.read(reader);
            continue;
          }
          // An unknown key is skipped together with its whole value, including nested objects or
          // arrays, so extra fields in the input do not break parsing.
          default: {
            reader.skipValue();
            continue;
          }
        }
      }
      reader.endObject();
      // Any member never seen keeps its default. For example, {"id":"a"} with the initial defaults
      // yields id "a", rank 0, primary false and null lists.
      return new AutoValue_Category(
          defaultChildCategories,
          defaultIcon,
          defaultId,
          defaultName,
          defaultPrimary,
          defaultPluralName,
          defaultShortName,
          defaultRank,
          defaultVisited,
          defaultSubCategoryIds,
          defaultCount);
    }
    /**
     * Each setter returns this so calls can be chained. The change applies to every later read on
     * this adapter instance.
     */
    public GsonTypeAdapter setDefaultChildCategories(List<Category> defaultChildCategories) {
      this.defaultChildCategories = defaultChildCategories;
      return this;
    }
    public GsonTypeAdapter setDefaultIcon(Photo defaultIcon) {
      this.defaultIcon = defaultIcon;
      return this;
    }
    public GsonTypeAdapter setDefaultId(String defaultId) {
      this.defaultId = defaultId;
      return this;
    }
    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }
    public GsonTypeAdapter setDefaultPrimary(boolean defaultPrimary) {
      this.defaultPrimary = defaultPrimary;
      return this;
    }
    public GsonTypeAdapter setDefaultPluralName(String defaultPluralName) {
      this.defaultPluralName = defaultPluralName;
      return this;
    }
    public GsonTypeAdapter setDefaultShortName(String defaultShortName) {
      this.defaultShortName = defaultShortName;
      return this;
    }
    public GsonTypeAdapter setDefaultRank(int defaultRank) {
      this.defaultRank = defaultRank;
      return this;
    }
    public GsonTypeAdapter setDefaultVisited(boolean defaultVisited) {
      this.defaultVisited = defaultVisited;
      return this;
    }
    public GsonTypeAdapter setDefaultSubCategoryIds(List<String> defaultSubCategoryIds) {
      this.defaultSubCategoryIds = defaultSubCategoryIds;
      return this;
    }
    public GsonTypeAdapter setDefaultCount(int defaultCount) {
      this.defaultCount = defaultCount;
      return this;
    }
  }
}
