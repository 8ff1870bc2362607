/*
 * Holds an immutable category record of eleven properties and gives it value semantics through
 * toString, equals and hashCode. The constructor stores each argument as is, with no null checks.
 * The nested builder collects properties one setter at a time. Its build method checks that the
 * four primitive properties were set, then creates an AutoValue_Category from them. Lists are kept
 * by reference, so later changes the caller makes to them show through the getters and change
 * equals and hashCode results.
 */
package com.ixtaren.lib.types;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extends Category, so each getter below overrides an accessor declared by Category; the class
 * stays abstract and objects come from a concrete subclass such as the one build creates.
 */
abstract class $$$AutoValue_Category extends Category {

  private final List<Category> childCategories;
  private final Photo icon;
  private final String id;
  private final String name;
  private final boolean primary;
  private final String pluralName;
  private final String shortName;
  private final int rank;
  private final boolean visited;
  private final List<String> subCategoryIds;
  private final int count;

  /**
   * Every reference argument may be null and is kept as null; the primitives cannot be null, which
   * is why the builder tracks them as boxed values instead.
   */
  $$$AutoValue_Category(
      final List<Category> childCategories,
      final Photo icon,
      final String id,
      final String name,
      final boolean primary,
      final String pluralName,
      final String shortName,
      final int rank,
      final boolean visited,
      final List<String> subCategoryIds,
      final int count
  ) {
    this.childCategories = childCategories;
    this.icon = icon;
    this.id = id;
    this.name = name;
    this.primary = primary;
    this.pluralName = pluralName;
    this.shortName = shortName;
    this.rank = rank;
    this.visited = visited;
    this.subCategoryIds = subCategoryIds;
    this.count = count;
  }

  /**
   * Carries the serialized name "categories", so this property's external key differs from its
   * Java name.
   */
  @SerializedName(a = "categories")
  @Override
  public List<Category> getChildCategories() {
    return childCategories;
  }

