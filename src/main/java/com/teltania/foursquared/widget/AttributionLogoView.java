/*
 * Shows an attribution text and a logo chosen by name from an AttributionLogo. When the
 * attribution has a URL, clicking the view opens it in an ACTION_VIEW activity.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.AttributionLogo;
import com.teltania.foursquared.R;

public class AttributionLogoView extends FrameLayout {
    @BindView(R.id.tvAttributionLogo)
    TextView tvAttributionLogo;

    @BindView(R.id.ivAttributionLogo)
    ImageView ivAttributionLogo;

    public AttributionLogoView(Context context) {
        this(context, null);
    }

    public AttributionLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttributionLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.attribution_logo_view, this);
        ButterKnife.bind(this);
    }

    public void setAttributionLogo(AttributionLogo attribution) {
        tvAttributionLogo.setText(attribution.getText());
        final String logoName = attribution.getLogo();
        // Only one logo name is accepted. Any other name throws IllegalStateException, and a null
        // name makes the String switch throw NullPointerException, so a new logo needs its own
        // case and drawable here.
        switch (logoName) {
            case "microsoft":
                ivAttributionLogo.setImageResource(R.drawable.attribution_logo_microsoft);
                final String url = attribution.getUrl();
                // The click handler is installed only for a non-empty URL; for an empty one no
                // listener is set by this call.
                if (!TextUtils.isEmpty(url)) {
                    setOnClickListener(view -> openUrl(url, view));
                }
                break;
            default:
                throw new IllegalStateException("Unknown attribution logo: " + logoName);
        }
    }

    /**
     * Parses the URL into an ACTION_VIEW intent and starts it from the view's own context.
     */
    void openUrl(final String url, final View view) {
        final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        getContext().startActivity(intent);
    }
}
