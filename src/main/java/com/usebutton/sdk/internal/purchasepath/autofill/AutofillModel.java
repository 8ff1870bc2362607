/*
 * Groups two read-only models, each filled once from a JSON object in its constructor: one for the
 * card that fills in stored details, and one for the card that saves or updates them. Each text is
 * parsed with the SDK's Text. The primary color is kept as the raw string from the JSON and is not
 * parsed into a color. Both constructors call the object directly, so they need it to be non-null.
 */
package com.usebutton.sdk.internal.purchasepath.autofill;

import com.usebutton.sdk.internal.models.Text;

import org.json.JSONObject;

/**
 * The partner's texts and colors for the autofill cards. A text the partner leaves out is null,
 * and the card then shows its bundled default.
 */
public final class AutofillModel {

    /**
     * Only a holder for the nested classes; it cannot be instantiated from outside.
     */
    private AutofillModel() {
    }

    /**
     * Texts of the card that offers to fill in the stored name and email.
     */
    public static class FillCard {
        /**
         * Kept as the unparsed JSON string, or null when the key is absent; turning it into a
         * color is left to the reader.
         */
        private final String primaryColor;
        private final Text titleText;
        private final Text nameLabelText;
        private final Text emailLabelText;
        private final Text cardCtaText;
        private final Text primaryActionText;
        private final Text secondaryActionText;

        /**
         * A null json throws NullPointerException at the first optString call. A key whose value
         * is not a JSON object yields a null Text, the same as a missing key.
         */
        public FillCard(JSONObject json) {
            primaryColor = json.optString("primary_color", null);
            // A present object without copy gives a Text with empty copy, not null, because
            // Text.fromJson defaults copy to an empty string.
            titleText = Text.fromJson(json.optJSONObject("title_text"));
            nameLabelText = Text.fromJson(json.optJSONObject("name_label_text"));
            emailLabelText = Text.fromJson(json.optJSONObject("email_label_text"));
            cardCtaText = Text.fromJson(json.optJSONObject("card_cta_text"));
            primaryActionText = Text.fromJson(json.optJSONObject("primary_action_text"));
            secondaryActionText = Text.fromJson(json.optJSONObject("secondary_action_text"));
        }

        /**
         * Returns the raw string, not a parsed color int.
         */
        public String getPrimaryColor() {
            return primaryColor;
        }

        public Text getTitleText() {
            return titleText;
        }

        public Text getNameLabelText() {
            return nameLabelText;
        }

        public Text getEmailLabelText() {
            return emailLabelText;
        }

        public Text getCardCtaText() {
            return cardCtaText;
        }

        public Text getPrimaryActionText() {
            return primaryActionText;
        }

        public Text getSecondaryActionText() {
            return secondaryActionText;
        }
    }

    /**
     * Texts of the card that offers to save, or update, the details entered on a purchase page.
     */
    public static class SaveCard {
        /**
         * Same raw string form as in FillCard, and null when the key is absent.
         */
        private final String primaryColor;
        private final Text titleText;
        private final Text subtitleText;
        /**
         * Update variants exist only for the title, the subtitle and the two action texts. The
         * labels and the call-to-action have a single form.
         */
        private final Text updateTitleText;
        private final Text updateSubtitleText;
        private final Text nameLabelText;
        private final Text emailLabelText;
        private final Text addressLabelText;
        private final Text cardCtaText;
        private final Text primaryActionText;
        private final Text secondaryActionText;
        private final Text updatePrimaryActionText;
        private final Text updateSecondaryActionText;

        /**
         * Reads all thirteen fields in one pass. As with FillCard, a null json throws, and any
         * text key that is absent or not an object leaves its field null.
         */
        public SaveCard(JSONObject json) {
            primaryColor = json.optString("primary_color", null);
            titleText = Text.fromJson(json.optJSONObject("title_text"));
            subtitleText = Text.fromJson(json.optJSONObject("subtitle_text"));
            updateTitleText = Text.fromJson(json.optJSONObject("update_title_text"));
            updateSubtitleText = Text.fromJson(json.optJSONObject("update_subtitle_text"));
            nameLabelText = Text.fromJson(json.optJSONObject("name_label_text"));
            emailLabelText = Text.fromJson(json.optJSONObject("email_label_text"));
            // FillCard has no address label; only this card reads one.
            addressLabelText = Text.fromJson(json.optJSONObject("address_label_text"));
            cardCtaText = Text.fromJson(json.optJSONObject("card_cta_text"));
            primaryActionText = Text.fromJson(json.optJSONObject("primary_action_text"));
            secondaryActionText = Text.fromJson(json.optJSONObject("secondary_action_text"));
            // The update action texts are separate keys. A missing one stays null even when
            // primary_action_text is present, because there is no fallback between them.
            updatePrimaryActionText = Text.fromJson(json.optJSONObject("update_primary_action_text"));
            updateSecondaryActionText = Text.fromJson(json.optJSONObject("update_secondary_action_text"));
        }

        public String getPrimaryColor() {
            return primaryColor;
        }

        public Text getTitleText() {
            return titleText;
        }

        public Text getSubtitleText() {
            return subtitleText;
        }

        public Text getUpdateTitleText() {
            return updateTitleText;
        }

        public Text getUpdateSubtitleText() {
            return updateSubtitleText;
        }

        public Text getNameLabelText() {
            return nameLabelText;
        }

        public Text getEmailLabelText() {
            return emailLabelText;
        }

        public Text getAddressLabelText() {
            return addressLabelText;
        }

        public Text getCardCtaText() {
            return cardCtaText;
        }

        public Text getPrimaryActionText() {
            return primaryActionText;
        }

        public Text getSecondaryActionText() {
            return secondaryActionText;
        }

        public Text getUpdatePrimaryActionText() {
            return updatePrimaryActionText;
        }

        public Text getUpdateSecondaryActionText() {
            return updateSecondaryActionText;
        }
    }
}
