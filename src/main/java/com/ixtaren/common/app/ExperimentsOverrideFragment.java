/*
 * Debug screen that lists feature-flag experiments found by reflection and lets each one be
 * toggled as an override of its default. onCreate reads the public fields of the class named in
 * the EXTRA_CLASS_NAME argument, pairing each field name with its String value, which is the flag
 * key. The adapter shows one row per pair, with the current and default state taken from
 * FeatureFlags. Tapping a row flips it and calls applyOverride, and the menu reset clears every
 * override. The changed flag decides whether back press saves the overrides and offers a restart.
 */
package com.ixtaren.common.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.core.AppRestarter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ExperimentsOverrideFragment extends BaseFragment {

    public static final String CLASS_NAME = ExperimentsOverrideFragment.class.getName();
    public static final String EXTRA_CLASS_NAME = CLASS_NAME + ".EXTRA_CLASS_NAME";

    private RecyclerView experimentsList;
    private ExperimentsAdapter adapter;

    private List<Pair<String, String>> experiments;

    /**
     * Set by any toggle or reset, and read only in onBackPressed.
     */
    private boolean changed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        experiments = new ArrayList<>();
        // For an unknown class name, the exceptions below are only printed, so the list stays
        // empty.
        String className = getArguments().getString(EXTRA_CLASS_NAME, "");
        try {
            Class experimentsClass = Class.forName(className);
            // Each public field must be a static String holding a flag key: the object passed to
            // get is ignored for static fields, and a value of any other type throws an uncaught
            // ClassCastException.
            Field[] declaredFields = experimentsClass.getFields();
            for (Field field : declaredFields) {
                String fieldKey = (String) field.get(experimentsClass);
                // The first value is the field name shown as the label; the second is the key
                // passed to FeatureFlags.
                experiments.add(new Pair<>(field.getName(), fieldKey));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_experiments_override, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();

        getActivity().setTitle("Experiments Override");

        // The adapter is built here, after onCreate has filled experiments, and uses that same
        // list.
        adapter = new ExperimentsAdapter(getContext(), experiments, new ExperimentToggleListener() {
            @Override
            public void onToggle(String experiment, boolean defaultOption, boolean override) {
                applyOverride(experiment, defaultOption, override);
            }
        });
        experimentsList = (RecyclerView) getView().findViewById(R.id.rvExperiments);
        experimentsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        experimentsList.setAdapter(adapter);
    }

    /**
     * An override is stored only when it differs from the default. For example, with default ON,
     * unchecking stores OFF, and checking again matches the default and removes the override.
     */
    void applyOverride(String experiment, boolean defaultOption, boolean override) {
        changed = true;
        if (defaultOption == override) {
            FeatureFlags.removeOverride(experiment);
        } else {
            FeatureFlags.setOverride(experiment, override);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is the one onOptionsItemSelected treats as reset.
        MenuItem resetItem = menu.add(Menu.NONE, 1, Menu.NONE, "RESET TO DEFAULT");
        android.support.v4.view.MenuItemCompat.setShowAsAction(resetItem, MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int id = item.getItemId();
        if (id == 1) { // Reset
            changed = true;
            FeatureFlags.clearOverrides();
            // Rows read FeatureFlags again in bind, so rebinding shows the cleared state.
            adapter.notifyDataSetChanged();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Overrides are saved before the dialog appears, so they persist whichever choice the user
     * makes; dismissing the dialog in any way finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (changed) {
            FeatureFlags.saveOverrides(getActivity());
            new AlertDialog.Builder(getContext())
                    .setMessage("Would you like to restart the app?")
                    .setPositiveButton("RESTART", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AppRestarter.getInstance().restart((Context) getActivity());
                        }
                    })
                    .setNegativeButton("CONTINUE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getActivity().finish();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            getActivity().finish();
                        }
                    })
                    .show();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Holds a reference to the fragment's experiments list and passes every row tap to the
     * listener.
     */
    private static class ExperimentsAdapter extends RecyclerView.Adapter<ExperimentViewHolder> {

        Context context;
        List<Pair<String, String>> items;
        ExperimentToggleListener listener;

        public ExperimentsAdapter(Context context, List<Pair<String, String>> items, ExperimentToggleListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public ExperimentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createExperimentHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ExperimentViewHolder holder, int position) {
            bindExperimentHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ExperimentViewHolder createExperimentHolder(ViewGroup parent, int viewType) {
            return new ExperimentViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_experiment, parent, false));
        }

        public void bindExperimentHolder(ExperimentViewHolder holder, int position) {
            holder.bind(items.get(position), listener);
        }


    }

    static class ExperimentViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView keyText;
        TextView defaultText;
        CheckBox checkBox;

        public ExperimentViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tvExpName);
            keyText = (TextView) itemView.findViewById(R.id.tvExpKey);
            defaultText = (TextView) itemView.findViewById(R.id.tvExpDefault);
            checkBox = (CheckBox) itemView.findViewById(R.id.cbExpOverrided);
        }

        /**
         * The current and default states are read from FeatureFlags on every bind, and the click
         * listener is replaced each time because holders are recycled across rows.
         */
        public void bind(final Pair<String, String> item, final ExperimentToggleListener listener) {
            boolean current = FeatureFlags.isEnabled(item.second);
            final boolean defaultOption = FeatureFlags.isEnabledByDefault(item.second);
            checkBox.setChecked(current);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox is flipped first, so the listener receives the new state as the
                    // override value.
                    checkBox.setChecked(!checkBox.isChecked());
                    listener.onToggle(item.second, defaultOption, checkBox.isChecked());
                }
            });

            nameText.setText(item.first);
            keyText.setText(item.second);
            defaultText.setText("Default: " + (defaultOption ? "ON" : "OFF"));
        }
    }

    /**
     * Receives the flag key, its default, and the state chosen by the user.
     */
    interface ExperimentToggleListener {
        void onToggle(String experiment, boolean defaultOption, boolean override);
    }
}
