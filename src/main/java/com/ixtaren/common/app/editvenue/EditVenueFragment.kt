/*
 * Runs the screen for editing one venue. It loads the venue, its hours and its attributes in one
 * multi-request, pushes them into an EditVenueViewModel, and binds each view to the model's
 * subjects in both directions. Pickers and report questions open with startActivityForResult, and
 * onActivityResult routes each request code back into a model subject or sends a flag request. The
 * model must exist before onViewCreated binds to it, so onCreate restores it from saved state or
 * builds a new one. Save and flag requests go through subscribeRequest, which finishes the
 * activity with a result once the request succeeds.
 */
package com.ixtaren.common.app.editvenue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixtaren.api.FoursquareApi
import com.ixtaren.api.FoursquareApi.VenueFlagRequest.FlagAction
import com.ixtaren.common.R
import com.ixtaren.common.adapter.HoursAdapter
import com.ixtaren.common.adapter.HoursItems
import com.ixtaren.common.app.AddVenueLocationPickerFragment
import com.ixtaren.common.app.addvenue.AutocompleteSearchFragment
import com.ixtaren.common.app.addvenue.AutocompleteSearchFragment.SearchType
import com.ixtaren.common.app.addvenue.SuggestedChainRecyclerAdapter
import com.ixtaren.common.app.editvenue.attributes.adapter.EditVenueAttributeAdapter
import com.ixtaren.common.app.editvenue.attributes.fragment.EditVenueAttributeFragment
import com.ixtaren.common.app.editvenue.categories.adapter.CategoriesAdapter
import com.ixtaren.common.app.editvenue.categories.fragment.EditVenueCategoryFragment
import com.ixtaren.common.app.editvenue.report.EditVenueDuplicateFragment
import com.ixtaren.common.app.editvenue.report.EditVenueReportQuestionFragment
import com.ixtaren.common.app.support.BaseFragment
import com.ixtaren.common.app.support.ToastManager
import com.ixtaren.common.global.FeatureFlags
import com.ixtaren.common.tracking.EditVenueAction
import com.ixtaren.common.util.Branding
import com.ixtaren.common.util.WebIntents
import com.ixtaren.common.util.extension.TextWatchers
import com.ixtaren.common.util.extension.argument
import com.ixtaren.common.util.extension.bindToFragment
import com.ixtaren.common.util.extension.combineLatest
import com.ixtaren.common.util.extension.component1
import com.ixtaren.common.util.extension.component2
import com.ixtaren.common.util.extension.component3
import com.ixtaren.common.util.extension.descendants
import com.ixtaren.common.util.extension.keyName
import com.ixtaren.common.util.extension.findView
import com.ixtaren.common.util.extension.finishWithResult
import com.ixtaren.common.util.extension.fragmentShellIntent
import com.ixtaren.common.util.extension.getParcelableOrNull
import com.ixtaren.common.util.extension.handleFailure
import com.ixtaren.common.util.extension.hide
import com.ixtaren.common.util.extension.onChanged
import com.ixtaren.common.util.extension.schedulers
import com.ixtaren.common.util.extension.setVisible
import com.ixtaren.common.util.extension.show
import com.ixtaren.common.util.extension.toFoursquareLocation
import com.ixtaren.common.util.extension.toLatLng
import com.ixtaren.common.util.extension.toObservable
import com.ixtaren.common.util.extension.unwrap
import com.ixtaren.common.view.RoundedCornerImageView
import com.ixtaren.common.widget.DividerItemDecoration
import com.ixtaren.common.widget.SubjectiveVenueAttributesAdapter
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueAttribute
import com.ixtaren.lib.types.VenueChain
import com.ixtaren.network.ApiResponse
import com.ixtaren.network.HttpFactory
import com.ixtaren.core.Logger
import android.support.v7.widget.SwitchCompat
import android.widget.LinearLayout
import android.widget.ViewSwitcher
import com.google.android.gms.maps.MapView
import com.ixtaren.common.widget.PinView
import com.ixtaren.lib.types.VenueAttributesResponse
import com.ixtaren.lib.types.VenueHoursResponse
import com.ixtaren.lib.types.VenueResponse
import com.ixtaren.lib.types.multi.ThreeResponses
import com.ixtaren.unifiedlogging.models.gen.Action
import rx.Observable
import rx.subjects.BehaviorSubject
import kotlin.properties.Delegates

class EditVenueFragment : BaseFragment() {

