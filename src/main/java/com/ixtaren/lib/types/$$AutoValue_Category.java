/*
 * Adds Category's two copy-with methods on top of the class that stores the fields. Each builds a
 * new AutoValue_Category that repeats every current getter value but replaces one property,
 * leaving the receiver unchanged.
 */
package com.ixtaren.lib.types;

import java.util.List;

abstract class $$AutoValue_Category extends $$$AutoValue_Category {

  $$AutoValue_Category(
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
      final int count) {
    super(childCategories, icon, id, name, primary, pluralName, shortName, rank, visited, subCategoryIds, count);
  }

  /**
   * The other ten properties come through the getters, so the copy shares this instance's list and
   * object references.
   */
  @Override
  public final Category withPrimary(boolean primary) {
    return new AutoValue_Category(
        getChildCategories(),
        getIcon(),
        getId(),
        getName(),
        primary,
        getPluralName(),
        getShortName(),
        getRank(),
        isVisited(),
        getSubCategoryIds(),
        getCount());
  }

  /**
   * Same pattern as withPrimary, with icon swapped in; a null icon is passed through.
   */
  @Override
  public final Category withIcon(Photo icon) {
    return new AutoValue_Category(
        getChildCategories(),
        icon,
        getId(),
        getName(),
        isPrimary(),
        getPluralName(),
        getShortName(),
        getRank(),
        isVisited(),
        getSubCategoryIds(),
        getCount());
  }

}
