package com.usebutton.sdk.internal.core.data;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A product as the partner's server sends it.
 */
public class ProductData {

    public String title;
    public String subtitle;
    public String brand;
    public List<Uri> imageUris = new ArrayList<>();
}
