package com.teltania.foursquared;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Asks for the user's Twitter name, so that friends can be looked up by it. The name comes back
 * with RESULT_OK under INTENT_EXTRA_TWITTER_ALIAS, without a leading '@'; a name passed in under
 * the same extra is shown for editing.
 */
public class TwitterInputDialog extends Activity {

    public static final String INTENT_EXTRA_TWITTER_ALIAS = "com.teltania.foursquared.INTENT_EXTRA_TWITTER_ALIAS";

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_input_dialog);
        setTitle(R.string.add_friends_option_twitter);

        mEditText = (EditText) findViewById(R.id.twitterInputAlias);
        String alias = getIntent().getStringExtra(INTENT_EXTRA_TWITTER_ALIAS);
        if (!TextUtils.isEmpty(alias)) {
            mEditText.setText(alias);
        }

        ((Button) findViewById(R.id.twitterInputOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entered = mEditText.getText().toString().trim();
                if (entered.startsWith("@")) {
                    entered = entered.substring(1);
                }
                if (TextUtils.isEmpty(entered)) {
                    return;
                }
                Intent result = new Intent();
                result.putExtra(INTENT_EXTRA_TWITTER_ALIAS, entered);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        ((Button) findViewById(R.id.twitterInputCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