    companion object {
        /**
         * Argument key under which intentFor stores the venue id; the venueId property reads it
         * back.
         */
        val VENUE_ID: String by Delegates.keyName()
        /**
         * Saved-state key for the parcelled view model, written in onSaveInstanceState and read
         * back in onCreate.
         */
        internal val EXTRA_VIEW_MODEL_STATE: String by Delegates.keyName()

        // Flag actions behind each answer of a report question, keyed by the question's request code.
        private val answerIndices = mapOf(
                6837 to listOf(FlagAction.DOESNT_EXIST, FlagAction.INAPPOPRIATE),
                6835 to listOf(FlagAction.CLOSED),
                6836 to listOf(FlagAction.NOT_CLOSED),
                6833 to listOf(FlagAction.MAKE_PRIVATE, FlagAction.IS_A_HOME, FlagAction.IS_MY_HOME_CLAIM, FlagAction.IS_MY_HOME_REMOVE)
        )

        /**
         * When the useOldEditFlowAndroid flag is on, returns a web intent for the venue's flag
         * page, and venueName becomes its title. Otherwise it wraps this fragment in a shell
         * intent carrying the venue id and an optional "highlight" extra, which onViewCreated
         * reads to focus the phone or website field.
         */
        fun intentFor(context: Context, venueId: String, venueName: String? = null, titleRes: Int? = null, highlightField: String? = null): Intent {
            return if (FeatureFlags.isEnabled("useOldEditFlowAndroid")) {
                WebIntents.create(context, FlagIntentConfigurator(venueId, venueName))
            } else {
                context.fragmentShellIntent(EditVenueFragment::class, titleRes, true)
                        .putExtra(VENUE_ID, venueId)
                        .putExtra("highlight", highlightField)
            }
        }

        /**
         * Java-callable overload taking a whole Venue; it never passes a highlight field.
         */
        @JvmStatic
        @JvmOverloads
        fun intentFor(context: Context, venue: Venue, titleRes: Int? = null): Intent = intentFor(context, venue.id, venue.name, titleRes)
    }

    /**
     * Built lazily on first use, because the fragment's context is only available once it is
     * attached.
     */
    private val categoriesAdapter: CategoriesAdapter by lazy { CategoriesAdapter(context, false) }

    /**
     * The removal callback copies the current chain list, drops the tapped chain and pushes the
     * copy into viewModel.chains. The chains subscriber in onViewCreated then refills this
     * adapter, so the adapter is never edited directly.
     */
    private val chainsAdapter: SuggestedChainRecyclerAdapter by lazy {
        SuggestedChainRecyclerAdapter(context) { chain ->
            viewModel.chains.value.toMutableList()
                    .apply { remove(chain) }
                    .also(viewModel.chains::onNext)
        }
    }

    private val mostPeopleSayAdapter: SubjectiveVenueAttributesAdapter by lazy { SubjectiveVenueAttributesAdapter(context) }

    private val hoursAdapter: HoursAdapter by lazy { HoursAdapter(context) }

    /**
     * A row click opens the attribute editor for that row. getOrNull returns null for a stale
     * adapter position, such as -1 for a holder that is no longer bound, so such a click is
     * ignored instead of throwing.
     */
    private val foodAndDrinkAdapter: EditVenueAttributeAdapter by lazy {
        EditVenueAttributeAdapter(context).also { adapter ->
            adapter.clicks().schedulers().compose(bindToLifecycle()).subscribe {
                adapter.list.getOrNull(it.get().adapterPosition)?.let { attribute -> openAttributeEditor(attribute) }
            }
        }
    }

    /**
     * Same click wiring as foodAndDrinkAdapter, but for the features section. Both editors return
     * under 6732, and onActivityResult looks for the edited attribute by name in both sections.
     */
    private val featuresAdapter: EditVenueAttributeAdapter by lazy {
        EditVenueAttributeAdapter(context).also { adapter ->
            adapter.clicks().schedulers().compose(bindToLifecycle()).subscribe {
                adapter.list.getOrNull(it.get().adapterPosition)?.let { attribute -> openAttributeEditor(attribute) }
            }
        }
    }

    /**
     * Read from the arguments under VENUE_ID; used for the initial requests and for building a
     * fresh model.
     */
    private val venueId: String by argument(VENUE_ID)

    /**
     * Assigned in onCreate; Delegates.notNull throws if it is read before then.
     */
    private var viewModel: EditVenueViewModel by Delegates.notNull()

    // The Java screens' Companion holders keep no state, so each call makes its own (Kotlin sees the
    // nested class, not the static field, under X.Companion).

