/*
 * Holds the editable state of one venue as RxJava BehaviorSubjects, one per form field, so views
 * can subscribe to current values and push edits back. populateFromVenue fills the subjects from a
 * loaded Venue, its hours and its attribute sections, and records the pin location the server
 * currently has. submit later reads each subject's latest value into a new Venue and sends it,
 * with the edited attributes, as a propose-edit request. The model also round-trips through an
 * Android Parcel, where writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.ixtaren.common.app.editvenue;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.util.extension.BaseParcelable;
import com.ixtaren.common.util.extension.ObservableExtensionsKt;
import com.ixtaren.common.util.extension.ParcelExtensions;
import com.ixtaren.common.util.extension.RequestExtensionsKt;
import com.ixtaren.common.util.extension.VenueLocationMapper;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Contact;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueAttribute;
import com.ixtaren.lib.types.VenueAttributeSection;
import com.ixtaren.lib.types.VenueChain;
import com.ixtaren.lib.types.VenueHoursResponse;
import com.ixtaren.network.ApiResponse;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Getters return the subjects themselves rather than their values, so callers both observe and
 * change the form state through them.
 */
public final class EditVenueViewModel implements BaseParcelable {
    private final String venueId;
    private final BehaviorSubject<String> name;
    private final BehaviorSubject<String> website;
    private final BehaviorSubject<LatLng> pinLatLng;
    /**
     * Kept as a plain field rather than a subject. It holds the pin location as last loaded from
     * the server, apart from pinLatLng, which the user may move. It stays null until
     * populateFromVenue sees a location or a parcel restores one.
     */
    private LatLng pinLatLngCurrentServerValue;
    private final BehaviorSubject<String> address;
    private final BehaviorSubject<String> crossStreet;
    private final BehaviorSubject<String> neighborhood;
    private final BehaviorSubject<String> city;
    private final BehaviorSubject<String> state;
    private final BehaviorSubject<String> postalCode;
    private final BehaviorSubject<String> country;
    private final BehaviorSubject<String> telephone;
    private final BehaviorSubject<String> facebook;
    private final BehaviorSubject<String> instagram;
    private final BehaviorSubject<String> twitter;
    private final BehaviorSubject<List<Category>> categories;
    private final BehaviorSubject<Venue> superVenue;
    private final BehaviorSubject<List<VenueChain>> chains;
    private final BehaviorSubject<Boolean> isPrivate;
    private final BehaviorSubject<Boolean> isClosed;
    private final BehaviorSubject<VenueAttributeSection> subjectiveSection;
    private final BehaviorSubject<VenueAttributeSection> foodAndDrinkSection;
    private final BehaviorSubject<VenueAttributeSection> featuresSection;
    private final BehaviorSubject<VenueHoursResponse.Timeframes> hours;
    /**
     * Attributes the user has changed. LinkedHashSet keeps them in insertion order and drops
     * duplicates. The set is not written to the parcel, so a model rebuilt by CREATOR starts with
     * an empty set.
     */
    private final Set<VenueAttribute> editedAttributes;

    /**
     * Seeds each subject through subjectOf so subscribers get a starting value at once. Text
     * fields start as empty strings, categories and chains as empty lists, and both flags as
     * FALSE. The pin, parent venue, attribute sections and hours start as null.
     */
    public EditVenueViewModel(String venueId) {
        this.venueId = venueId;
        name = ObservableExtensionsKt.subjectOf("");
        website = ObservableExtensionsKt.subjectOf("");
        pinLatLng = ObservableExtensionsKt.subjectOf(null);
        address = ObservableExtensionsKt.subjectOf("");
        crossStreet = ObservableExtensionsKt.subjectOf("");
        neighborhood = ObservableExtensionsKt.subjectOf("");
        city = ObservableExtensionsKt.subjectOf("");
        state = ObservableExtensionsKt.subjectOf("");
        postalCode = ObservableExtensionsKt.subjectOf("");
        country = ObservableExtensionsKt.subjectOf("");
        telephone = ObservableExtensionsKt.subjectOf("");
        facebook = ObservableExtensionsKt.subjectOf("");
        instagram = ObservableExtensionsKt.subjectOf("");
        twitter = ObservableExtensionsKt.subjectOf("");
        categories = ObservableExtensionsKt.subjectOf(CollectionsKt.emptyList());
        superVenue = ObservableExtensionsKt.subjectOf(null);
        chains = ObservableExtensionsKt.subjectOf(CollectionsKt.emptyList());
        isPrivate = ObservableExtensionsKt.subjectOf(Boolean.FALSE);
        isClosed = ObservableExtensionsKt.subjectOf(Boolean.FALSE);
        subjectiveSection = ObservableExtensionsKt.subjectOf(null);
        foodAndDrinkSection = ObservableExtensionsKt.subjectOf(null);
        featuresSection = ObservableExtensionsKt.subjectOf(null);
        hours = ObservableExtensionsKt.subjectOf(null);
        editedAttributes = new LinkedHashSet<>();
    }

