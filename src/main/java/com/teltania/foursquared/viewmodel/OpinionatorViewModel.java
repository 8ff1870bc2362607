/*
 * Holds the state of a prompt-by-prompt questionnaire about one venue, and survives recreation as
 * a Parcelable. Setting a venue loads its prompts, drops a "like" prompt if the venue already has
 * a rating, and rewinds to the first prompt. The view reports answers through setChanged, and
 * advanceToNextPrompt walks forward until the last prompt, then marks the flow done. Progress
 * values come from currentPromptIndex, counting the current prompt once it has changes. Bound
 * views are told of updates through string property keys.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.lib.types.CallbackArgument;
import com.ixtaren.lib.types.CallbackUri;
import com.ixtaren.lib.types.GalleryPhoto;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Prompt;
import com.ixtaren.lib.types.Prompts;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.photos.picker.PhotoPicker;
import com.teltania.foursquared.widget.OpinionatorView;

import java.util.List;
import java.util.Map;

public class OpinionatorViewModel extends BaseViewModel implements Parcelable, OpinionatorView.ChangeListener {
    private Venue venue;
    private String promptResponse;
    private Prompts prompts;
    /**
     * Zero-based position in the prompt items; it can fall outside the list, in which case
     * getCurrentPrompt yields null.
     */
    private int currentPromptIndex;
    /**
     * True once the current prompt holds an answer; set from the view through setChanged and
     * cleared whenever the flow advances.
     */
    private boolean hasChanges;
    private List<GalleryPhoto> nearbyPhotos;
    private boolean isDone;
    private boolean flagged;
    private boolean hasInteraction;

    /**
     * One picker lives for the view model's whole lifetime; it is not written to the parcel, so a
     * restored instance starts with a new one.
     */
    private final PhotoPicker opinionState = new PhotoPicker();

    public OpinionatorViewModel(Context context) {
        setContext(context);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the base state; a new
     * field must go in at the same position in both. Booleans travel as ints, 1 meaning true.
     */
    protected OpinionatorViewModel(Parcel in) {
        super(in);
        venue = in.readParcelable(Venue.class.getClassLoader());
        promptResponse = in.readString();
        prompts = in.readParcelable(Prompts.class.getClassLoader());
        currentPromptIndex = in.readInt();
        hasChanges = in.readInt() == 1;
        nearbyPhotos = in.createTypedArrayList(GalleryPhoto.CREATOR);
        isDone = in.readInt() == 1;
        flagged = in.readInt() == 1;
        hasInteraction = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(venue, flags);
        dest.writeString(promptResponse);
        dest.writeParcelable(prompts, flags);
        dest.writeInt(currentPromptIndex);
        dest.writeInt(hasChanges ? 1 : 0);
        dest.writeTypedList(nearbyPhotos);
        dest.writeInt(isDone ? 1 : 0);
        dest.writeInt(flagged ? 1 : 0);
        dest.writeInt(hasInteraction ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OpinionatorViewModel> CREATOR = new Creator<OpinionatorViewModel>() {
        @Override
        public OpinionatorViewModel createFromParcel(Parcel in) {
            return new OpinionatorViewModel(in);
        }

        @Override
        public OpinionatorViewModel[] newArray(int size) {
            return new OpinionatorViewModel[size];
        }
    };

    public Venue getVenue() {
        return venue;
    }

    /**
     * Order matters here: the prompts must be stored before removeLikePrompt reads them alongside
     * the venue rating, and the index reset fires its own change. The venue must be non-null,
     * since its prompts are read directly.
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
        notifyPropertyChanged("VENUE");
        setPrompts(venue.getPrompts());
        removeLikePrompt();
        setCurrentPromptIndex(0);
    }

    public String getPromptResponse() {
        return promptResponse;
    }

    public void setPromptResponse(String promptResponse) {
        this.promptResponse = promptResponse;
    }

    public Prompts getPrompts() {
        return prompts;
    }

    public void setPrompts(Prompts prompts){
        this.prompts = prompts;
        notifyPropertyChanged("PROMPTS");
    }

    public int getCurrentPromptIndex() {
        return currentPromptIndex;
    }

    public void setCurrentPromptIndex(int currentPromptIndex) {
        this.currentPromptIndex = currentPromptIndex;
        notifyPropertyChanged("CURRENT_PROMPT_INDEX");
    }

    public boolean getHasChanges() {
        return hasChanges;
    }

    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
        notifyPropertyChanged("HAS_CHANGES");
    }

    public boolean isDone(){ return isDone; }

    public void setIsDone(boolean isDone){
        this.isDone = isDone;
        notifyPropertyChanged("IS_DONE");
    }

    public PhotoPicker getOpinionState() {
        return opinionState;
    }

    /**
     * After the base reset, re-announces every bound property so views redraw from the reset
     * state.
     */
    @Override
    public void reset() {
        super.reset();
        notifyPropertyChanged("CURRENT_PROMPT_INDEX");
        notifyPropertyChanged("VENUE");
        notifyPropertyChanged("PROMPTS");
        notifyPropertyChanged("HAS_CHANGES");
        notifyPropertyChanged("NEARBY_PHOTOS");
        notifyPropertyChanged("IS_DONE");
    }

    /** If the venue is already rated, searches through the prompts for the first one of module type "like".
     *  If found, removes it. */
    public void removeLikePrompt(){
        // Any rating other than UNKNOWN counts as already rated. Only the first "like" prompt is
        // removed, and the break leaves the loop right after the removal so iteration does not
        // continue over the changed list.
        if(!venue.getVenueRating().equals(Venue.RateOption.UNKNOWN)) {
            for (Prompt prompt : getPrompts().getItems()) {
                if (prompt.getModuleType().equals("like")) {
                    getPrompts().getItems().remove(prompt);
                    break;
                }
            }
        }
    }

    public String getPromptText2(){
        return prompts.getPromptText();
    }

    /**
     * Null items count as zero prompts, but getPrompts itself must be non-null.
     */
    public int getPromptCount(){
        return getPrompts().getItems()!=null ? getPrompts().getItems().size() : 0;
    }

    /**
     * Worth 100 points per prompt, e.g. 4 prompts give 400.
     */
    public int getPromptPoints(){
        return getPromptCount() * 100;
    }

    /**
     * Uses the same 100-per-prompt scale as getPromptPoints; e.g. index 2 gives 300 with changes
     * and 200 without.
     */
    public int getProgressPercent(){
        int index = getCurrentPromptIndex();
        return (hasChanges ? index+1 : index) * 100;
    }

    /**
     * Prompts done so far, for a bar whose maximum is the prompt count: the current prompt counts
     * once it holds an answer.
     */
    public int getProgress(){
        int index = getCurrentPromptIndex();
        return hasChanges ? index + 1 : index;
    }

    /**
     * Whether the user sent any answer in this session.
     */
    public boolean hasInteraction() {
        return hasInteraction;
    }

    public void setHasInteraction(boolean hasInteraction) {
        this.hasInteraction = hasInteraction;
    }

    private int getCurrentPromptNumber(){
        return getCurrentPromptIndex() + 1;
    }

    /**
     * Formats a string resource with the 1-based prompt number and the prompt count; e.g. index 0
     * of 3 prompts passes 1 and 3.
     */
    public String getProgressText(){
        return getContext().getString(2131296839, getCurrentPromptNumber(), getPromptCount());
    }

    public Prompt getCurrentPrompt(){
        List<Prompt> prompts = getPrompts().getItems();
        // An index past the end of the list, as after prompts are removed, yields null instead of
        // an exception.
        if (prompts != null && currentPromptIndex < prompts.size()) {
            return getPrompts().getItems().get(currentPromptIndex);
        }else{
            return null;
        }
    }

    /**
     * Returns empty text when there is no current prompt, so callers never receive null.
     */
    public String getCurrentPromptText(){
        if(getCurrentPrompt() == null){
            return "";
        }else {
            return getCurrentPrompt().getPromptText();
        }
    }

    /**
     * ChangeListener callback from the view; routing it through setHasChanges updates progress and
     * notifies bound views.
     */
    @Override
    public void setChanged(boolean isChanged) {
        setHasChanges(isChanged);
    }

    /**
     * ChangeListener callback after an answer is sent; the picker is deactivated before being
     * reloaded with this context.
     */
    @Override
    public void onSubmitted() {
        opinionState.setActive(false);
        opinionState.load(getContext(), true);
    }

    /**
     * When another prompt exists, moves to it and clears hasChanges so the new prompt counts as
     * unanswered. Otherwise the index stays put and isDone is set; e.g. with 3 prompts at index 2,
     * nextIndex 3 is not below 3, so the flow ends.
     */
    public void advanceToNextPrompt(){
        int nextIndex = getCurrentPromptIndex()+1;
        if(nextIndex < getPromptCount()){
            setCurrentPromptIndex(nextIndex);
            setHasChanges(false);
        }else{
            setIsDone(true);
        }
    }

    /**
     * With no prompts this compares against -1, so it is false at index 0.
     */
    public boolean isLastPrompt(){
        return getCurrentPromptIndex() == getPromptCount()-1;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /** Constructs CallbackUri */
    public CallbackUri toCallbackUri(Prompt prompt){
        CallbackUri callbackUri = new CallbackUri();
        callbackUri.setUrl(prompt.getEndpoint());
        callbackUri.setMethod("post");
        Group<CallbackArgument> args = new Group<>();
        if(prompt.getParams() != null) {
            for (Map.Entry<String, String> entry : prompt.getParams().entrySet()) {
                args.add(new CallbackArgument(entry.getKey(), entry.getValue()));
            }
        }
        callbackUri.setArgs(args);
        return callbackUri;
    }

}
