/*
 * Runs the login screen in third-party mode for an external accounts provider and reports to its
 * caller whether a user ended up signed in.
 */
package com.teltania.foursquared;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.app.support.BaseActivity;

public class HtcLoginActivity extends BaseActivity {

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Launching only when there is no saved state keeps a recreated activity from opening a second
    // login screen.
    if (savedInstanceState == null) {
      Intent intent = new Intent(this, LoginActivity.class);
      intent.putExtra(LoginActivity.EXTRA_THIRD_PARTY_AUTH, true);
      startActivityForResult(intent, 500);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 500:
        // Login counts as successful only if a current user holder exists with a user and a
        // non-empty token.
        boolean didLogin = CurrentUserHolder.get() != null
                        && CurrentUserHolder.get().getUser() != null
                        && !TextUtils.isEmpty(CurrentUserHolder.get().getToken());

        if (didLogin) {
          // Notifies observers of the accounts content URI so the provider refreshes its account
          // list.
          getContentResolver().notifyChange(
                  Uri.parse("content://com.htc.socialnetwork.accounts/com.ixtaren.account"),
                  null);
        }
        // The caller gets OK or CANCELED and this activity closes either way.
        setResult(didLogin ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
  }
}
