/*
 * Holds an image's name, URL prefix and a list of integer sizes, and passes them through an
 * Android Parcel as name, size count, each size, then prefix.
 */
package com.teltania.foursquare.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltania.foursquare.util.ParcelUtils;

public class ImageResource implements FoursquareType, Parcelable {

    public static final Parcelable.Creator<ImageResource> CREATOR = new Parcelable.Creator<ImageResource>() {
        public ImageResource createFromParcel(Parcel in) {
            return new ImageResource(in);
        }

        public ImageResource[] newArray(int size) {
            return new ImageResource[size];
        }
    };

    private String mName;
    private String mPrefix;
    private int[] mSizes;
    
    /**
     * Protected rather than private, so subclasses can read the same layout from a Parcel.
     */
    protected ImageResource(Parcel in) {
        mName = ParcelUtils.readStringFromParcel(in);
        int sizesLen = in.readInt();
        // A count of zero leaves mSizes null, so an empty sizes array that is written out comes
        // back as null.
        if (sizesLen > 0) {
            mSizes = new int[sizesLen];
            for(int i =0; i< sizesLen; i++) {
            	mSizes[i] = in.readInt();
            }
        }
        
        mPrefix = ParcelUtils.readStringFromParcel(in);
    }

    public ImageResource() {

    }
   

    public String getPrefix() {
        return mPrefix;
    }

    public void setPrefix(String prefix) {
        mPrefix = prefix;
    }

    public int[] getSizes() {
        return mSizes;
    }
    
    public void setSizes(int[] sizes) {
        mSizes = sizes;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, mName);
        // Sizes {100, 300} are written as 2, 100, 300; a null array is written as a count of 0.
        if (mSizes != null) {
            out.writeInt(mSizes.length);
            for (int i=0; i<mSizes.length; i++) {
                out.writeInt(mSizes[i]);
            }
        } else {
            out.writeInt(0);
        }
        ParcelUtils.writeStringToParcel(out, mPrefix);
    }

    public int describeContents() {
        return 0;
    }

}
