/*
 * Holds the category list and the chosen category for the add-venue category step. Each setter
 * stores its value first and then emits it on the matching BehaviorSubject.
 */
package com.ixtaren.feature.venue.addvenue

import com.ixtaren.common.app.support.BaseViewModel
import com.ixtaren.lib.types.Category
import rx.subjects.BehaviorSubject

class AddVenueCategoryViewModel : BaseViewModel() {
    val categoriesSubject: BehaviorSubject<List<Category>> = BehaviorSubject.create()
    var categories: List<Category>? = null
        set(value) {
            field = value
            // A BehaviorSubject replays its latest value to new subscribers, so a screen that
            // subscribes later still gets the current list. Assigning null emits null too.
            categoriesSubject.onNext(value)
        }

    val selectedCategorySubject: BehaviorSubject<Category> = BehaviorSubject.create()
    var selectedCategory: Category? = null
        set(value) {
            field = value
            selectedCategorySubject.onNext(value)
        }
}
