/*
 * Builds and shows a purchase-path card that asks the user to save, or update, autofill details:
 * name, email and shipping address. The Builder collects optional Text overrides, and build()
 * fills every unset label and the primary color from resources, creates the CallToAction and hands
 * itself to the private constructor. onCreateView inflates the save or update layout depending on
 * isUpdateCard, and onBindView fills that layout's views, revealing only the detail rows that have
 * content. Taps on the accept and decline controls are forwarded to the Listener supplied to the
 * Builder.
 */
package com.usebutton.sdk.internal.purchasepath.autofill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.usebutton.sdk.R;
import com.usebutton.sdk.internal.models.Text;
import com.usebutton.sdk.purchasepath.CallToAction;
import com.usebutton.sdk.purchasepath.Card;

public class AutofillSaveCard extends Card {
    public static final String CARD_TYPE_SAVE = "save";
    public static final String CARD_TYPE_UPDATE = "update";

    /**
     * Receives the accept and decline taps; it is set once from the builder and is called without
     * a null check.
     */
    private Listener listener;
    protected boolean isUpdateCard;
    protected Text displayTitle;
    protected Text displaySubTitle;
    protected Text nameSubtitle;
    protected Text name;
    protected Text emailSubtitle;
    protected Text email;
    protected Text shippingAddressSubtitle;
    protected Text shippingAddress;
    protected Text saveButtonLabel;
    protected Text declineButtonLabel;
    /**
     * One color drives three places: the top bar, the accept button background and the
     * CallToAction passed to the superclass.
     */
    protected int primaryColor;

