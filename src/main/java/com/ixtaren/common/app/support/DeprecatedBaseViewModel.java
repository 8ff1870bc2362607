/*
 * Holds a view model's loading state as a set of tokens, so the model counts as loading while any
 * token is held. setLoading and notifyLoadingChanged both send "IS_LOADING" to the single
 * listener, if one is set. Only the ready flag is written to a Parcel. An instance restored from a
 * Parcel therefore has no context, no listener and no tokens.
 */
package com.ixtaren.common.app.support;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.unifiedlogging.models.gen.Action;

import java.util.HashSet;
import java.util.Set;

/**
 * Parcelable base for view models that notify a listener of property changes and track loading tokens.
 */
@Deprecated
public abstract class DeprecatedBaseViewModel implements Parcelable {

    private Context context;
    private OnChangeListener listener;

    /**
     * A set, so adding the same token twice counts once, and a single remove clears it.
     */
    private Set<String> loadingTokens = new HashSet<>();
    private boolean ready;


    public DeprecatedBaseViewModel(){
    }

    public DeprecatedBaseViewModel(Parcel parcel) {
        this();
        if (null != parcel) {
            // Reads the int written by writeToParcel, where 1 means ready. A null parcel leaves
            // ready false.
            ready = parcel.readInt() == 1;
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    protected void notifyChanged(String property){
        if(listener != null){
            listener.onChanged(property);
        }
    }


    public boolean isLoading(){
        return !loadingTokens.isEmpty();
    }

    public void setLoading(String token, boolean loading){
        if(loading){
            loadingTokens.add(token);
        }else{
            loadingTokens.remove(token);
        }
        // Notifies even when the token set did not change, for example when removing an absent
        // token.
        notifyChanged("IS_LOADING");
    }

    protected void logAction(Action action){
        // Sends the action to the ActionLogger singleton.
        ActionLogger.getInstance().log(action);
    }

    public void notifyLoadingChanged(){
        notifyChanged("IS_LOADING");
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public interface OnChangeListener {
        void onChanged(String property);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ready ? 1 : 0);
    }
}