    /**
     * Builds a fresh Venue from each subject's value at call time, so edits made after this call
     * are not included. isClosed, the three attribute sections and hours are not copied into the
     * venue here; only the attribute changes in editedAttributes go with the request.
     */
    public final Observable<ApiResponse<Empty>> submit() {
        Venue venue = new Venue();
        venue.setId(venueId);
        venue.setName(name.getValue());
        venue.setUrl(website.getValue());
        Venue.Location location = new Venue.Location();
        // Latitude and longitude are each set only when a pin exists, and both are cast to float.
        // With no pin, the location keeps whatever defaults Venue.Location has.
        LatLng latValue = pinLatLng.getValue();
        if (latValue != null) {
            location.setLat((float) latValue.getLat());
        }
        LatLng lngValue = pinLatLng.getValue();
        if (lngValue != null) {
            location.setLng((float) lngValue.getLng());
        }
        location.setAddress(address.getValue());
        location.setCrossStreet(crossStreet.getValue());
        location.setNeighborhood(neighborhood.getValue());
        location.setCity(city.getValue());
        location.setState(state.getValue());
        location.setPostalCode(postalCode.getValue());
        location.setCountry(country.getValue());
        venue.setLocation(location);
        Contact contact = new Contact();
        contact.setPhone(telephone.getValue());
        // The stored value is treated as a handle, and a fixed Facebook URL prefix is put in front
        // of it; an empty handle yields the bare prefix.
        contact.setFacebook("http://facebook.com/" + facebook.getValue());
        contact.setInstagram(instagram.getValue());
        contact.setTwitter(twitter.getValue());
        venue.setContact(contact);
        // Both lists are copied into new ArrayLists, so later changes to a subject's list do not
        // reach the request venue.
        venue.setCategories(new ArrayList<>(categories.getValue()));
        venue.setParent(superVenue.getValue());
        venue.setVenueChains(new ArrayList<>(chains.getValue()));
        venue.setPrivate(isPrivate.getValue());

        // The server-side pin is converted with VenueLocationMapper and passed to
        // determineIfShouldSendLatLng alongside the edited venue. When no server pin was recorded,
        // null is passed instead.
        LatLng serverValue = pinLatLngCurrentServerValue;
        // editedAttributes is copied to a list here, in insertion order, so later changes to the
        // set do not alter this request.
        FoursquareApi.VenueProposeEditRequest request =
                new FoursquareApi.VenueProposeEditRequest(venue, CollectionsKt.toList(editedAttributes))
                        .determineIfShouldSendLatLng(serverValue == null ? null : VenueLocationMapper.getAsVenueLocation(serverValue));
        Observable<ApiResponse<Empty>> observable = RequestExtensionsKt.toObservable(request);
        // Subscribing to the request observable happens on RxJava's io scheduler, which keeps that
        // work off the subscribing thread.
        return observable.subscribeOn(Schedulers.io());
    }

    /**
     * Called by populateFromVenue and by CREATOR. A direct call changes the server pin that the
     * next submit passes to the request.
     */
    public final void setPinLatLngCurrentServerValue(LatLng pinLatLngCurrentServerValue) {
        this.pinLatLngCurrentServerValue = pinLatLngCurrentServerValue;
    }