  /**
   * Package-private, the only getter here that is not public, so code outside this package cannot
   * call it directly.
   */
  @SerializedName(a = "icon")
  @Override
  Photo getIcon() {
    return icon;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isPrimary() {
    return primary;
  }

  @Override
  public String getPluralName() {
    return pluralName;
  }

  @Override
  public String getShortName() {
    return shortName;
  }

  @Override
  public int getRank() {
    return rank;
  }

  @Override
  public boolean isVisited() {
    return visited;
  }

  @Override
  public List<String> getSubCategoryIds() {
    return subCategoryIds;
  }

  @Override
  public int getCount() {
    return count;
  }

  /**
   * Lists every property in declaration order; a null reference prints as "null".
   */
  @Override
  public String toString() {
    return "Category{"
        + "childCategories=" + childCategories + ", "
        + "icon=" + icon + ", "
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "primary=" + primary + ", "
        + "pluralName=" + pluralName + ", "
        + "shortName=" + shortName + ", "
        + "rank=" + rank + ", "
        + "visited=" + visited + ", "
        + "subCategoryIds=" + subCategoryIds + ", "
        + "count=" + count
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut that skips the field-by-field comparison.
    if (o == this) {
      return true;
    }
    // Accepts any Category, not just this class, and reads the other side only through its
    // getters, so two implementations with the same values compare equal; null fails instanceof
    // and falls to false.
    if (o instanceof Category) {
      Category that = (Category) o;
      // Reference properties compare null-safely: both null counts as equal, one null does not;
      // primitives compare with ==, and the chain stops at the first mismatch.
      return ((this.childCategories == null) ? (that.getChildCategories() == null) : this.childCategories.equals(that.getChildCategories()))
           && ((this.icon == null) ? (that.getIcon() == null) : this.icon.equals(that.getIcon()))
           && ((this.id == null) ? (that.getId() == null) : this.id.equals(that.getId()))
           && ((this.name == null) ? (that.getName() == null) : this.name.equals(that.getName()))
           && (this.primary == that.isPrimary())
           && ((this.pluralName == null) ? (that.getPluralName() == null) : this.pluralName.equals(that.getPluralName()))
           && ((this.shortName == null) ? (that.getShortName() == null) : this.shortName.equals(that.getShortName()))
           && (this.rank == that.getRank())
           && (this.visited == that.isVisited())
           && ((this.subCategoryIds == null) ? (that.getSubCategoryIds() == null) : this.subCategoryIds.equals(that.getSubCategoryIds()))
           && (this.count == that.getCount());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the same eleven properties that equals compares, in declaration order, so equal
    // records hash alike: multiply by 1000003, then XOR in the property's hash, using 0 for null.
    // With childCategories null, h is 1 * 1000003 = 1000003 after the first pair of steps.
    int h = 1;
    h *= 1000003;
    h ^= (childCategories == null) ? 0 : this.childCategories.hashCode();
    h *= 1000003;
    h ^= (icon == null) ? 0 : this.icon.hashCode();
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    h ^= primary ? 1231 : 1237;
    h *= 1000003;
    h ^= (pluralName == null) ? 0 : this.pluralName.hashCode();
    h *= 1000003;
    h ^= (shortName == null) ? 0 : this.shortName.hashCode();
    h *= 1000003;
    // Ints are XORed in directly; overflow in the multiplications wraps around, as int arithmetic
    // does.
    h ^= rank;
    h *= 1000003;
    h ^= visited ? 1231 : 1237;
    h *= 1000003;
    h ^= (subCategoryIds == null) ? 0 : this.subCategoryIds.hashCode();
    h *= 1000003;
    h ^= count;
    return h;
  }

  /**
   * Mutable builder whose fields all start null, so build can tell a property that was never set
   * from one set to false or 0.
   */
  static final class Builder implements Category.Builder {
    private List<Category> childCategories;
    private Photo icon;
    private String id;
    private String name;
    /**
     * Boxed Boolean and Integer fields let null mean "never set" for properties whose setters take
     * primitives.
     */
    private Boolean primary;
    private String pluralName;
    private String shortName;
    private Integer rank;
    private Boolean visited;
    private List<String> subCategoryIds;
    private Integer count;

    @Override
    public Category.Builder setChildCategories(List<Category> childCategories) {
      this.childCategories = childCategories;
      return this;
    }

    @Override
    public Category.Builder setIcon(Photo icon) {
      this.icon = icon;
      return this;
    }

    @Override
    public Category.Builder setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public Category.Builder setName(String name) {
      this.name = name;
      return this;
    }

    @Override
    public Category.Builder setPrimary(boolean primary) {
      this.primary = primary;
      return this;
    }

    @Override
    public Category.Builder setPluralName(String pluralName) {
      this.pluralName = pluralName;
      return this;
    }

    @Override
    public Category.Builder setShortName(String shortName) {
      this.shortName = shortName;
      return this;
    }

    @Override
    public Category.Builder setRank(int rank) {
      this.rank = rank;
      return this;
    }

    @Override
    public Category.Builder setVisited(boolean visited) {
      this.visited = visited;
      return this;
    }

    @Override
    public Category.Builder setSubCategoryIds(List<String> subCategoryIds) {
      this.subCategoryIds = subCategoryIds;
      return this;
    }

    @Override
    public Category.Builder setCount(int count) {
      this.count = count;
      return this;
    }

    @Override
    public Category build() {
      // Collects the names of every unset required property before failing, so one exception
      // reports all of them. With primary and count unset, the message is "Missing required
      // properties: primary count".
      String missing = "";
      if (this.primary == null) {
        missing += " primary";
      }
      if (this.rank == null) {
        missing += " rank";
      }
      if (this.visited == null) {
        missing += " visited";
      }
      if (this.count == null) {
        missing += " count";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Reference properties need no check and may reach the record as null; the boxed values
      // unbox here without throwing because the checks above ruled out null.
      return new AutoValue_Category(
          this.childCategories,
          this.icon,
          this.id,
          this.name,
          this.primary,
          this.pluralName,
          this.shortName,
          this.rank,
          this.visited,
          this.subCategoryIds,
          this.count);
    }
  }

}