    @Override
    protected void onBindView(View view) {
        // Look up the views
        View topbarView = view.findViewById(R.id.view_topbar);
        // Both layouts chosen in onCreateView must define every id looked up here, because the
        // results are used without null checks.
        TextView displayTitleView = view.findViewById(R.id.tv_display_title);
        TextView displaySubTitleView = view.findViewById(R.id.tv_display_subtitle);
        TextView nameView = view.findViewById(R.id.tv_name);
        TextView nameSubTitleView = view.findViewById(R.id.tv_subtitle_name);
        TextView emailView = view.findViewById(R.id.tv_email);
        TextView emailSubtitleView = view.findViewById(R.id.tv_subtitle_email);
        TextView shipAddressView = view.findViewById(R.id.tv_shipping_address);
        TextView shipSubtitleAddressView = view.findViewById(R.id.tv_subtitle_shipping_address);
        Button acceptButtonView = view.findViewById(R.id.bt_cta_accept);
        TextView declineButtonView = view.findViewById(R.id.tv_cta_decline);

        // set topbar color
        topbarView.setBackgroundColor(primaryColor);

        // set texts
        displayTitle.applyTo(displayTitleView);
        // Title and subtitle are applied unconditionally; build() guarantees both are non-null by
        // substituting resource defaults.
        displaySubTitle.applyTo(displaySubTitleView);
        // A name row is revealed only for a non-null name that is not blank after trimming, so a
        // name of "   " keeps the row in its layout-defined state; the subtitle is safe to apply
        // because build() defaults it.
        if (name != null && !name.getCopy().trim().isEmpty()) {
            name.applyTo(nameView);
            nameSubtitle.applyTo(nameSubTitleView);
            // reveal views
            nameView.setVisibility(View.VISIBLE);
            nameSubTitleView.setVisibility(View.VISIBLE);
        }

        // Unlike the name check, no trim happens here, so an email consisting of a single space
        // still reveals the row.
        if (email != null && !email.getCopy().isEmpty()) {
            email.applyTo(emailView);
            emailSubtitle.applyTo(emailSubtitleView);
            // reveal views
            emailView.setVisibility(View.VISIBLE);
            emailSubtitleView.setVisibility(View.VISIBLE);
        }

        // Same rule as email: null or an empty string leaves the address row untouched, while
        // whitespace-only text reveals it.
        if (shippingAddress != null && !shippingAddress.getCopy().isEmpty()) {
            shippingAddress.applyTo(shipAddressView);
            shippingAddressSubtitle.applyTo(shipSubtitleAddressView);

            // reveal views
            shipAddressView.setVisibility(View.VISIBLE);
            shipSubtitleAddressView.setVisibility(View.VISIBLE);
        }

        // The label text and color come from saveButtonLabel, while the background reuses
        // primaryColor so the button matches the top bar.
        saveButtonLabel.applyTo(acceptButtonView);
        acceptButtonView.setBackgroundColor(primaryColor);
        declineButtonLabel.applyTo(declineButtonView);

        // The handlers only forward to the listener; the card itself does nothing else on a tap.
        acceptButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAutofillSaveAccepted();
            }
        });

        declineButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAutofillSaveDeclined();
                }
            });
    }

    @Override
    protected View onCreateView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The update flavour inflates a different layout, but onBindView binds both with the same
        // ids.
        if (isUpdateCard) {
            return inflater.inflate(R.layout.btn_view_autofill_savecard_update, container, false);
        } else {
            return inflater.inflate(R.layout.btn_view_autofill_savecard, container, false);
        }
    }

    /**
     * Reachable only through Builder.build(), so every label field except name, email and
     * shippingAddress is non-null by the time it is copied here; the CallToAction built there goes
     * to the superclass.
     */
    private AutofillSaveCard(Builder builder) {
        super(builder.cta);

        isUpdateCard = builder.isUpdateCard;
        displayTitle = builder.displayTitle;
        displaySubTitle = builder.displaySubTitle;
        nameSubtitle = builder.nameSubtitle;
        name = builder.name;
        emailSubtitle = builder.emailSubtitle;
        email = builder.email;
        shippingAddressSubtitle = builder.shippingAddressSubtitle;
        shippingAddress = builder.shippingAddress;
        saveButtonLabel = builder.saveButtonLabel;
        declineButtonLabel = builder.declineButtonLabel;
        primaryColor = builder.primaryColor;

        listener = builder.clickListener;
    }

    /**
     * Builder class for AutofillSaveCard, allows for overriding the default texts and colors
     * for these fields.
     */
    public static class Builder {
        private Context context;
        private CallToAction cta;
        private boolean isUpdateCard;
        /**
         * Only the copy of this Text is used, to build the CallToAction label; its color is
         * ignored.
         */
        private Text ctaLabel;
        private Text displayTitle;
        private Text displaySubTitle;
        private Text nameSubtitle;
        private Text name;
        private Text emailSubtitle;
        private Text email;
        private Text shippingAddressSubtitle;
        private Text shippingAddress;
        private Text saveButtonLabel;
        private Text declineButtonLabel;
        /**
         * Zero means unset: build() replaces it with the default, so passing 0 to setPrimaryColor
         * also yields the default color.
         */
        private int primaryColor;
        private AutofillSaveCard.Listener clickListener;

        /**
         * Context is needed later by build() to resolve default strings and colors, and the
         * listener becomes the card's tap handler.
         */
        public Builder(Context context, boolean isUpdateCard, Listener clickListener) {
            this.context = context;
            this.isUpdateCard = isUpdateCard;
            this.clickListener = clickListener;
        }

        /**
         * Defaults are written back into the builder's own fields, so a second build() call reuses
         * the already-resolved values instead of reading resources again.
         */
        public AutofillSaveCard build() {
            // apply default values
            int lightTextColor = ContextCompat.getColor(context, R.color.btn_autofill_light);
            int darkTextColor = ContextCompat.getColor(context, R.color.btn_autofill_dark);

            if (this.displayTitle == null) {
                this.displayTitle = new Text(darkTextColor, context.getString(R.string.btn_autofill_save_card_display_title));
            }
            if (this.displaySubTitle == null) {
                this.displaySubTitle = new Text(darkTextColor, context.getString(R.string.btn_autofill_save_card_display_subtitle));
            }
            if (this.nameSubtitle == null) {
                this.nameSubtitle = new Text(lightTextColor, context.getString(R.string.btn_autofill_card_subtitle_name));
            }
            if (this.emailSubtitle == null) {
                this.emailSubtitle = new Text(lightTextColor, context.getString(R.string.btn_autofill_card_subtitle_email));
            }
            if (this.shippingAddressSubtitle == null) {
                this.shippingAddressSubtitle = new Text(lightTextColor, context.getString(R.string.btn_autofill_card_subtitle_shipping));
            }
            if (this.saveButtonLabel == null) {
                // The default save label is white because it sits on the primaryColor button
                // background.
                this.saveButtonLabel = new Text(ContextCompat.getColor(context, R.color.btn_white), context.getString(R.string.btn_autofill_save_card_save));
            }
            if (this.declineButtonLabel == null) {
                this.declineButtonLabel = new Text(darkTextColor, context.getString(R.string.btn_autofill_save_card_display_no_thanks));
            }
            // The default CTA label is resolved like the others, but only its text reaches the
            // CallToAction created below.
            if (this.ctaLabel == null) {
                this.ctaLabel = new Text(darkTextColor, context.getString(R.string.btn_autofill_card_label_cta));
            }
            if (this.primaryColor == 0) {
                this.primaryColor = ContextCompat.getColor(context, R.color.btn_autofill_primary_default);
            }

            // The CallToAction is created after the primary color default is resolved, so it
            // always gets a nonzero color unless the resource itself is zero.
            this.cta = new CallToAction(R.drawable.btn_ic_autofill, this.ctaLabel.getCopy(), primaryColor);

            return new AutofillSaveCard(this);
        }

        public Builder setCtaLabel(Text ctaLabel) {
            this.ctaLabel = ctaLabel;
            return this;
        }

        public Builder setDeclineButtonLabel(Text declineButtonLabel) {
            this.declineButtonLabel = declineButtonLabel;
            return this;
        }

        public Builder setDisplaySubTitle(Text displaySubTitle) {
            this.displaySubTitle = displaySubTitle;
            return this;
        }

        public Builder setDisplayTitle(Text displayTitle) {
            this.displayTitle = displayTitle;
            return this;
        }

        /**
         * Email, name and shipping address have no defaults; leaving one unset hides its row when
         * the card is bound.
         */
        public Builder setEmail(Text email) {
            this.email = email;
            return this;
        }

        public Builder setEmailSubtitle(Text emailSubtitle) {
            this.emailSubtitle = emailSubtitle;
            return this;
        }

        public Builder setName(Text name) {
            this.name = name;
            return this;
        }

        public Builder setNameSubtitle(Text nameSubtitle) {
            this.nameSubtitle = nameSubtitle;
            return this;
        }

        /**
         * Any nonzero color value is used as-is for the top bar, accept button and CallToAction.
         */
        public Builder setPrimaryColor(int primaryColor) {
            this.primaryColor = primaryColor;
            return this;
        }

        public Builder setSaveButtonLabel(Text saveButtonLabel) {
            this.saveButtonLabel = saveButtonLabel;
            return this;
        }

        public Builder setShippingAddress(Text shippingAddress) {
            this.shippingAddress = shippingAddress;
            return this;
        }

        public Builder setShippingAddressSubtitle(Text shippingAddressSubtitle) {
            this.shippingAddressSubtitle = shippingAddressSubtitle;
            return this;
        }

    }

    /**
     * Implemented by the caller of the Builder; exactly one method fires per tap, accepted for the
     * save button and declined for the no-thanks text.
     */
    public interface Listener {
        void onAutofillSaveAccepted();

        void onAutofillSaveDeclined();
    }
}