    // The views of fragment_edit_venue, looked up in the fragment's view (so only while it has one).
    private val content: ViewGroup get() = view!!.findView<ViewGroup>(R.id.content)
    /**
     * Root of the editable content. It is shown only after all three load responses arrive, and
     * subscribeRequest hides it while a save or flag request runs.
     */
    private val vsRoot: View get() = view!!.findView<View>(R.id.vsRoot)
    private val tvEditTranslatedNames: TextView get() = view!!.findView<TextView>(R.id.tvEditTranslatedNames)
    private val btnEditMapPin: View get() = view!!.findView<View>(R.id.btnEditMapPin)
    private val mvVenue: MapView get() = view!!.findView<MapView>(R.id.mvVenue)
    private val pvPin: PinView get() = view!!.findView<PinView>(R.id.pvPin)
    private val etVenueName: EditText get() = view!!.findView<EditText>(R.id.etVenueName)
    private val etAddress: EditText get() = view!!.findView<EditText>(R.id.etAddress)
    private val etCrossStreet: EditText get() = view!!.findView<EditText>(R.id.etCrossStreet)
    private val etCity: EditText get() = view!!.findView<EditText>(R.id.etCity)
    private val etNeighborhood: EditText get() = view!!.findView<EditText>(R.id.etNeighborhood)
    private val etState: EditText get() = view!!.findView<EditText>(R.id.etState)
    private val etPostalCode: EditText get() = view!!.findView<EditText>(R.id.etPostalCode)
    private val etCountry: EditText get() = view!!.findView<EditText>(R.id.etCountry)
    private val etTelephone: EditText get() = view!!.findView<EditText>(R.id.etTelephone)
    private val etWebsite: EditText get() = view!!.findView<EditText>(R.id.etWebsite)
    private val etFacebook: EditText get() = view!!.findView<EditText>(R.id.etFacebook)
    private val etInstagram: EditText get() = view!!.findView<EditText>(R.id.etInstagram)
    private val etTwitter: EditText get() = view!!.findView<EditText>(R.id.etTwitter)
    private val vsCategories: ViewSwitcher get() = view!!.findView<ViewSwitcher>(R.id.vsCategories)
    private val vsCategoriesPlaceholder: View get() = view!!.findView<View>(R.id.vsCategoriesPlaceholder)
    private val rvCategories: RecyclerView get() = view!!.findView<RecyclerView>(R.id.rvCategories)
    private val vsSupervenues: ViewSwitcher get() = view!!.findView<ViewSwitcher>(R.id.vsSupervenues)
    private val vsSupervenuesPlaceholder: View get() = view!!.findView<View>(R.id.vsSupervenuesPlaceholder)
    private val llSuperVenue: LinearLayout get() = view!!.findView<LinearLayout>(R.id.llSuperVenue)
    private val vsChains: ViewSwitcher get() = view!!.findView<ViewSwitcher>(R.id.vsChains)
    private val vsChainsPlaceholder: View get() = view!!.findView<View>(R.id.vsChainsPlaceholder)
    private val tvChainName: TextView get() = view!!.findView<TextView>(R.id.tvChainName)
    private val ivCheckMark: ImageView get() = view!!.findView<ImageView>(R.id.ivCheckMark)
    private val rvChains: RecyclerView get() = view!!.findView<RecyclerView>(R.id.rvChains)
    private val tvChainsAddAnother: TextView get() = view!!.findView<TextView>(R.id.tvChainsAddAnother)
    private val llPrivacy: LinearLayout get() = view!!.findView<LinearLayout>(R.id.llPrivacy)
    private val switchPrivacy: SwitchCompat get() = view!!.findView<SwitchCompat>(R.id.switchPrivacy)
    private val tvMostPeopleSay: TextView get() = view!!.findView<TextView>(R.id.tvMostPeopleSay)
    private val rvMostPeopleSay: RecyclerView get() = view!!.findView<RecyclerView>(R.id.rvMostPeopleSay)
    private val rvHours: RecyclerView get() = view!!.findView<RecyclerView>(R.id.rvHours)
    private val tvFoodAndDrink: TextView get() = view!!.findView<TextView>(R.id.tvFoodAndDrink)
    private val rvFoodAndDrink: RecyclerView get() = view!!.findView<RecyclerView>(R.id.rvFoodAndDrink)
    private val tvFeatures: TextView get() = view!!.findView<TextView>(R.id.tvFeatures)
    private val rvFeatures: RecyclerView get() = view!!.findView<RecyclerView>(R.id.rvFeatures)
    private val tvReportIsNotPublic: TextView get() = view!!.findView<TextView>(R.id.tvReportIsNotPublic)
    private val tvReportIsDuplicate: TextView get() = view!!.findView<TextView>(R.id.tvReportIsDuplicate)
    private val vsReportIsClosed: ViewSwitcher get() = view!!.findView<ViewSwitcher>(R.id.vsReportIsClosed)
    private val tvReportIsClosed: TextView get() = view!!.findView<TextView>(R.id.tvReportIsClosed)
    private val tvReportIsNotClosed: TextView get() = view!!.findView<TextView>(R.id.tvReportIsNotClosed)
    private val tvReportIsInappropriate: TextView get() = view!!.findView<TextView>(R.id.tvReportIsInappropriate)

