/*
 * A parcelable view model holding two lists of venue chains, suggested and selected. Each list is
 * tied to its own RxJava BehaviorSubject through a delegate built by subjectProperty, and callers
 * can subscribe to either subject. The getters and setters go through those delegates, passing the
 * property metadata at index 0 (suggested) or 1 (selected) of delegatedProperties. Parcel restore
 * sets up the subjects and delegates first, then reads both lists in the order writeToParcel
 * writes them.
 */
package com.ixtaren.common.app.addvenue;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.util.extension.ObservableExtensionsKt;
import com.ixtaren.lib.types.VenueChain;

import java.util.List;

public final class AddVenueChainViewModel extends BaseViewModel {

    /**
     * Android's Parcelable contract uses this to rebuild the model from a Parcel; every restored
     * instance goes through the parcel constructor.
     */
    public static final Parcelable.Creator<AddVenueChainViewModel> CREATOR = new Parcelable.Creator<AddVenueChainViewModel>() {
        @Override
        public AddVenueChainViewModel createFromParcel(Parcel source) {
            return new AddVenueChainViewModel(source);
        }

        @Override
        public AddVenueChainViewModel[] newArray(int size) {
            return new AddVenueChainViewModel[size];
        }
    };

    /**
     * A BehaviorSubject replays its latest item to each new subscriber, so a screen that
     * subscribes late still receives the current list.
     */
    private final rx.subjects.BehaviorSubject<List<VenueChain>> suggestedChainsSubject;
    private final rx.subjects.BehaviorSubject<List<VenueChain>> selectedChainsSubject;

    /**
     * A null source, as passed by the no-argument constructor, gives fresh subjects and delegates
     * and skips the restore step.
     */
    public AddVenueChainViewModel(Parcel source) {
        super(source);

        rx.subjects.BehaviorSubject<List<VenueChain>> suggestedChainsSubject = rx.subjects.BehaviorSubject.create();
        this.suggestedChainsSubject = suggestedChainsSubject;
        this.suggestedChainsDelegate = ObservableExtensionsKt.subjectProperty(kotlin.properties.Delegates.INSTANCE, this.suggestedChainsSubject);

        rx.subjects.BehaviorSubject<List<VenueChain>> selectedChainsSubject = rx.subjects.BehaviorSubject.create();
        this.selectedChainsSubject = selectedChainsSubject;
        this.selectedChainsDelegate = ObservableExtensionsKt.subjectProperty(kotlin.properties.Delegates.INSTANCE, this.selectedChainsSubject);

        // Restored only after the delegates exist, since the setters write through them
        if (source != null) {
            // The read order must match writeToParcel, suggested first and then selected; swapping
            // either side would exchange the two lists after a restore.
            setSuggestedChains(source.createTypedArrayList(VenueChain.CREATOR));
            setSelectedChains(source.createTypedArrayList(VenueChain.CREATOR));
        }
    }

    /**
     * Reuses the parcel constructor with null so both paths share the subject and delegate setup.
     */
    public AddVenueChainViewModel() {
        this(null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state is written first, matching the super(source) read that comes first in the
        // constructor.
        super.writeToParcel(dest, flags);
        if (dest != null) {
            dest.writeTypedList(getSuggestedChains());
            dest.writeTypedList(getSelectedChains());
        }
    }

    /**
     * Every read and write of the suggested list passes delegatedProperties[0]; that index must
     * stay the suggestedChains entry.
     */
    private final kotlin.properties.ReadWriteProperty suggestedChainsDelegate;

    public final void setSuggestedChains(List<? extends VenueChain> arg) {
        suggestedChainsDelegate.setValue(this, delegatedProperties[0], arg);
    }

    public final List<VenueChain> getSuggestedChains() {
        // The delegate returns an untyped value, so the list is cast back here.
        return (List<VenueChain>) suggestedChainsDelegate.getValue(this, delegatedProperties[0]);
    }

    public final rx.subjects.BehaviorSubject<List<VenueChain>> getSuggestedChainsSubject() {
        return suggestedChainsSubject;
    }

    private final kotlin.properties.ReadWriteProperty selectedChainsDelegate;

    public final void setSelectedChains(List<? extends VenueChain> arg) {
        // Uses index 1 of delegatedProperties, the selectedChains entry.
        selectedChainsDelegate.setValue(this, delegatedProperties[1], arg);
    }

    public final List<VenueChain> getSelectedChains() {
        return (List<VenueChain>) selectedChainsDelegate.getValue(this, delegatedProperties[1]);
    }

    public final rx.subjects.BehaviorSubject<List<VenueChain>> getSelectedChainsSubject() {
        return selectedChainsSubject;
    }

    /**
     * Property metadata handed to the delegates: index 0 describes suggestedChains and index 1
     * selectedChains, so the order must match the indices used in the accessors.
     */
    static final /* synthetic */ kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[]{kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ixtaren.common.app.addvenue.AddVenueChainViewModel.class), "suggestedChains", "getSuggestedChains()Ljava/util/List;")), kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.ixtaren.common.app.addvenue.AddVenueChainViewModel.class), "selectedChains", "getSelectedChains()Ljava/util/List;"))};

    /**
     * Holds no members; the private constructor keeps the static Companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
