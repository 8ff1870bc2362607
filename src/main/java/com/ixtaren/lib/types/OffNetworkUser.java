package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OffNetworkUser implements FoursquareType, Parcelable {

    public static final Creator<OffNetworkUser> CREATOR = new Creator<OffNetworkUser>() {
        @Override public OffNetworkUser createFromParcel(Parcel in) {
            return new OffNetworkUser(in);
        }

        @Override public OffNetworkUser[] newArray(int size) {
            return new OffNetworkUser[size];
        }
    };

    private long id;
    private String avatarUri;
    private String name;
    private String email;
    private String defaultPhone;
    private List<String> phoneList;

    /**
     * Starts with an empty phone list, but setPhoneList can still set it to null.
     */
    public OffNetworkUser() {
        phoneList = new ArrayList<>();
    }

    /**
     * Two users are equal when id, name and email match, with two null names or emails counting as
     * equal. avatarUri and the phones are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof OffNetworkUser) {
            OffNetworkUser other = (OffNetworkUser) obj;
            return id == other.getId()
                    && TextUtils.equals(name, other.name)
                    && TextUtils.equals(email, other.email);
        } else {
            return false;
        }
    }

    /**
     * An empty or null defaultPhone falls back to the first listed phone. Returns null when there
     * is neither.
     */
    public String getDefaultPhone() {
        if (!TextUtils.isEmpty(defaultPhone)) {
            return defaultPhone;
        } else if (phoneList != null && !phoneList.isEmpty()) {
            return phoneList.get(0);
        } else {
            return null;
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Wire order is id, avatarUri, name, email, phoneList, defaultPhone. The Parcel constructor
     * reads the fields in the same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.avatarUri);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeStringList(this.phoneList);
        dest.writeString(this.defaultPhone);
    }

    protected OffNetworkUser(Parcel in) {
        this.id = in.readLong();
        this.avatarUri = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.phoneList = in.createStringArrayList();
        this.defaultPhone = in.readString();
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
    }

    public void setDefaultPhone(String defaultPhone) {
        this.defaultPhone = defaultPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    /** Compares OffNetworkUser objects by display name. */
    public static final Comparator<OffNetworkUser> NAME_COMPARATOR = new Comparator<OffNetworkUser>() {
        // Null names sort as the empty string, so they come before any named user. The comparison
        // is case-sensitive.
        @Override public int compare(OffNetworkUser o1, OffNetworkUser o2) {
            String sortName1 = o1.getName() != null ? o1.getName() : "";
            String sortName2 = o2.getName() != null ? o2.getName() : "";
            return sortName1.compareTo(sortName2);
        }
    };

}
