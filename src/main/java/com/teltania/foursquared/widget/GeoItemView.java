package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.lib.types.TopPickGeo;
import com.ixtaren.lib.types.TopPickItem;
import com.teltania.foursquared.R;

/**
 * A row for a place (city, neighbourhood) with recommendations: its name and a link to them.
 */
public class GeoItemView extends LinearLayout {

    public interface Listener {
        void onClick();
    }

    private final TextView tvName;

    public GeoItemView(Context context) {
        this(context, null);
    }

    public GeoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_geo_item, this);
        tvName = (TextView) findViewById(R.id.tvGeoName);
    }

    /** Shows the item's place; a tap reports to the listener. An item without a place shows nothing. */
    public void bind(TopPickItem item, final Listener listener) {
        TopPickGeo geo = item.getGeo();
        if (geo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tvName.setText(geo.getName());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }
}
