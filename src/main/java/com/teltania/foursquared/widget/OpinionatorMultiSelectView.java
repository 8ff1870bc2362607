/*
 * Shows each option of the view model's current prompt as a tappable chip in a centered flow,
 * tracks which chips are on, and sends the chosen values to the server. bind must run before
 * submit or buildAction, since both read the prompt and view model it stores. reset clears the
 * selection and removes the chips, so the next bind starts fresh. Chip taps add to or remove from
 * selectedOptions and tell the change listener whether anything is still selected.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.FlowLayout;
import com.ixtaren.lib.types.CallbackArgument;
import com.ixtaren.lib.types.CallbackUri;
import com.ixtaren.lib.types.Option;
import com.ixtaren.lib.types.Prompt;
import com.ixtaren.network.ApiClient;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.viewmodel.OpinionatorViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Multiple-selection prompt.
 */
public class OpinionatorMultiSelectView extends FlowLayout implements OpinionatorView {

    private Prompt prompt;
    /**
     * Options currently toggled on. Because it is a set, turning the same option on twice keeps
     * one entry. buildAction logs its size and submit sends its members.
     */
    private Set<Option> selectedOptions = new HashSet<>();
    private OpinionatorView.ChangeListener changeListener;
    private OpinionatorViewModel viewModel;

    public OpinionatorMultiSelectView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHorizontalCenter(true);
        setHorizontalSpacing(DimensionUtil.dpToPx(7));
        // Together with setWholeRowsOnly(true), this asks the flow layout to keep at most three
        // full rows of chips.
        setMaxLineCount(3);
        setVerticalSpacing(DimensionUtil.dpToPx(8));
        setWholeRowsOnly(true);
    }

    public OpinionatorMultiSelectView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds one chip per option without clearing existing chips first, so reset must run before
     * binding a new prompt or the chips would stack up.
     */
    @Override public void bind(final OpinionatorViewModel viewModel) {
        this.viewModel = viewModel;
        this.prompt = viewModel.getCurrentPrompt();
        this.setVisibility(View.VISIBLE);
        for (final Option o : prompt.getOptions()) {
            addChip(o);
        }
    }

    public void reset() {
        prompt = null;
        selectedOptions.clear();
        this.setVisibility(View.GONE);
        this.removeAllViews();
    }

    /**
     * The action type is "attribute" once any chip is on. Otherwise it is "exit" when isExit is
     * true and "skip" when it is false. For example, two chips on gives type attribute with a
     * count of 2.
     */
    @Override public Action buildAction(final boolean isExit) {
        final String searchField = isExit ? "exit" : "skip";
        return ActionFactory.Opinionator.promptAction(
                prompt.getAttrName(),
                selectedOptions.isEmpty() ? searchField : "attribute",
                viewModel.getVenue().getId(),
                viewModel.getPromptResponse(),
                viewModel.getCurrentPromptIndex(),
                selectedOptions.size()
                );
    }

    @Override
    public void setChangeListener(final OpinionatorView.ChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void submit() {
        final CallbackUri uri = viewModel.toCallbackUri(prompt);
        // Group selected values by key; each key is sent once with comma-joined values
        final Map<String, List<String>> keyValues = new HashMap<>();
        // Example: options (food, pizza), (food, tacos) and (vibe, quiet) give food -> [pizza,
        // tacos] and vibe -> [quiet], sent as two arguments, "pizza,tacos" and "quiet". The order
        // of values within a key follows HashSet iteration, so it is not fixed.
        for (final Option o : selectedOptions) {
            if (keyValues.containsKey(o.getKey())) {
                keyValues.get(o.getKey()).add(o.getValue());
            } else {
                // Double-brace initialization creates an anonymous ArrayList subclass that holds
                // the first value seen for this key.
                keyValues.put(o.getKey(), new ArrayList<String>() {{
                    add(o.getValue());
                }});
            }
        }
        for (final Map.Entry<String, List<String>> entry : keyValues.entrySet()) {
            uri.getArgs().add(new CallbackArgument(entry.getKey(), TextUtils.join(",", entry.getValue())));
        }
        // The request goes out through the shared ApiClient, and this method does not wait for or
        // inspect the result.
        ApiClient.getInstance().submit(new ApiRequests.CallbackRequest(uri));
    }

    private void addChip(final Option option) {
        OptionChipView chip = new OptionChipView(option, SetterChip.VisualStyle.OPINIONATOR, getContext());
        chip.setOnClickChipHandler(chipClickListener);
        addView(chip);
    }

    /**
     * Every chip shares this one handler. It casts the object a chip reports to Option, so chips
     * must report the Option they were created with.
     */
    private SetterChip.ChipClickHandler chipClickListener = new SetterChip.ChipClickHandler() {
        @Override public void onChipOff(final Object o) {
            deselectOption((Option) o);
        }

        @Override public void onChipOn(final Object o) {
            selectOption((Option) o);
        }

        // Reports true to the listener whenever at least one option remains selected after the
        // change.
        public void selectOption(final Option option) {
            selectedOptions.add(option);
            if (changeListener != null) {
                changeListener.setChanged(!selectedOptions.isEmpty());
            }
        }

        public void deselectOption(final Option option) {
            selectedOptions.remove(option);
            if (changeListener != null) {
                changeListener.setChanged(!selectedOptions.isEmpty());
            }
        }
    };
}
