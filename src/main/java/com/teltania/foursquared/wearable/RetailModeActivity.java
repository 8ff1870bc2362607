/*
 * Turns on retail mode, opens MainActivity and finishes immediately, so this activity never stays
 * on the back stack.
 */
package com.teltania.foursquared.wearable;

import android.content.Intent;
import android.os.Bundle;

import com.ixtaren.wear.support.BaseWearActivity;
import com.teltania.foursquared.wearable.util.RetailModeUtil;

public class RetailModeActivity extends BaseWearActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        RetailModeUtil.enableRetailMode();

        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);

        finish();
    }
}
