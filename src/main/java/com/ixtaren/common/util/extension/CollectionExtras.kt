package com.ixtaren.common.util.extension

/** Null for an empty string. */
fun String.nullIfEmpty(): String? = if (isEmpty()) null else this

/** Null for an empty list. */
fun <T> List<T>.nullIfEmpty(): List<T>? = if (isEmpty()) null else this

/** The list with item in front. */
fun <T> List<T>.prepend(item: T): List<T> = listOf(item) + this

/** The list with item at the end, unless skip holds. */
fun <T> List<T>.appendUnless(skip: Boolean, item: T): List<T> = if (skip) this else this + item

/** Null for an empty collection. */
fun <T, C : Collection<T>> C.takeIfNotEmpty(): C? = if (isEmpty()) null else this

/** Pairs of the two lists' elements by position, as long as the longer one; the shorter one's side is null past its end. */
fun <A, B> List<A>.zipAll(other: List<B>): List<Pair<A?, B?>> =
        (0 until maxOf(size, other.size)).map { getOrNull(it) to other.getOrNull(it) }

/** Adds item unless the collection already holds it; true when it was added. */
fun <T> MutableCollection<T>.addUnique(item: T): Boolean = if (item in this) false else add(item)
