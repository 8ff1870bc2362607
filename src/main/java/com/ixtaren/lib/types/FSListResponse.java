package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The generic parent POJO for list responses
 */
public abstract class FSListResponse<T> implements Parcelable, FoursquareType, Iterable<T> {

    /**
     * Count is its own field. Add, remove and clear never change it, so it can differ from size().
     */
    private int count;
    private String name;
    private String summary;
    private String type;

    public FSListResponse() {}

    /**
     * Reads the four header fields in the order writeToParcel writes them. Subclasses read their
     * items after calling this.
     */
    protected FSListResponse(Parcel in) {
        count = in.readInt();
        name = in.readString();
        summary = in.readString();
        type = in.readString();
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor: count, name, summary, type. Subclass data
        // is written after these.
        out.writeInt(count);
        out.writeString(name);
        out.writeString(summary);
        out.writeString(type);
    }

    /**
     * Insert an item into the list.
     * @param index in list.
     * @param item to insert.
     */
    public void add(int index, T item) {
        // Index must be from 0 to size() inclusive, or the list throws IndexOutOfBoundsException.
        ensureList();
        getItems().add(index, item);
    }

    /**
     *  add item to the end of the list.
     * @param item to add
     * @return If element addition to the end was successful.
     */
    public boolean add(T item) {
        ensureList();
        return getItems().add(item);
    }

    /**
     * Add collection to list.
     * @param index to start inserting at.
     * @param collection to add.
     * @return if all items in list were appended correctly.
     */
    public boolean addAll(int index, Collection<? extends T> collection) {
        ensureList();
        return getItems().addAll(index, collection);
    }

    /**
     * Add collection to list.
     * @param collection to add.
     * @return if all items in list were appended correctly to the end.
     */
    public boolean addAll(Collection<? extends T> collection) {
        ensureList();
        return getItems().addAll(collection);
    }

    /**
     * Remove all elements.
     */
    public void clear() {
        ensureList();
        getItems().clear();
    }

    /**
     * Does list contain item.
     * @param object to check if contained.
     * @return if the list contains the item.
     */
    public boolean contains(Object object) {
        ensureList();
        return getItems().contains(object);
    }

    /**
     * Does list contain items.
     * @param collection to check if contained.
     * @return if the list contains all the items.
     */
    public boolean containsAll(Collection<?> collection) {
        ensureList();
        return getItems().containsAll(collection);
    }

    /**
     * Get item at index.
     * @param index to get at.
     * @return Item at specified index.
     */
    public T get(int index) {
        ensureList();
        return getItems().get(index);
    }

    /**
     * Get index of item.
     * @param object to search for.
     * @return The index of the specified item.
     */
    public int indexOf(Object object) {
        ensureList();
        return getItems().indexOf(object);
    }

    /**
     * Is list empty.
     * @return if the list is empty.
     */
    public boolean isEmpty() {
        ensureList();
        return getItems().isEmpty();
    }

    /**
     * Returns an Iterator for this object.
     * @return An Iterator.
     */
    public Iterator<T> iterator() {
        // This backs Iterable, so a response works directly in a for-each loop. If no items were
        // ever set, the loop runs zero times.
        ensureList();
        return getItems().iterator();
    }

    /**
     * Returns the last position of the given object
     * @param object to search for.
     * @return The last position of the given object.
     */
    public int lastIndexOf(Object object) {
        ensureList();
        return getItems().lastIndexOf(object);
    }

    /**
     * List iterator.
     * @return list iterator.
     */
    public ListIterator<T> listIterator() {
        ensureList();
        return getItems().listIterator();
    }

    /**
     * Returns a ListIterator beginning at the given index
     * @param index to start iterating from.
     * @return a ListIterator beginning at the given index
     */
    public ListIterator<T> listIterator(int index) {
        ensureList();
        return getItems().listIterator(index);
    }

    /**
     * Removes the element at the given position
     * @param index of element to remove.
     * @return element that was removed.
     */
    public T remove(int index) {
        ensureList();
        return getItems().remove(index);
    }

    /**
     * Remove the given object from the list
     * @param object to remove.
     * @return If the object was removed from the list.
     */
    public boolean remove(Object object) {
        ensureList();
        return getItems().remove(object);
    }

    /**
     * Removes all elements contained elements in the given collection.
     * @param collection to check if contained.
     * @return If that contained elements in the collection was removed.
     */
    public boolean removeAll(Collection<?> collection) {
        ensureList();
        return getItems().removeAll(collection);
    }

    /**
     * Retains only objects in list and in passed in collection.
     * @param collection to intersect.
     * @return If the intersection was successful.
     */
    public boolean retainAll(Collection<?> collection) {
        ensureList();
        return getItems().retainAll(collection);
    }

    /**
     * Set element at index.
     * @param index to set.
     * @param object element to place.
     * @return the original element at the index before setting.
     */
    public T set(int index, T object) {
        ensureList();
        return getItems().set(index, object);
    }

    /**
     * Size of the list.
     * @return the size of the list.
     */
    public int size() {
        ensureList();
        return getItems().size();
    }

    /**
     * List of elements from start(inclusive) to end (exclusive).
     * @param start index to start from.
     * @param end index to end at.
     * @return all elements between the start and end indexes.
     */
    public List<T> subList(int start, int end) {
        // The result is a view backed by the item list, so changes made through it show up in this
        // response.
        ensureList();
        return getItems().subList(start, end);
    }

    /**
     * Convert to an array.
     * @return the list as an array of Objects.
     */
    public Object[] toArray() {
        ensureList();
        return getItems().toArray();
    }

    /**
     * Convert to an arrays.
     * @param array to set items to.
     * @return the list as an array of T1.
     */
    public <T1> T1[] toArray(T1[] array) {
        ensureList();
        return getItems().toArray(array);
    }

    /**
     * Ensure that the list is initialized before any list method call is called
     */
    private void ensureList() {
        // Only a missing list is filled in; an existing one is kept, even if empty. Every list
        // method here calls this first, so a response with no items set acts as empty instead of
        // throwing. It goes through setItems, so the subclass decides where the list lives.
        if (getItems() == null) {
            setItems(new ArrayList<T>());
        }
    }

    /**
     * Get items returned from the repsonse.
     * @return the list of items.
     */
    public abstract List<T> getItems();

    /**
     * Set the list of items into the repsonse.
     * @param items to set into response.
     */
    public abstract void setItems(List<T> items);

    /**
     * Check if null or is empty.
     * @param list to check for null or empty.
     * @return if is null or empty.
     */
    public static boolean isEmpty(FSListResponse list) {
        // Null counts as empty, as does a response with no items set; isEmpty(null) is true.
        return list == null || list.isEmpty();
    }
}
