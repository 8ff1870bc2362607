/*
 * Defines the fill card, a Card that shows the user's name and email with accept and decline
 * actions and forwards those taps to its Listener. Builder collects the texts and colour, fills
 * any label left unset with a default string resource and colour, and creates the CallToAction
 * passed to the Card constructor. onCreateView inflates the layout, and onBindView applies the
 * texts, colours and click handlers. onBindView sets the name and email rows visible only when
 * their text is non-empty.
 */
package com.usebutton.sdk.internal.purchasepath.autofill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.usebutton.sdk.R;
import com.usebutton.sdk.internal.models.Text;
import com.usebutton.sdk.purchasepath.CallToAction;
import com.usebutton.sdk.purchasepath.Card;

public class AutofillFillCard extends Card {
    public static final String CARD_TYPE_FILL = "fill";

    protected int primaryColor;
    protected Text title;
    protected Text nameSubtitle;
    protected Text name;
    protected Text emailSubtitle;
    protected Text email;
    protected Text acceptButtonLabel;
    protected Text declineButtonLabel;
    /**
     * Receives accept and decline taps. It is set from the builder, whose constructor takes it as
     * a non-null argument.
     */
    private Listener listener;

    private AutofillFillCard(Builder builder) {
        // The CallToAction is created in Builder.build, and the constructor is private, so cards
        // are only made through build.
        super(builder.cta);
        title = builder.title;
        nameSubtitle = builder.nameSubtitle;
        name = builder.name;
        emailSubtitle = builder.emailSubtitle;
        email = builder.email;
        acceptButtonLabel = builder.acceptButtonLabel;
        declineButtonLabel = builder.declineButtonLabel;
        primaryColor = builder.primaryColor;
        listener = builder.listener;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.btn_view_autofill_fillcard, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        View topBar = view.findViewById(R.id.view_topbar);
        TextView titleInstructions = (TextView) view.findViewById(R.id.tv_title_instructions);
        TextView fullName = (TextView) view.findViewById(R.id.tv_name);
        TextView subtitleName = (TextView) view.findViewById(R.id.tv_subtitle_name);
        TextView emailText = (TextView) view.findViewById(R.id.tv_email);
        TextView subtitleEmail = (TextView) view.findViewById(R.id.tv_subtitle_email);
        Button acceptButton = (Button) view.findViewById(R.id.bt_cta_accept);
        TextView declineTextView = (TextView) view.findViewById(R.id.tv_cta_decline);

        topBar.setBackgroundColor(primaryColor);
        title.applyTo(titleInstructions);

        // The name is trimmed because the extension joins first and last name with a space, so a
        // blank join such as " " leaves the name rows untouched. The email is checked without
        // trimming.
        if (!name.getCopy().trim().isEmpty()) {
            name.applyTo(fullName);
            nameSubtitle.applyTo(subtitleName);
            fullName.setVisibility(View.VISIBLE);
            subtitleName.setVisibility(View.VISIBLE);
        }
        if (!email.getCopy().isEmpty()) {
            email.applyTo(emailText);
            emailSubtitle.applyTo(subtitleEmail);
            emailText.setVisibility(View.VISIBLE);
            subtitleEmail.setVisibility(View.VISIBLE);
        }

        // The accept button takes the primary colour as its background, matching the top bar.
        acceptButtonLabel.applyTo(acceptButton);
        acceptButton.setBackgroundColor(primaryColor);
        declineButtonLabel.applyTo(declineTextView);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAutofillFillAccepted();
            }
        });

        declineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAutofillFillDeclined();
            }
        });
    }

    public static class Builder {
        private Context context;
        private Text title, nameSubtitle, name, emailSubtitle, email, acceptButtonLabel, declineButtonLabel, ctaLabel;
        private CallToAction cta;
        private int primaryColor;
        private Listener listener;

        public Builder(@NonNull Context context, @NonNull String name, @NonNull String email, @NonNull Listener listener) {
            this.context = context;
            this.listener = listener;

            // Name and email always use the light autofill colour; unlike the other texts, they
            // have no setters.
            int autofillLightColor = ContextCompat.getColor(context, R.color.btn_autofill_light);
            this.name = new Text(autofillLightColor, name);
            this.email = new Text(autofillLightColor, email);
        }

        public Builder setPrimaryColor(int color) {
            this.primaryColor = color;
            return this;
        }

        public Builder setTitle(@NonNull Text title) {
            this.title = title;
            return this;
        }

        public Builder setNameSubtitle(@NonNull Text nameSubtitle) {
            this.nameSubtitle = nameSubtitle;
            return this;
        }

        public Builder setEmailSubtitle(@NonNull Text emailSubtitle) {
            this.emailSubtitle = emailSubtitle;
            return this;
        }

        public Builder setAcceptButtonLabel(@NonNull Text acceptButtonLabel) {
            this.acceptButtonLabel = acceptButtonLabel;
            return this;
        }

        public Builder setDeclineButtonLabel(@NonNull Text declineButtonLabel) {
            this.declineButtonLabel = declineButtonLabel;
            return this;
        }

        public Builder setCtaLabel(@NonNull Text ctaLabel) {
            this.ctaLabel = ctaLabel;
            return this;
        }

        public AutofillFillCard build() {
            // Any text left unset gets a default from string resources and autofill colours, so
            // onBindView can apply every label without null checks.
            int autofillLightColor = ContextCompat.getColor(context, R.color.btn_autofill_light);
            int autofillDarkColor = ContextCompat.getColor(context, R.color.btn_autofill_dark);

            if (title == null) {
                title = new Text(autofillDarkColor, context.getString(R.string.btn_autofill_card_title));
            }
            if (nameSubtitle == null) {
                nameSubtitle = new Text(autofillLightColor, context.getString(R.string.btn_autofill_card_subtitle_name));
            }
            if (emailSubtitle == null) {
                emailSubtitle = new Text(autofillLightColor, context.getString(R.string.btn_autofill_card_subtitle_email));
            }
            if (acceptButtonLabel == null) {
                acceptButtonLabel = new Text(ContextCompat.getColor(context, R.color.btn_white), context.getString(R.string.btn_autofill_card_label_accept));
            }
            if (declineButtonLabel == null) {
                declineButtonLabel = new Text(autofillDarkColor, context.getString(R.string.btn_autofill_card_label_decline));
            }
            if (ctaLabel == null) {
                ctaLabel = new Text(autofillDarkColor, context.getString(R.string.btn_autofill_card_label_cta));
            }

            // 0 counts as unset, so a fully transparent colour passed in explicitly is also
            // replaced by the default primary colour.
            if (this.primaryColor == 0) {
                this.primaryColor = ContextCompat.getColor(context, R.color.btn_autofill_primary_default);
            }
            // The CTA uses the final ctaLabel copy and primary colour, so it reflects any defaults
            // applied above.
            this.cta = new CallToAction(R.drawable.btn_ic_autofill, this.ctaLabel.getCopy(), this.primaryColor);
            return new AutofillFillCard(this);
        }
    }

    /**
     * Implemented by AutofillExtension, which forwards both taps to its own Listener.
     */
    public interface Listener {
        void onAutofillFillAccepted();
        void onAutofillFillDeclined();
    }
}
