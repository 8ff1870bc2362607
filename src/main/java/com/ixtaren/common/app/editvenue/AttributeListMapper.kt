/*
 * Turns a nullable attribute section into its attribute list, returning an empty list when the
 * section or its attributes are null.
 */
package com.ixtaren.common.app.editvenue

import com.ixtaren.lib.types.VenueAttribute
import com.ixtaren.lib.types.VenueAttributeSection
import rx.functions.Func1

internal class AttributeListMapper : Func1<VenueAttributeSection?, List<VenueAttribute>> {

    override fun call(section: VenueAttributeSection?): List<VenueAttribute> = section?.attributes?.toList() ?: emptyList()
}
