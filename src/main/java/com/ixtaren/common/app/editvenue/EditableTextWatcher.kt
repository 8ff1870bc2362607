/*
 * Pushes each edited text, as a String, into the given subject after every change.
 */
package com.ixtaren.common.app.editvenue

import android.text.Editable
import rx.subjects.BehaviorSubject

internal class EditableTextWatcher(
        private val subject: BehaviorSubject<String>) : (Editable) -> Unit {

    override fun invoke(it: Editable) = subject.onNext(it.toString())
}
