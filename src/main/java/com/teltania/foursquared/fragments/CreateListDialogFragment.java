/*
 * Collects a name and a description for a new list in a full-screen dialog and passes them to the
 * target fragment through OnListCreatedListener. Each text field hides its example hint while it
 * holds text. The caller must set a target fragment that implements the listener, or the create
 * button never closes the dialog.
 */
package com.teltania.foursquared.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.user.CurrentUserHolder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UserImageView;

public class CreateListDialogFragment extends DialogFragment {

    /**
     * These views are bound by ButterKnife in onCreateView and are null before that call.
     */
    @BindView(R.id.etListName)
    EditText etListName;
    @BindView(R.id.etListDescription)
    EditText etListDescription;
    @BindView(R.id.tvListNameExamples)
    TextView tvListNameExamples;
    @BindView(R.id.tvListDescriptionExamples)
    TextView tvListDescriptionExamples;
    @BindView(R.id.uivAuthor)
    UserImageView uivAuthor;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.btnCreate)
    Button btnCreate;

    public static CreateListDialogFragment newInstance() {
        return new CreateListDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the title bar. ADJUST_RESIZE makes the soft keyboard shrink the dialog instead
        // of covering its fields and button.
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set in onCreate, before the base class builds the dialog with it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogFragmentAnimation);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_create_list, container, false);
        ButterKnife.bind(this, v);

        etListName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        etListName.addTextChangedListener(new HintVisibilityWatcher(tvListNameExamples));
        etListDescription.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etListDescription.addTextChangedListener(new HintVisibilityWatcher(tvListDescriptionExamples));
        // Limits the name to 50 characters. The description has no length limit.
        etListName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});

        btnCreate.setOnClickListener(this::onCreateClicked);
        ivClose.setOnClickListener(this::onCloseClicked);
        // Shows the avatar of the user who is signed in as the author of the list.
        uivAuthor.setUser(CurrentUserHolder.getInstance().getUser());

        return v;
    }

    /**
     * An empty name does nothing. Otherwise the name field is cleared, even when there is no
     * listener. For the name "Coffee" with a listener as target, onListCreated("Coffee",
     * description) is called and the dialog closes. With no such target, the field empties and the
     * dialog stays open.
     */
    void onCreateClicked(View v) {
        String name = etListName.getText().toString();
        String description = etListDescription.getText().toString();

        if (!TextUtils.isEmpty(name)) {
            etListName.setText("");

            if (getTargetFragment() instanceof OnListCreatedListener) {
                ((OnListCreatedListener) getTargetFragment()).onListCreated(name, description);
                dismiss();
            }
        }
    }

    void onCloseClicked(View v) {
        dismiss();
    }

    public static interface OnListCreatedListener {

        public void onListCreated(String name, String description);

    }

    /**
     * Shows the hint only while the watched field is empty. INVISIBLE keeps the hint's space in
     * the layout, so the fields do not shift as the user types.
     */
    private static class HintVisibilityWatcher implements TextWatcher {
        private TextView hintView;

        public HintVisibilityWatcher(TextView hintView) {
            this.hintView = hintView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            hintView.setVisibility(charSequence.length() == 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

}
