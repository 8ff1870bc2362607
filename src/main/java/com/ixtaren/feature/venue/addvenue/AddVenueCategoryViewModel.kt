package com.ixtaren.feature.venue.addvenue

import com.ixtaren.lib.types.Category
import oi.a_2
import viewmodel.BaseViewModel

class AddVenueCategoryViewModel : BaseViewModel() {
    val categoriesSubject: a_2<List<Category>> = a_2.I0()
    var categories: List<Category>? = null
        set(value) {
            // The field is stored before categoriesSubject is called, so a read of categories made
            // from within that call returns the new value. Null is passed on as well.
            field = value
            categoriesSubject.b(value)
        }

    val selectedCategorySubject: a_2<Category> = a_2.I0()
    var selectedCategory: Category? = null
        set(value) {
            // As with categories, the field is set first and null assignments are passed on too.
            field = value
            selectedCategorySubject.b(value)
        }
}
