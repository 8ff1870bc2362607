/*
 * Drives two autofill cards in the purchase-path browser: a fill card that offers the stored
 * user's name and email, and a save card that offers to store details captured from the checkout
 * page. The host caches incoming data through cacheFillFields and cacheSaveFields.
 * displayAutofillFillCard is called directly, while the save card appears on a purchase navigation
 * only when the cached save fields differ from the stored profile. Each card reports accept or
 * decline back to this class, which forwards the answer to its Listener and, for the save card,
 * empties the cached map. Card insertion and removal are posted to the shared Handler so they can
 * follow the hiding of the current top card.
 */
package com.usebutton.sdk.internal.purchasepath.autofill;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.usebutton.sdk.R;
import com.usebutton.sdk.internal.ButtonRepository;
import com.usebutton.sdk.internal.models.Text;
import com.usebutton.sdk.internal.user.UserImpl;
import com.usebutton.sdk.internal.user.UserProfile;
import com.usebutton.sdk.internal.util.ButtonLog;
import com.usebutton.sdk.internal.util.ButtonUtil;
import com.usebutton.sdk.purchasepath.BrowserInterface;
import com.usebutton.sdk.purchasepath.BrowserPage;
import com.usebutton.sdk.purchasepath.CardList;
import com.usebutton.sdk.purchasepath.ProductPage;
import com.usebutton.sdk.purchasepath.PurchasePage;
import com.usebutton.sdk.purchasepath.PurchasePathExtension;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutofillExtension implements PurchasePathExtension, AutofillFillCard.Listener, AutofillSaveCard.Listener {
    /**
     * These keys identify each card inside the CardList. The display methods use them to refuse
     * duplicates, and hideAutofillCards uses them to find and remove the cards.
     */
    static final String AUTOFILL_CARD_KEY = "btn_autofill_card_key";
    static final String AUTOFILL_SAVE_CARD_KEY = "btn_autofill_save_card_key";

    private static final String TAG = "AutofillExtension";

    /**
     * Save-field values keyed by their param path, such as PersonalDetails.FirstName. The map is
     * filled by cacheSaveFields and read when building the save card and comparing profiles. It is
     * cleared once the save card is answered. A repeated param overwrites the earlier value.
     */
    private Map<String, String> saveFieldsMap = new HashMap<>();
    /**
     * Holds the last JSON passed to cacheFillFields and is handed to the listener on accept. It
     * stays null until something is cached.
     */
    private JSONObject fillFields;

    private final Context context;
    private final ButtonRepository buttonRepository;
    private final AutofillModel.FillCard autofillFillCardModel;
    private final AutofillModel.SaveCard autofillSaveCardModel;
    private final Listener listener;
    /**
     * Defers card insertion and removal; every runnable posted here runs on this handler's thread.
     */
    private final Handler handler;

    //region Constructor
    public AutofillExtension(Context context,
                             AutofillModel.FillCard autofillFillCardModel,
                             AutofillModel.SaveCard autofillSaveCardModel,
                             ButtonRepository buttonRepository,
                             Handler handler,
                             Listener listener) {
        this.context = context;
        this.autofillFillCardModel = autofillFillCardModel;
        this.autofillSaveCardModel = autofillSaveCardModel;
        this.buttonRepository = buttonRepository;
        this.handler = handler;
        this.listener = listener;
    }
    //endregion

    //region PurchasePathExtension interface
    @Override
    public void onInitialized(@NonNull BrowserInterface browserInterface) {}

    @Override
    public void onPageNavigate(@NonNull BrowserInterface browserInterface, @NonNull BrowserPage browserPage) {}

    @Override
    public void onProductNavigate(@NonNull BrowserInterface browserInterface, @NonNull ProductPage productPage) {}

    @Override
    public void onPurchaseNavigate(@NonNull final BrowserInterface browserInterface, final @NonNull PurchasePage purchasePage) {
        // Nothing has been captured yet, so there is nothing to offer saving.
        if (saveFieldsMap.isEmpty()) {
            return;
        }

        // Prompts only when the captured fields would change the stored profile.
        if (isAutofillProfileDataDifferent()) {
            displayAutofillSaveCard(browserInterface);
        }
    }

    @Override
    public void onClosed() {}

    /**
     * Hides autofill cards when the browser starts navigating.
     *
     * @param browserInterface the {@link BrowserInterface} used for interacting with the browser
     */
    @Override
    public void onStartNavigate(@NonNull BrowserInterface browserInterface) {
        // Without a card list no autofill card can be showing, so there is nothing to hide.
        CardList cardList = browserInterface.getCardList();
        if (cardList == null) {
            return;
        }

        hideAutofillCards(cardList, browserInterface);
    }
    //endregion

    //region AutofillFillCard.Listener interface
    @Override
    public void onAutofillFillAccepted() {
        // Passes the cached fill JSON, which is null if cacheFillFields was never called.
        listener.onAutofillFillAccepted(fillFields);
    }

    @Override
    public void onAutofillFillDeclined() {
        listener.onAutofillFillDeclined();
    }
    //endregion

    //region AutofillSaveCard.Listener interface
    @Override
    public void onAutofillSaveAccepted() {
        // The listener receives this same map object, so a listener that keeps the reference will
        // see it emptied by the clear below.
        listener.onAutofillSaveAccepted(saveFieldsMap);
        saveFieldsMap.clear();
    }

    @Override
    public void onAutofillSaveDeclined() {
        // Clearing on either answer stops onPurchaseNavigate from prompting again until new save
        // fields are cached.
        listener.onAutofillSaveDeclined();
        saveFieldsMap.clear();
    }
    //endregion

    //region Methods for developer callbacks
    public void cacheFillFields(@NonNull JSONObject fillFields) {
        this.fillFields = fillFields;
    }

    /**
     * Expects an object with a "fields" array whose entries carry "param" and "value". A missing
     * param or value becomes an empty string through optString. Entries are merged into the
     * existing map rather than replacing it. If "fields" is absent, or an entry is not an object,
     * parsing stops there: earlier entries stay cached and only a warning is logged.
     */
    public void cacheSaveFields(@NonNull JSONObject saveFields) {
        try {
            JSONArray fieldsArray = saveFields.getJSONArray("fields");
            for (int i=0; i<fieldsArray.length(); i++) {
                JSONObject field = fieldsArray.getJSONObject(i);
                String param = field.optString("param");
                String value = field.optString("value");
                saveFieldsMap.put(param, value);
            }
        } catch (JSONException e) {
            ButtonLog.warn(TAG, "Error parsing saveFields json");
        }
    }
    //endregion

    //region Autofill
    public void displayAutofillFillCard(@NonNull BrowserInterface browserInterface) {
        // Skips when there is no card list or a fill card is already present, so repeated calls
        // never stack a second fill card.
        CardList cardList = browserInterface.getCardList();
        if (cardList == null || cardList.getCard(AUTOFILL_CARD_KEY) != null) {
            return;
        }

        // Do not display autofill card if first name, last name and email are all missing
        UserImpl user = buttonRepository.getUser();
        String firstName = (user.getFirstName() != null) ? user.getFirstName() : "";
        String lastName = (user.getLastName() != null) ? user.getLastName() : "";
        String email = (user.getEmail() != null) ? user.getEmail() : "";
        if (firstName.isEmpty() && lastName.isEmpty() && email.isEmpty()) {
            return;
        }

        // If this yields 0, AutofillFillCard.Builder.build substitutes the default autofill
        // primary colour.
        int primaryColor = ButtonUtil.safeColorValue(autofillFillCardModel.getPrimaryColor());
        // The name is joined with a space even when a part is missing, e.g. only lastName "Lee"
        // gives " Lee". The card trims the name before deciding whether to show it.
        final AutofillFillCard autofillFillCard = new AutofillFillCard.Builder(
                context,
                String.format("%s %s", firstName, lastName),
                email,
                this)
                .setPrimaryColor(primaryColor)
                .setTitle(autofillFillCardModel.getTitleText())
                .setNameSubtitle(autofillFillCardModel.getNameLabelText())
                .setEmailSubtitle(autofillFillCardModel.getEmailLabelText())
                .setCtaLabel(autofillFillCardModel.getCardCtaText())
                .setAcceptButtonLabel(autofillFillCardModel.getPrimaryActionText())
                .setDeclineButtonLabel(autofillFillCardModel.getSecondaryActionText())
                .build();
        autofillFillCard.setKey(AUTOFILL_CARD_KEY);
        insertAutofillCard(cardList, browserInterface, new Runnable() {
            @Override
            public void run() {
                // Index 0 puts the card at the top of the list.
                cardList.insertCard(autofillFillCard, 0);
                listener.onAutofillFillDisplayed();
            }
        });
    }

    private void displayAutofillSaveCard(final BrowserInterface browserInterface) {
        final CardList cardList = browserInterface.getCardList();
        if (cardList == null || cardList.getCard(AUTOFILL_SAVE_CARD_KEY) != null) {
            return;
        }

        // A missing key gives null. The name falls back to empty parts, while a null email is
        // passed into its Text as is.
        final String firstName = getFieldsMapValue("PersonalDetails.FirstName");
        final String lastName = getFieldsMapValue("PersonalDetails.LastName");
        final String email = getFieldsMapValue("ContactDetails.Emails.Email.Address");
        final int primaryColor = ButtonUtil.safeColorValue(autofillSaveCardModel.getPrimaryColor());
        final int blackColor = ContextCompat.getColor(context, R.color.btn_black);
        final Text name = new Text(blackColor, String.format("%s %s",
                firstName != null ? firstName : "", lastName != null ? lastName : ""));
        final Text displayEmail = new Text(blackColor, email);
        final Text shippingAddress = new Text(blackColor, createShippingAddress());
        // When the stored user hasPersonalData, the card uses the update texts and reports
        // onAutofillUpdateDisplayed instead of the save variants.
        final boolean isPartialUser = buttonRepository.getUser().hasPersonalData();
        final Text cardTitle = isPartialUser ?
                autofillSaveCardModel.getUpdateTitleText()
                : autofillSaveCardModel.getTitleText();
        final Text cardSubtitle = isPartialUser ?
                autofillSaveCardModel.getUpdateSubtitleText()
                : autofillSaveCardModel.getSubtitleText();
        final Text saveLabel = isPartialUser ?
                autofillSaveCardModel.getUpdatePrimaryActionText()
                : autofillSaveCardModel.getPrimaryActionText();
        final Text declineLabel = isPartialUser ?
                autofillSaveCardModel.getUpdateSecondaryActionText()
                : autofillSaveCardModel.getSecondaryActionText();
        final AutofillSaveCard autofillSaveCard = new AutofillSaveCard.Builder(context, isPartialUser, this)
                .setPrimaryColor(primaryColor)
                .setDisplayTitle(cardTitle)
                .setDisplaySubTitle(cardSubtitle)
                .setNameSubtitle(autofillSaveCardModel.getNameLabelText())
                .setName(name)
                .setEmailSubtitle(autofillSaveCardModel.getEmailLabelText())
                .setEmail(displayEmail)
                .setShippingAddressSubtitle(autofillSaveCardModel.getAddressLabelText())
                .setShippingAddress(shippingAddress)
                .setCtaLabel(autofillSaveCardModel.getCardCtaText())
                .setSaveButtonLabel(saveLabel)
                .setDeclineButtonLabel(declineLabel)
                .build();
        autofillSaveCard.setKey(AUTOFILL_SAVE_CARD_KEY);
        insertAutofillCard(cardList, browserInterface, new Runnable() {
            @Override
            public void run() {
                cardList.insertCard(autofillSaveCard, 0);
                // Unlike the fill card, the save card is brought into view right after insertion.
                browserInterface.showTopCard();

                if (isPartialUser) {
                    listener.onAutofillUpdateDisplayed();
                } else {
                    listener.onAutofillSaveDisplayed();
                }
            }
        });
    }

    /**
     * For each autofill card present, hideTopCard is called at once and the card is removed from
     * the list 300 ms later on the handler.
     */
    public void hideAutofillCards(CardList cardList, BrowserInterface browserInterface) {
        final CardList cards = cardList;
        if (cardList.getCard(AUTOFILL_CARD_KEY) != null) {
            browserInterface.hideTopCard();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cards.removeCard(AUTOFILL_CARD_KEY);
                }
            }, 300);
        }

        if (cardList.getCard(AUTOFILL_SAVE_CARD_KEY) != null) {
            browserInterface.hideTopCard();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cards.removeCard(AUTOFILL_SAVE_CARD_KEY);
                }
            }, 300);
        }
    }
    //endregion

    private String createShippingAddress() {
        String addressLine1 = saveFieldsMap.containsKey("AddressDetails.PostalAddress.AddressLine1")
                ? saveFieldsMap.get("AddressDetails.PostalAddress.AddressLine1") : "";
        String addressLine2 = saveFieldsMap.containsKey("AddressDetails.PostalAddress.AddressLine2")
                ? saveFieldsMap.get("AddressDetails.PostalAddress.AddressLine2") : "";
        String city = saveFieldsMap.containsKey("AddressDetails.PostalAddress.Suburb")
                ? saveFieldsMap.get("AddressDetails.PostalAddress.Suburb") : "";
        String state = saveFieldsMap.containsKey("AddressDetails.PostalAddress.AdministrativeArea")
                ? saveFieldsMap.get("AddressDetails.PostalAddress.AdministrativeArea") : "";
        String postalCode = saveFieldsMap.containsKey("AddressDetails.PostalAddress.PostalCode")
                ? saveFieldsMap.get("AddressDetails.PostalAddress.PostalCode") : "";
        // The platform line separator puts the street lines and the city line on separate lines.
        String newline = System.getProperty("line.separator");

        // Separators appear only after non-empty parts. Example: line1 "1 Main St", line2 empty,
        // city "Springfield", state "IL", postal "62701" gives "1 Main St " then a newline then
        // "Springfield, IL 62701". With no street lines, no newline is added.
        return (!addressLine1.isEmpty() ? addressLine1 + " " : addressLine1) +
                addressLine2 +
                ((!addressLine1.isEmpty() || !addressLine2.isEmpty()) ? newline : "") +
                (!city.isEmpty() ? city + ", " : city) +
                (!state.isEmpty() ? state + " " : state) +
                postalCode;
    }

    @Nullable
    private String getFieldsMapValue(String key) {
        // Tells an absent key (null) apart from a field cached with an empty value ("").
        return saveFieldsMap.containsKey(key) ? saveFieldsMap.get(key) : null;
    }

    private void insertAutofillCard(final CardList cardList, final BrowserInterface browserInterface, Runnable runnable) {
        // With an empty list the card is inserted on the next handler turn. Otherwise the current
        // top card is hidden first and insertion waits 400 ms.
        if (cardList.getCards().size() == 0) {
            handler.post(runnable);
        } else {
            browserInterface.hideTopCard();
            handler.postDelayed(runnable, 400);
        }
    }

    private boolean isAutofillProfileDataDifferent() {
        // Builds a profile from the cached fields, with null for each missing key, and compares it
        // to the stored one through Objects.equals and so UserProfile.equals. Any differing field,
        // or a null stored profile, counts as different. Country takes part in this comparison
        // although the save card's address text leaves it out.
        UserProfile existingUserProfile = buttonRepository.getUser().getProfile();
        UserProfile autofillUserProfile = new UserProfile();
        autofillUserProfile.setFirstName(getFieldsMapValue("PersonalDetails.FirstName"));
        autofillUserProfile.setLastName(getFieldsMapValue("PersonalDetails.LastName"));
        autofillUserProfile.setEmail(getFieldsMapValue("ContactDetails.Emails.Email.Address"));
        autofillUserProfile.setAddressLineOne(getFieldsMapValue("AddressDetails.PostalAddress.AddressLine1"));
        autofillUserProfile.setAddressLineTwo(getFieldsMapValue("AddressDetails.PostalAddress.AddressLine2"));
        autofillUserProfile.setCity(getFieldsMapValue("AddressDetails.PostalAddress.Suburb"));
        autofillUserProfile.setState(getFieldsMapValue("AddressDetails.PostalAddress.AdministrativeArea"));
        autofillUserProfile.setPostalCode(getFieldsMapValue("AddressDetails.PostalAddress.PostalCode"));
        autofillUserProfile.setCountry(getFieldsMapValue("AddressDetails.PostalAddress.Country"));

        return !Objects.equals(existingUserProfile, autofillUserProfile);
    }

    /**
     * Callbacks to the host for each card's display and answer. The save card has separate display
     * callbacks for its save and update variants.
     */
    public interface Listener {
        void onAutofillFillDisplayed();
        void onAutofillFillAccepted(@NonNull JSONObject fields);
        void onAutofillFillDeclined();

        void onAutofillSaveDisplayed();
        void onAutofillUpdateDisplayed();
        void onAutofillSaveAccepted(@NonNull Map<String, String> fields);
        void onAutofillSaveDeclined();
    }
}