    /**
     * Each onNext emits at once to current subscribers. Name, url, categories, parent and chains
     * are pushed only when non-null, so an absent value keeps the previous one. Location and
     * contact fields are pushed as a group whenever their enclosing object exists, even if single
     * fields are null. The three attribute sections, hours and both flags are always overwritten.
     */
    public final void populateFromVenue(Venue venue, VenueHoursResponse.Timeframes hours,
            List<? extends VenueAttributeSection> attributeSections) {
        String venueName = venue.getName();
        if (venueName != null) {
            name.onNext(venueName);
        }
        String url = venue.getUrl();
        if (url != null) {
            website.onNext(url);
        }
        // When location is null, pinLatLng and pinLatLngCurrentServerValue keep their previous
        // values, so a venue without a location does not clear an earlier pin.
        Venue.Location location = venue.getLocation();
        if (location != null) {
            LatLng latLng = VenueLocationMapper.asLatLng(location);
            pinLatLng.onNext(latLng);
            // Records the same loaded point as the server value. Right after loading, the pin and
            // the server value are the same object until the user moves the pin.
            setPinLatLngCurrentServerValue(latLng);
            address.onNext(location.getAddress());
            crossStreet.onNext(location.getCrossStreet());
            neighborhood.onNext(location.getNeighborhood());
            city.onNext(location.getCity());
            state.onNext(location.getState());
            postalCode.onNext(location.getPostalCode());
            country.onNext(location.getCountry());
        }
        Contact contact = venue.getContact();
        if (contact != null) {
            telephone.onNext(contact.getPhone());
            facebook.onNext(contact.getFacebook());
            instagram.onNext(contact.getInstagram());
            twitter.onNext(contact.getTwitter());
        }
        ArrayList<Category> venueCategories = venue.getCategories();
        if (venueCategories != null) {
            categories.onNext(venueCategories);
        }
        Venue parent = venue.getParent();
        if (parent != null) {
            superVenue.onNext(parent);
        }
        ArrayList<VenueChain> venueChains = venue.getVenueChains();
        if (venueChains != null) {
            chains.onNext(venueChains);
        }

        isPrivate.onNext(venue.isPrivate());
        isClosed.onNext(venue.isClosed());

        // First section of each kind, or null if there is none
        VenueAttributeSection subjective = null;
        // The subjective section is found by display type among the venue's own sections.
        // foodAndDrink and features below are found by machine name in the attributeSections
        // argument instead. For example, if the argument has no section named "features",
        // featuresSection is set to null.
        for (VenueAttributeSection section : venue.getAttributeSections()) {
            if ("subjective".equals(section.getDisplayType())) {
                subjective = section;
                break;
            }
        }
        subjectiveSection.onNext(subjective);
        this.hours.onNext(hours);

        VenueAttributeSection foodAndDrink = null;
        for (VenueAttributeSection section : attributeSections) {
            if ("foodAndDrink".equals(section.getMachineName())) {
                foodAndDrink = section;
                break;
            }
        }
        foodAndDrinkSection.onNext(foodAndDrink);

        VenueAttributeSection features = null;
        for (VenueAttributeSection section : attributeSections) {
            if ("features".equals(section.getMachineName())) {
                features = section;
                break;
            }
        }
        featuresSection.onNext(features);
    }

    public final BehaviorSubject<Boolean> isClosed() {
        return isClosed;
    }

    public final BehaviorSubject<Boolean> isPrivate() {
        return isPrivate;
    }

    public final BehaviorSubject<String> getAddress() {
        return address;
    }

    public final BehaviorSubject<List<Category>> getCategories() {
        return categories;
    }

    public final BehaviorSubject<List<VenueChain>> getChains() {
        return chains;
    }

    public final BehaviorSubject<String> getCity() {
        return city;
    }

    public final BehaviorSubject<String> getCountry() {
        return country;
    }

    public final BehaviorSubject<String> getCrossStreet() {
        return crossStreet;
    }

    /**
     * Returns the live set. Callers add to or remove from it directly, and submit reads whatever
     * it holds at that moment.
     */
    public final Set<VenueAttribute> getEditedAttributes() {
        return editedAttributes;
    }

    public final BehaviorSubject<String> getFacebook() {
        return facebook;
    }

    public final BehaviorSubject<VenueAttributeSection> getFeaturesSection() {
        return featuresSection;
    }

    public final BehaviorSubject<VenueAttributeSection> getFoodAndDrinkSection() {
        return foodAndDrinkSection;
    }

    public final BehaviorSubject<VenueHoursResponse.Timeframes> getHours() {
        return hours;
    }

    public final BehaviorSubject<String> getInstagram() {
        return instagram;
    }

    public final BehaviorSubject<String> getName() {
        return name;
    }

    public final BehaviorSubject<String> getNeighborhood() {
        return neighborhood;
    }

    public final BehaviorSubject<LatLng> getPinLatLng() {
        return pinLatLng;
    }

    public final LatLng getPinLatLngCurrentServerValue() {
        return pinLatLngCurrentServerValue;
    }

    public final BehaviorSubject<String> getPostalCode() {
        return postalCode;
    }

    public final BehaviorSubject<String> getState() {
        return state;
    }

    public final BehaviorSubject<VenueAttributeSection> getSubjectiveSection() {
        return subjectiveSection;
    }

    public final BehaviorSubject<Venue> getSuperVenue() {
        return superVenue;
    }

    public final BehaviorSubject<String> getTelephone() {
        return telephone;
    }

    public final BehaviorSubject<String> getTwitter() {
        return twitter;
    }

    public final String getVenueId() {
        return venueId;
    }