    /**
     * Logs the action and does nothing else. FocusActionLogger and the tap handlers here send
     * their analytics through it, which is why it is public.
     */
    fun openAction(action: Action) {
        logAction(action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the model from saved state, so edits survive recreation; when nothing was
        // saved, a fresh model for venueId is built.
        viewModel = (savedInstanceState.getParcelableOrNull(EXTRA_VIEW_MODEL_STATE) as EditVenueViewModel?) ?: EditVenueViewModel(venueId)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        // MapView does not follow the fragment lifecycle by itself, so this method and the other
        // lifecycle overrides forward each call to it.
        mvVenue.onSaveInstanceState(outState)
        // Saves the whole model, including unsaved edits, so onCreate can restore it.
        outState?.putParcelable(EXTRA_VIEW_MODEL_STATE, viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_edit_venue, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The MapView must receive onCreate before any later getMapAsync call made by the pin
        // subscriber or the location picker.
        mvVenue.onCreate(savedInstanceState)

        openAction(EditVenueAction.screenViewed())

        // Puts the initial focus on the container rather than on a text field, so a field's
        // FocusActionLogger is not triggered just by the screen opening.
        content.requestFocus()

        // Turns off nested scrolling for every RecyclerView found under content, not only its
        // direct children, so those lists do not scroll on their own.
        content.descendants
                .filterIsInstance<RecyclerView>()
                .forEach { it.isNestedScrollingEnabled = false }

        // Translated names are edited on the web flag page at its names anchor. The page title is
        // the name as it stands at tap time, including unsaved edits.
        tvEditTranslatedNames.setOnClickListener {
            openAction(EditVenueAction.translatedNamesClicked())
            WebIntents.create(context) {
                it.url = "${HttpFactory.get().baseUrl}/device/venue/${viewModel.venueId}/flag#names"
                it.title = viewModel.name.value
                it.fullscreen = true
            }.also { startActivity(it) }
        }

        // The edit button, the map and the pin all open the same location picker.
        listOf(btnEditMapPin, mvVenue, pvPin)
                .forEach { it.setOnClickListener { openLocationPicker() } }

        rvCategories.apply {
            adapter = categoriesAdapter

            addItemDecoration(DividerItemDecoration(context, R.drawable.divider_grey))
        }

        // vsCategories shows this placeholder (child 0) while there are no categories; tapping it
        // opens the category picker with an empty selection.
        vsCategoriesPlaceholder.apply {
            setOnClickListener { openCategoryPicker() }

            findView<ImageView>(R.id.ivSelectedCategory).setImageResource(R.drawable.category_none)
            findView<TextView>(R.id.tvSelectedCategoryName).setText(R.string.add_primary_category)
        }

        // A tap on any category row opens the whole picker, not an editor for that one category.
        categoriesAdapter.clicks().schedulers().compose(bindToLifecycle()).subscribe { openCategoryPicker() }

        listOf(llSuperVenue, vsSupervenuesPlaceholder)
                .forEach { it.setOnClickListener { openSupervenuePicker() } }

        // Pushing null clears the super venue, and the superVenue subscriber then switches
        // vsSupervenues back to its placeholder.
        llSuperVenue.findView<ImageView>(R.id.ivDelete).setOnClickListener { viewModel.superVenue.onNext(null) }

        vsChainsPlaceholder.setOnClickListener { openChainSearch() }

        // tvChainName and ivCheckMark are set up once as the add-chain prompt: a brand-coloured
        // label with an arrow instead of a check mark.
        tvChainName.apply {
            setText(R.string.add_chain_or_franchise)
            setTextColor(Branding.getBrandColor(context))
        }

        ivCheckMark.setImageResource(R.drawable.arrow_right)

        rvChains.apply {
            adapter = chainsAdapter

            addItemDecoration(DividerItemDecoration(context, R.drawable.divider_grey))
        }

        // Runs after each adapter change. "Add another" stays visible only while fewer than 3
        // chains are listed: with 2 chains it shows, and adding a third hides it.
        chainsAdapter.onChanged { tvChainsAddAnother.setVisible(chainsAdapter.items.size < 3) }

        tvChainsAddAnother.setOnClickListener { openChainSearch() }

        // A tap on the row toggles the switch only while it is enabled. The categories subscriber
        // disables it when any category is intrinsically private.
        llPrivacy.setOnClickListener { if (switchPrivacy.isEnabled) switchPrivacy.performClick() }

        // This listener also fires when the categories/privacy subscriber below sets isChecked, so
        // an intrinsically private category pushes true into isPrivate. The echo stops there,
        // because setting the same checked value again does not call the listener.
        switchPrivacy.setOnCheckedChangeListener { _, isChecked ->
            openAction(EditVenueAction.privacyToggled())

            viewModel.isPrivate().onNext(isChecked)
        }

        rvMostPeopleSay.adapter = mostPeopleSayAdapter

        rvHours.apply {
            adapter = hoursAdapter

            addItemDecoration(DividerItemDecoration(context, R.drawable.divider_grey))
        }

        // Hours are not edited on this screen; tapping any hours row opens the web flag page at
        // its hours anchor.
        hoursAdapter.clicks().schedulers().compose(bindToLifecycle()).subscribe {
            WebIntents.create(context) {
                it.url = "${HttpFactory.get().baseUrl}/device/venue/${viewModel.venueId}/flag#hours"
                it.title = getString(R.string.edit_hours)
                it.fullscreen = true
            }.also { startActivity(it) }
        }

        rvFoodAndDrink.apply {
            adapter = foodAndDrinkAdapter

            addItemDecoration(DividerItemDecoration(context, R.drawable.divider_grey))
        }

        rvFeatures.apply {
            adapter = featuresAdapter

            addItemDecoration(DividerItemDecoration(context, R.drawable.divider_grey))
        }

        // A tap anywhere on the parent container of these fields focuses the field and shows the
        // keyboard. A parent that is not a ViewGroup gets no listener.
        listOf<EditText>(etWebsite, etFacebook, etInstagram, etTwitter)
                .forEach { editable ->
                    (editable.parent as? ViewGroup)?.setOnClickListener(FocusOnClickListener(editable, this))
                }

        // The four answers are listed in the same order as answerIndices[6833]. The chosen index
        // selects the flag: for example, index 2 sends IS_MY_HOME_CLAIM. Reordering one list
        // without the other sends the wrong flag.
        tvReportIsNotPublic.setOnClickListener {
            val title = getString(R.string.report_is_not_public_title, viewModel.name.value)
            val answers = listOf(
                    R.string.report_is_not_public_general,
                    R.string.report_is_not_public_home,
                    R.string.report_is_not_public_my_home,
                    R.string.report_is_not_public_my_home_remove)
                    .map { getString(it, viewModel.name.value) }

            openReportQuestion(6833, title, answers)
        }

        // Opens the duplicate chooser with the current name and pin location. Its result comes
        // back under 6834 with the chosen venue.
        tvReportIsDuplicate.setOnClickListener {
            val intent = EditVenueDuplicateFragment.Companion(null).newIntent(context, viewModel.venueId, viewModel.name.value, viewModel.pinLatLng.value.toFoursquareLocation(), null)

            startActivityForResult(intent, 6834)
        }

        // There is a single answer, so index 0 maps to CLOSED under 6835.
        tvReportIsClosed.setOnClickListener {
            val title = getString(R.string.report_is_closed_confirm_question, viewModel.name.value)

            openReportQuestion(6835, title, listOf(getString(R.string.report_is_closed_confirm_answer, viewModel.name.value)))
        }

        // There is a single answer, so index 0 maps to NOT_CLOSED under 6836.
        tvReportIsNotClosed.setOnClickListener {
            val title = getString(R.string.report_is_not_closed_confirm_question, viewModel.name.value)

            openReportQuestion(6836, title, listOf(getString(R.string.report_is_not_closed_confirm_answer, viewModel.name.value)))
        }

        // The two answers follow the order of answerIndices[6837]: index 0 is DOESNT_EXIST and
        // index 1 is the second action in that list.
        tvReportIsInappropriate.setOnClickListener {
            val title = getString(R.string.report_is_inappropriate_confirm_question, viewModel.name.value)
            val answers = listOf(
                    R.string.report_is_inappropriate_confirm_answer_does_not_exist,
                    R.string.report_is_inappropriate_confirm_answer_inappropriate
            ).map { getString(it) }

            openReportQuestion(6837, title, answers)
        }

        // Loads venue, hours and attributes together. A failed request finishes the activity
        // through the handleFailure lambda. An unsuccessful meta shows its error message, or a
        // generic one, then logs it and finishes.
        FoursquareApi.multiRequestOf(
                FoursquareApi.VenueRequest(venueId),
                FoursquareApi.VenueHoursRequest(venueId),
                FoursquareApi.VenueAttributesRequest(venueId)
        ).toObservable<ThreeResponses<VenueResponse, VenueHoursResponse, VenueAttributesResponse>>()
                .schedulers()
                .handleFailure { activity.finish() }
                .map {
                    it.unwrap { meta ->
                        ToastManager.get().showMessage(meta?.errorMessage ?: getString(R.string.something_went_wrong))
                        Logger.e("EditVenueFragment", "Request was unsuccessful. Meta: $meta")
                        activity.finish()
                    }
                }
                .bindToFragment(this)
                .subscribe {
                    // Destructured through the component1 to component3 extensions imported for
                    // ThreeResponses.
                    val (venueResponse, hoursResponse, attributesResponse) = it

                    val venue = venueResponse?.venue
                    val hours = hoursResponse?.hours
                    val attributeSections = attributesResponse?.attributeSections

                    // The model is filled only when all three payloads are present; otherwise
                    // vsRoot stays hidden and no message is shown.
                    if (venue != null && hours != null && attributeSections != null) {
                        viewModel.populateFromVenue(venue, hours, attributeSections)

                        vsRoot.show()
                    }
                }

        // Only these five fields log an action when they gain focus.
        mapOf(
                etVenueName to EditVenueAction.venueName(),
                etAddress to EditVenueAction.address(),
                etCity to EditVenueAction.city(),
                etState to EditVenueAction.state(),
                etPostalCode to EditVenueAction.postalCode()
        ).forEach { (view, action) -> view.setOnFocusChangeListener(FocusActionLogger(action, this)) }

        // Each field pushes its edits into its subject and shows what the subject emits. A
        // BehaviorSubject replays its current value on subscribe, so a restored model refills the
        // fields, and loaded data arriving later reaches them the same way.
        mapOf(
                etVenueName to viewModel.name,
                etAddress to viewModel.address,
                etCrossStreet to viewModel.crossStreet,
                etCity to viewModel.city,
                etNeighborhood to viewModel.neighborhood,
                etState to viewModel.state,
                etPostalCode to viewModel.postalCode,
                etCountry to viewModel.country,
                etTelephone to viewModel.telephone,
                etWebsite to viewModel.website,
                etFacebook to viewModel.facebook,
                etInstagram to viewModel.instagram,
                etTwitter to viewModel.twitter
        ).forEach { (view, subject) -> view.bindTextField(subject) }

        // The activity title follows the edited name as the user types.
        viewModel.name.schedulers().compose(bindToLifecycle()).subscribe { activity.title = it }

        // The pin is null until the venue has loaded; the map moves once there is one.
        viewModel.pinLatLng.schedulers().compose(bindToLifecycle()).subscribe { it?.let { mvVenue.getMapAsync(LatLngMapCallback(it)) } }

        // A category list with entries shows the list (child 1), and an empty one shows the
        // placeholder. The first category's image becomes the pin icon. The privacy switch is
        // disabled when any category is intrinsically private.
        viewModel.categories.schedulers().compose(bindToLifecycle()).subscribe {
            categoriesAdapter.setItems(it)

            vsCategories.displayedChild = if (it.isEmpty()) 0 else 1

            it.firstOrNull()?.image?.let { Glide.with(this).load(it).into(pvPin.getPinIconView()) }

            switchPrivacy.isEnabled = !it.any { it.isIntrinsicallyPrivate }
        }

        // Photo and name are set only for a non-null super venue; null just switches to the
        // placeholder.
        viewModel.superVenue.schedulers().compose(bindToLifecycle()).subscribe {
            if (it != null) {
                Glide.with(this).load(it.bestPhoto).into(llSuperVenue.findView<RoundedCornerImageView>(R.id.ivVenuePhoto))

                llSuperVenue.findView<TextView>(R.id.tvVenueName).text = it.name
            }

            vsSupervenues.displayedChild = if (it == null) 0 else 1
        }

        // A null chain list is treated as empty, which shows the placeholder (child 0).
        viewModel.chains.schedulers().compose(bindToLifecycle()).subscribe {
            chainsAdapter.setItems(it)

            vsChains.displayedChild = if ((it ?: emptyList()).isEmpty()) 0 else 1
        }

        // combineLatest emits only after both sources have emitted. The switch is checked if the
        // user chose private or any category forces it: isPrivate false with one intrinsically
        // private category still gives checked.
        viewModel.categories.combineLatest(viewModel.isPrivate())
                .schedulers()
                .compose(bindToLifecycle())
                .subscribe { (categories, isPrivate) ->
                    switchPrivacy.isChecked = isPrivate || categories.any { it.isIntrinsicallyPrivate }
                }

        // Shows child 1 while the venue is closed and child 0 otherwise.
        viewModel.isClosed().schedulers().compose(bindToLifecycle()).subscribe { vsReportIsClosed.displayedChild = if (it) 1 else 0 }

        // AttributeListMapper turns a null section into an empty list, so the header and its list
        // are hidden together.
        viewModel.subjectiveSection.schedulers().compose(bindToLifecycle()).map(AttributeListMapper()).subscribe {
            mostPeopleSayAdapter.setItems(it)

            listOf(tvMostPeopleSay, rvMostPeopleSay)
                    .forEach { view -> view.setVisible(it.isNotEmpty()) }
        }

        viewModel.hours.schedulers().compose(bindToLifecycle()).subscribe { hoursAdapter.setItems(HoursItems.from(it)) }

        // A null section hides both the header and the list; otherwise the header shows the
        // section's name.
        viewModel.foodAndDrinkSection.schedulers().compose(bindToLifecycle()).subscribe {
            listOf(tvFoodAndDrink, rvFoodAndDrink)
                    .forEach { view -> view.setVisible(it != null) }

            tvFoodAndDrink.text = it?.section

            foodAndDrinkAdapter.setItems(it?.attributes)
        }

        viewModel.featuresSection.schedulers().compose(bindToLifecycle()).subscribe {
            listOf(tvFeatures, rvFeatures)
                    .forEach { view -> view.setVisible(it != null) }

            tvFeatures.text = it?.section

            featuresAdapter.setItems(it?.attributes)
        }

        // Only "highlight_phone" and "highlight_web" pick a field; any other value focuses
        // nothing.
        if (arguments.containsKey("highlight")) {
            val focusedView = when (arguments.getString("highlight")) {
                "highlight_phone" -> etTelephone
                "highlight_web" -> etWebsite
                else -> null
            }

            // Runs 500 ms later, and ShowKeyboardRunnable skips the keyboard if the fragment has
            // lost its activity by then.
            focusedView?.postDelayed(ShowKeyboardRunnable(focusedView, this), 500)
        }
    }

    /**
     * Results without data or not RESULT_OK are ignored. Each request code matches the one its
     * picker was launched with.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.let {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    // The pin is always moved, but each address part is overwritten only when the
                    // picker returned it as non-null; address and cross street are left alone. The
                    // !! throws if the location extra is missing.
                    6728 -> data.getParcelableExtra<Venue.Location>(AddVenueLocationPickerFragment.EXTRA_RESULT_VENUE_LOCATION)!!.apply {
                        viewModel.pinLatLng.onNext(toLatLng())

                        neighborhood?.let { viewModel.neighborhood.onNext(it) }
                        city?.let { viewModel.city.onNext(it) }
                        state?.let { viewModel.state.onNext(it) }
                        postalCode?.let { viewModel.postalCode.onNext(it) }
                        country?.let { viewModel.country.onNext(it) }
                    }
                    // The picker's list replaces the categories as a whole.
                    6729 -> viewModel.categories.onNext(data.getParcelableArrayListExtra(EditVenueCategoryFragment.Companion(null).getINTENT_CATEGORIES()))
                    6730 -> viewModel.superVenue.onNext(data.getParcelableExtra(AutocompleteSearchFragment.intents.resultItemKey))
                    // Appends the chosen chain to a copy of the list and pushes the copy, which
                    // the chains subscriber renders.
                    6731 -> viewModel.chains.onNext(viewModel.chains.value.toMutableList()
                            .apply { add(data.getParcelableExtra(AutocompleteSearchFragment.intents.resultItemKey)) }
                    )
                    // Records the edit in editedAttributes. It then finds an attribute of the same
                    // name in either section, replaces its lineItems in place and re-emits the
                    // same section. Without that onNext the adapters would not rebind.
                    6732 -> data.getParcelableExtra<VenueAttribute>(EditVenueAttributeFragment.ATTRIBUTE)!!.let { attribute ->
                        viewModel.editedAttributes.add(attribute)

                        listOf(viewModel.featuresSection, viewModel.foodAndDrinkSection)
                                .forEach { subject ->
                                    subject.value?.attributes?.let {
                                        val match = it.find { it.name == attribute.name }

                                        if (match != null) {
                                            match.lineItems = attribute.lineItems
                                            subject.onNext(subject.value)
                                        }
                                    }
                                }
                    }
                    6833,
                    6835,
                    6836,
                    6837 -> {
                        // -1 means no answer was chosen, and then nothing is sent. A code missing
                        // from answerIndices raises IllegalStateException; an index past the end
                        // of its list throws from get instead.
                        val answerIndex = data.getIntExtra(EditVenueReportQuestionFragment.Companion(null).selectedIndexExtra, -1)

                        if (answerIndex != -1) {
                            val action = answerIndices[requestCode]?.get(answerIndex)
                                    ?: throw IllegalStateException("Key $requestCode does not exist in answerIndices map")

                            subscribeRequest(FoursquareApi.VenueFlagRequest(viewModel.venueId, action).toObservable())
                        }
                    }
                    // Flags the venue as a duplicate of the venue chosen in the duplicate chooser.
                    6834 -> {
                        val venue = data.getParcelableExtra<Venue>(EditVenueDuplicateFragment.Companion(null).chosenDuplicateExtra)

                        subscribeRequest(FoursquareApi.VenueFlagRequest(viewModel.venueId, FlagAction.DUPLICATE).withDuplicatedVenue(venue)
                                .toObservable())
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        mvVenue.onResume()
    }

    override fun onPause() {
        super.onPause()

        mvVenue.onPause()
    }

    override fun onDestroyView() {
        mvVenue.onDestroy()

        super.onDestroyView()
    }

    /**
     * Looks the map up through a nullable view, so nothing is called when the view is already
     * gone.
     */
    override fun onDestroy() {
        view?.findViewById<MapView>(R.id.mvVenue)?.onDestroy()

        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        view?.findViewById<MapView>(R.id.mvVenue)?.onLowMemory()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.fragment_edit_save, menu)
    }

    /**
     * Up asks whether to discard edits. Save submits the model through subscribeRequest. Both
     * return true as handled, and other items return false.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onDiscard()

                return true
            }
            R.id.menu_save -> {
                subscribeRequest(viewModel.submit())

                return true
            }
            else -> return false
        }
    }

    /**
     * Confirmation dialog: yes goes back through the activity, and no only closes the dialog.
     */
    fun onDiscard() {
        AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(R.string.discard)
                .setMessage(R.string.edit_venue_discard_text)
                .setPositiveButton(R.string.edit_venue_discard_text_yes) { _, _ -> activity.onBackPressed() }
                .setNegativeButton(R.string.edit_venue_discard_text_no, NoOpDialogClickListener)
                .show()
    }

    /**
     * The picker receives the categories currently shown as its starting selection.
     */
    private fun openCategoryPicker() {
        openAction(EditVenueAction.categoryTapped())

        EditVenueCategoryFragment.Companion(null).createIntent(context, categoriesAdapter.list)
                .also { startActivityForResult(it, 6729) }
    }

    private fun openAttributeEditor(attribute: VenueAttribute) {
        EditVenueAttributeFragment.createIntent(context, attribute)
                .also { startActivityForResult(it, 6732) }
    }

    private fun openSupervenuePicker() {
        openAction(EditVenueAction.supervenueTapped())

        startActivityForResult(searchIntent(SearchType.VENUE), 6730)
    }

    /**
     * Passes the ids of the chains already listed along with the search intent.
     */
    private fun openChainSearch() {
        openAction(EditVenueAction.chainTapped())

        searchIntent(SearchType.VENUE_CHAIN, chainsAdapter.items.map(VenueChain::getId))
                .also { startActivityForResult(it, 6731) }
    }

    /**
     * The picker starts from the map camera's current target, not from pinLatLng, along with the
     * primary category. The intent launches only once the map is ready.
     */
    private fun openLocationPicker() {
        openAction(EditVenueAction.locationTapped())

        mvVenue.getMapAsync { map ->
            val location = map.cameraPosition.target?.let { Venue.Location(it.latitude, it.longitude) }

            AddVenueLocationPickerFragment.createIntent(context, location, viewModel.categories.value.find { it.isPrimary })
                    .also { startActivityForResult(it, 6728) }
        }
    }

    /**
     * The request code is passed to the question screen and also used for the result, where it
     * selects the answerIndices list.
     */
    private fun openReportQuestion(requestCode: Int, title: String, answers: List<String>) {
        startActivityForResult(EditVenueReportQuestionFragment.Companion(null).newIntent(context, requestCode, title, viewModel.name.value, answers), requestCode)
    }

    /**
     * Edits flow into the subject on every change, and subject values flow back into the view.
     * distinctUntilChanged and TextViewUpdater skip text equal to what is shown, so typed text
     * coming back does not reset the field.
     */
    private fun TextView.bindTextField(subject: BehaviorSubject<String>) {
        addTextChangedListener(TextWatchers.create(afterTextChanged = EditableTextWatcher(subject)))

        subject.schedulers().compose(bindToLifecycle()).distinctUntilChanged().subscribe(TextViewUpdater(this))
    }

    /**
     * Searches near the current pin location; ids defaults to an empty list.
     */
    private fun searchIntent(type: SearchType, ids: List<String> = emptyList()) =
    AutocompleteSearchFragment.intents.createIntent(activity, type, viewModel.pinLatLng.value.toFoursquareLocation(), ids)

    // Shows the progress view while the request runs and closes the screen once it succeeds.
    private fun <T : FoursquareType> subscribeRequest(request: Observable<ApiResponse<T>>) {
        // On failure the content is shown again so the user can retry; on success the activity
        // finishes with a true result.
        vsRoot.hide()

        request.schedulers()
                .compose(bindToLifecycle())
                .handleFailure { _ -> vsRoot.show() }
                .subscribe { activity.finishWithResult(true) }
    }
}
