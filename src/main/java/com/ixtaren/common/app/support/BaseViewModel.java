package com.ixtaren.common.app.support;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.unifiedlogging.models.gen.Action;

import java.util.HashSet;
import java.util.Set;

/**
 * Parcelable base for screen view models. A model holds its screen's state, tells its one
 * listener which property changed (by key), and can log actions. The context and listener are not
 * parceled; the screen sets them again after recreation.
 */
public abstract class BaseViewModel implements Parcelable {

    public static final String PROPERTY_IS_LOADING = "IS_LOADING";

    /**
     * The listener interface under its nested name.
     */
    public interface ViewModelListener extends com.ixtaren.common.app.support.ViewModelListener {
    }

    /**
     * A listener that hears changes as model changes.
     */
    public interface ModelListener {
        void onModelChanged(String property);
    }

    public interface OnModelChangedListener extends ModelListener {
    }

    /**
     * A listener that hears changes as view model changes.
     */
    public interface ChangeListener {
        void onViewModelChanged(String property);
    }

    private transient Context context;
    private transient com.ixtaren.common.app.support.ViewModelListener listener;
    private boolean loading;
    private transient boolean initialized;
    private final transient Set<String> flags = new HashSet<>();

    public BaseViewModel() {
    }

    /**
     * Restores the base state written by writeToParcel; a null parcel leaves the defaults.
     */
    public BaseViewModel(Parcel in) {
        this();
        if (in != null) {
            loading = in.readInt() == 1;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the single readInt of the Parcel constructor.
        dest.writeInt(loading ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Gives the model the context of the screen that shows it.
     */
    public void attach(Context context) {
        setContext(context);
    }

    public void attachContext(Context context) {
        attach(context);
    }

    protected void init(Context context) {
        attach(context);
    }

    /**
     * Whether the screen has already started this model's first load. Not parceled, so a model
     * restored from saved state starts again.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setListener(com.ixtaren.common.app.support.ViewModelListener listener) {
        this.listener = listener;
    }

    public void setModelListener(com.ixtaren.common.app.support.ViewModelListener listener) {
        setListener(listener);
    }

    public void setModelListener(final ModelListener listener) {
        setListener(listener != null ? listener::onModelChanged : null);
    }

    public void addListener(final ChangeListener listener) {
        setListener(listener != null ? listener::onViewModelChanged : null);
    }

    public void setOnPropertyChangedListener(com.ixtaren.common.app.support.ViewModelListener listener) {
        setListener(listener);
    }

    public void setObserver(com.ixtaren.common.app.support.ViewModelListener listener) {
        setListener(listener);
    }

    /**
     * The screen hears the model's changes as local query changes.
     */
    public void setCallbacks(final ViewModelCallbacks callbacks) {
        setListener(callbacks != null ? callbacks::onLocalQueryChanged : null);
    }

    /**
     * Tells the listener, if any, that the property changed.
     */
    protected void notifyPropertyChanged(String property) {
        if (listener != null) {
            listener.onPropertyChanged(property);
        }
    }

    /**
     * Tells the listener of an event of the model, by its key.
     */
    protected void notifyListener(String event) {
        notifyPropertyChanged(event);
    }

    /**
     * Re-announces the model's state; subclasses add their own keys after calling super.
     */
    public void update() {
    }

    protected void notifyChange(String property) {
        notifyPropertyChanged(property);
    }

    protected void notifyChanged(String property) {
        notifyPropertyChanged(property);
    }

    /**
     * Re-announces the state behind the search inputs, e.g. after the location changed elsewhere;
     * subclasses holding queries add their own keys after calling super.
     */
    public void refreshSearchQueries() {
        notifyPropertyChanged(PROPERTY_IS_LOADING);
    }

    /**
     * Re-announces every property, e.g. after the screen was recreated. Subclasses add their own
     * keys after calling super.
     */
    public void notifyAllPropertiesChanged() {
        notifyPropertyChanged(PROPERTY_IS_LOADING);
    }

    /**
     * Re-fires every property so bound views redraw from the current state; subclasses add their
     * own keys after calling super.
     */
    public void reset() {
        notifyPropertyChanged(PROPERTY_IS_LOADING);
    }

    /**
     * Empties what the screen shows so it is built again; subclasses re-announce their own keys
     * after calling super.
     */
    public void clear() {
        notifyPropertyChanged(PROPERTY_IS_LOADING);
    }

    public void notifyAllProperties() {
        notifyAllPropertiesChanged();
    }

    public void notifyAllChanged() {
        notifyAllPropertiesChanged();
    }

    /**
     * Loading while the loading state is set or any work flag is raised.
     */
    public boolean isLoading() {
        return loading || !flags.isEmpty();
    }

    /**
     * Raises or lowers a named work flag (e.g. one request in flight) and tells the listener
     * about the flag and the loading state.
     */
    protected void setFlag(String flag, boolean raised) {
        if (raised) {
            flags.add(flag);
        } else {
            flags.remove(flag);
        }
        notifyPropertyChanged(flag);
        notifyPropertyChanged(PROPERTY_IS_LOADING);
    }

    /**
     * Whether the named work flag is raised.
     */
    public boolean isTaskLoading(String flag) {
        return flags.contains(flag);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(PROPERTY_IS_LOADING);
    }

    protected void logAction(Action action) {
        ActionLogger.getInstance().log(action);
    }

    protected void trackEvent(Action action) {
        logAction(action);
    }

    protected void trackAction(Action action) {
        logAction(action);
    }

    protected void track(Action action) {
        logAction(action);
    }
}