    public final BehaviorSubject<String> getWebsite() {
        return website;
    }

    /**
     * Begin Parcelable boilerplate
     */

    public static final Parcelable.Creator<EditVenueViewModel> CREATOR = new Parcelable.Creator<EditVenueViewModel>() {
        @Override
        public EditVenueViewModel createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel writes them. Reordering either
            // side shifts every later read onto the wrong field.
            String venueId = source.readString();
            // A missing venue id aborts the restore with NullPointerException, since the
            // constructor needs one.
            if (venueId == null) {
                throw new NullPointerException();
            }
            EditVenueViewModel model = new EditVenueViewModel(venueId);
            model.getName().onNext(source.readString());
            model.getWebsite().onNext(source.readString());
            // readParcelable with the class's loader returns null when null was written, so a
            // missing pin, parent venue, section or hours round-trips as null.
            model.getPinLatLng().onNext(source.readParcelable(LatLng.class.getClassLoader()));
            model.setPinLatLngCurrentServerValue(source.readParcelable(LatLng.class.getClassLoader()));
            model.getAddress().onNext(source.readString());
            model.getCrossStreet().onNext(source.readString());
            model.getNeighborhood().onNext(source.readString());
            model.getCity().onNext(source.readString());
            model.getState().onNext(source.readString());
            model.getPostalCode().onNext(source.readString());
            model.getCountry().onNext(source.readString());
            model.getTelephone().onNext(source.readString());
            model.getFacebook().onNext(source.readString());
            model.getInstagram().onNext(source.readString());
            model.getTwitter().onNext(source.readString());
            // Lists come back through ParcelExtensions.readTypedList with each element type's
            // CREATOR, matching writeTypedList on the write side.
            model.getCategories().onNext(ParcelExtensions.readTypedList(source, Category.CREATOR));
            model.getSuperVenue().onNext(source.readParcelable(Venue.class.getClassLoader()));
            model.getChains().onNext(ParcelExtensions.readTypedList(source, VenueChain.CREATOR));
            model.isPrivate().onNext(ParcelExtensions.readBoolean(source));
            model.isClosed().onNext(ParcelExtensions.readBoolean(source));
            model.getSubjectiveSection().onNext(source.readParcelable(VenueAttributeSection.class.getClassLoader()));
            model.getFoodAndDrinkSection().onNext(source.readParcelable(VenueAttributeSection.class.getClassLoader()));
            model.getFeaturesSection().onNext(source.readParcelable(VenueAttributeSection.class.getClassLoader()));
            model.getHours().onNext(source.readParcelable(VenueHoursResponse.Timeframes.class.getClassLoader()));
            return model;
        }

        @Override
        public EditVenueViewModel[] newArray(int size) {
            return new EditVenueViewModel[size];
        }
    };

    /**
     * Delegates to the default in BaseParcelable.ParcelableDefaults.
     */
    @Override
    public int describeContents() {
        return BaseParcelable.ParcelableDefaults.describeContents(this);
    }

    /**
     * The venue id goes first because CREATOR needs it to construct the model before restoring
     * anything else. The remaining values follow field by field as the subjects hold them now,
     * with the server pin written right after the current pin.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(venueId);
        dest.writeString(name.getValue());
        dest.writeString(website.getValue());
        dest.writeParcelable(pinLatLng.getValue(), flags);
        dest.writeParcelable(pinLatLngCurrentServerValue, flags);
        dest.writeString(address.getValue());
        dest.writeString(crossStreet.getValue());
        dest.writeString(neighborhood.getValue());
        dest.writeString(city.getValue());
        dest.writeString(state.getValue());
        dest.writeString(postalCode.getValue());
        dest.writeString(country.getValue());
        dest.writeString(telephone.getValue());
        dest.writeString(facebook.getValue());
        dest.writeString(instagram.getValue());
        dest.writeString(twitter.getValue());
        dest.writeTypedList(categories.getValue());
        dest.writeParcelable(superVenue.getValue(), flags);
        dest.writeTypedList(chains.getValue());
        // Booleans go through ParcelExtensions and must be read back with its readBoolean in the same
        // order.
        ParcelExtensions.writeBoolean(dest, isPrivate.getValue());
        ParcelExtensions.writeBoolean(dest, isClosed.getValue());
        dest.writeParcelable(subjectiveSection.getValue(), flags);
        dest.writeParcelable(foodAndDrinkSection.getValue(), flags);
        dest.writeParcelable(featuresSection.getValue(), flags);
        dest.writeParcelable(hours.getValue(), flags);
    }

    /**
     * End Parcelable boilerplate
     */
}
