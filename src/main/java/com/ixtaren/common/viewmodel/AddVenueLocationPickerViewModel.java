/*
 * Holds the state of a screen that picks a new venue's location, switching between an address
 * search list and a map with a pin. searchAddresses geocodes the query on an IO thread, filters
 * the results and publishes them. selectAddress or setLocation replaces the location and returns
 * to the map with the pin reset. dropPin and confirmPin then move the pin along, and locationValid
 * is recomputed after each such change. Changes reach observers through notifyPropertyChanged
 * keys.
 */
package com.ixtaren.common.viewmodel;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue.Location;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.core.Logger;
import com.google.android.gms.maps.model.LatLng;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddVenueLocationPickerViewModel extends BaseViewModel implements Parcelable {
    public static final String TAG = AddVenueLocationPickerViewModel.class.getSimpleName();

    public static final Creator<AddVenueLocationPickerViewModel> CREATOR
            = new Creator<AddVenueLocationPickerViewModel>() {
        public AddVenueLocationPickerViewModel createFromParcel(Parcel in) {
            return new AddVenueLocationPickerViewModel(in);
        }

        public AddVenueLocationPickerViewModel[] newArray(int size) {
            return new AddVenueLocationPickerViewModel[size];
        }
    };

    private ViewMode viewMode;
    /**
     * This field is not parcelled, so a restored instance starts with a null list.
     */
    private List<Address> addressList;
    private Category category;
    private Location location;
    private LatLng latLng;
    /**
     * This field is not parcelled and is set without its own notification. A restored instance
     * starts false until the next pin or location change recomputes it.
     */
    private boolean locationValid;
    private PinState pinState;
    private String query;
    /**
     * Starts at 0, so calling setZoom(0) on a new instance changes nothing and leaves
     * locationEduVisible false.
     */
    private float zoom;
    private boolean locationEduVisible;

    /**
     * viewMode stays null until the first search or selection.
     */
    public AddVenueLocationPickerViewModel(Context context) {
        setContext(context);
        pinState = PinState.NEW;
    }

    /**
     * Reads the fields after the superclass's own, in exactly the order writeToParcel writes them.
     * Changing only one side breaks restored instances.
     */
    public AddVenueLocationPickerViewModel(Parcel in) {
        super(in);

        category = in.readParcelable(Category.class.getClassLoader());
        location = in.readParcelable(Location.class.getClassLoader());
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        query = in.readString();
        int viewModeOrdinal = in.readInt();
        // -1 restores a null viewMode. Any other value indexes ViewMode, and pinState indexes
        // PinState the same way.
        viewMode = viewModeOrdinal >= 0 ? ViewMode.values()[viewModeOrdinal] : null;
        pinState = PinState.values()[in.readInt()];
        zoom = in.readFloat();
        locationEduVisible = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeParcelable(category, flags);
        out.writeParcelable(location, flags);
        out.writeParcelable(latLng, flags);
        out.writeString(query);
        // The Context constructor leaves viewMode null; a null viewMode is written as -1.
        out.writeInt(viewMode != null ? viewMode.ordinal() : -1);
        out.writeInt(pinState.ordinal());
        out.writeFloat(zoom);
        out.writeInt(locationEduVisible ? 1 : 0);
    }

    private void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;

        notifyPropertyChanged("VIEW_MODE");
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Builds a new Location from a geocoder result. City, state, postal code and country are
     * always copied. The first address line is copied only when includeAddress is true.
     * Coordinates are copied only when includeLatLng is true and both are present, and are
     * narrowed from double to float. A null address gives an empty Location and logs a warning.
     */
    private static Location addressToLocation(Address address, boolean includeLatLng, boolean includeAddress) {
        Location location = new Location();
        if (address != null) {
            if (includeAddress) {
                location.setAddress(address.getAddressLine(0));
            }
            location.setCity(address.getLocality());
            location.setState(address.getAdminArea());
            location.setPostalCode(address.getPostalCode());
            location.setCountry(address.getCountryName());
            if (includeLatLng && address.hasLatitude() && address.hasLongitude()) {
                location.setLat((float) address.getLatitude());
                location.setLng((float) address.getLongitude());
            }
        } else {
            Logger.warn(TAG, "A null address was used to set venue location");
        }

        return location;
    }

    /**
     * The query is filled and DISPLAYED_QUERY is announced only for a non-null address. The
     * location is replaced in every case, so a null address still swaps the current location for
     * an empty one.
     */
    public void selectAddress(Address address, boolean includeLatLng, boolean includeAddress) {
        if (address != null) {
            setQuery(AddressFormatter.format(address));
            notifyPropertyChanged("DISPLAYED_QUERY");
        }

        updateLocation(addressToLocation(address, includeLatLng, includeAddress), includeLatLng);

        if (getViewMode() != ViewMode.MAP) {
            setViewMode(ViewMode.MAP);
        }
    }

    /**
     * Replacing the location resets the pin to NEW, which recomputes validity and fires
     * CONFIRM_STATE, and then switches to the map. VENUE_LOCATION fires only when doLatLng is
     * true; selectAddress passes its includeLatLng here.
     */
    private void updateLocation(Location location, boolean doLatLng) {
        this.location = location;

        setPinState(PinState.NEW);
        setViewMode(ViewMode.MAP);
        updateLocationValid();

        if (doLatLng) {
            notifyPropertyChanged("VENUE_LOCATION");
        }
    }

    public void setLocation(Location location) {
        updateLocation(location, true);
    }

    public Location getLocation() {
        return location;
    }

    private void setAddressList(List<Address> addressList) {
        this.addressList = addressList;

        notifyPropertyChanged("ADDRESS_LIST");
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Only a changed value recomputes visibility. For example, setting 15 twice recomputes once.
     */
    public void setZoom(float zoom) {
        if (this.zoom != zoom) {
            this.zoom = zoom;

            updateLocationEdu();
        }
    }

    public boolean isLocationEduVisible() {
        return locationEduVisible;
    }

    public void resetPin() {
        setPinState(PinState.NEW);
    }

    /**
     * Creates an empty Location if none exists, then overwrites only its coordinates, narrowed to
     * float, so address fields from an earlier selection are kept. DROPPED is the only pin state
     * under which the location can count as valid.
     */
    public void dropPin(LatLng latLng) {
        if (location == null) {
            location = new Location();
        }

        location.setLat((float) latLng.latitude);
        location.setLng((float) latLng.longitude);
        setPinState(PinState.DROPPED);
    }

    /**
     * Moving to CONFIRMED makes locationValid false again, because only DROPPED passes
     * updateLocationValid.
     */
    public void confirmPin() {
        setPinState(PinState.CONFIRMED);
    }

    private void setPinState(PinState pinState) {
        this.pinState = pinState;

        updateLocationValid();

        notifyPropertyChanged("CONFIRM_STATE");
    }

    public boolean isLocationValid() {
        return locationValid;
    }

    public PinState getPinState() {
        return pinState;
    }

    private void setLocationValid(boolean locationValid) {
        this.locationValid = locationValid;
    }

    /**
     * The location is valid only when it is non-null, its isValid holds and the pin is DROPPED.
     * NEW and CONFIRMED always give false.
     */
    private void updateLocationValid() {
        boolean locationValid = getLocation() != null && getLocation().isValid() && pinState == PinState.DROPPED;
        if (locationValid != this.locationValid) {
            setLocationValid(locationValid);
        }
    }

    /**
     * The hint shows below zoom 17 and hides from 17 upward: 16.5 shows it and 17 hides it.
     * LOCATION_EDU_VISIBLE fires only when visibility actually flips.
     */
    private void updateLocationEdu() {
        boolean oldLocationEduVisible = locationEduVisible;

        if (zoom >= 17) {
            locationEduVisible = false;
        } else {
            locationEduVisible = true;
        }

        if (oldLocationEduVisible != locationEduVisible) {
            notifyPropertyChanged("LOCATION_EDU_VISIBLE");
        }
    }

    /**
     * The Geocoder is built when this method is called, but the lookup waits for subscription,
     * runs on the IO scheduler and delivers results on the main thread. Subscribing first marks
     * the location invalid and switches to the address list.
     */
    public Observable<List<Address>> searchAddresses() {
        final Geocoder geocoder = new Geocoder(getContext());

        return Observable.defer(new Func0<Observable<List<Address>>>() {
            @Override
            public Observable<List<Address>> call() {
                List<Address> addresses = new ArrayList<>();
                try {
                    Logger.debug(TAG, "Getting geocoder address for query: " + query);
                    // Asks for at most 50 matches. An IOException is logged and leaves the list
                    // empty, and a null result is also swapped for an empty list.
                    addresses = geocoder.getFromLocationName(query, 50);
                } catch (IOException e) {
                    //Catch network or other IO errors.
                    e.printStackTrace();
                    Logger.error(TAG, "Error getting addresses." + e.getLocalizedMessage());
                }
                return Observable.just(addresses != null ? addresses : new ArrayList<Address>());
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                setLocationValid(false);
                setViewMode(ViewMode.ADDRESS_LIST);
            }
        })
        .onErrorReturn(new Func1<Throwable, List<Address>>() {
            @Override
            public List<Address> call(Throwable throwable) {
                return new ArrayList<>();
            }
        })
        .doOnNext(new Action1<List<Address>>() {
            @Override
            public void call(List<Address> addresses) {
                // Keeps only addresses with both coordinates, a first address line and a locality.
                // For example, three matches where one lacks a locality publish two.
                List<Address> filteredAddresses = new ArrayList<>();
                for (Address address : addresses) {
                    if (address.hasLatitude() &&
                            address.hasLongitude() &&
                            !TextUtils.isEmpty(address.getAddressLine(0)) &&
                            !TextUtils.isEmpty(address.getLocality())) {
                        filteredAddresses.add(address);
                    }
                }

                setAddressList(filteredAddresses);
            }
        });
    }

    /**
     * Looks up at most one address for the point off the main thread and hands it to selectAddress
     * with both flags false. The new Location then keeps only city, state, postal code and
     * country, and the pin resets to NEW. LOADING_LL_ADDRESS is set on subscribe and cleared when
     * the result arrives.
     */
    public Observable<Address> reverseGeocode(final LatLng latLng) {
        final Geocoder geocoder = new Geocoder(getContext());

        return Observable.defer(new Func0<Observable<Address>>() {
            @Override
            public Observable<Address> call() {
                Address address = null;
                try {
                    Logger.debug(TAG, "Getting geocoder address for lat lng: " + latLng);
                    List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    // With no match, address stays null and null is emitted.
                    if (addresses.size() > 0) {
                        address = addresses.get(0);
                    }
                } catch (IOException e) {
                    //Catch network or other IO errors.
                    e.printStackTrace();
                    Logger.error(TAG, "Error getting addresses." + e.getLocalizedMessage());
                }

                return Observable.just(address);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                setFlag("LOADING_LL_ADDRESS", true);
            }
        })
        .onErrorReturn(new Func1<Throwable, Address>() {
            @Override
            public Address call(Throwable throwable) {
                return null;
            }
        })
        .doOnNext(new Action1<Address>() {
            @Override
            public void call(Address address) {
                setFlag("LOADING_LL_ADDRESS", false);

                selectAddress(address, false, false);
            }
        });
    }

    /**
     * Ordinals are written to the parcel, so reordering or inserting constants changes what
     * restored instances read.
     */
    public static enum ViewMode {
        ADDRESS_LIST,
        MAP
    }

    /**
     * PinState ordinals are parcelled the same way, so its constant order must stay fixed too.
     */
    public static enum PinState {
        NEW,
        DROPPED,
        CONFIRMED
    }
}
