/*
 * Extends ResetPasswordFragment so that, after the base class handles a reset result, MainActivity
 * restarts as the root of a fresh task. The Companion builds the Intent that opens the fragment in
 * FragmentShellActivity with the password-reset theme, passing the reset token and uid as string
 * extras. findView memoizes view lookups by id, and the cache is emptied in onDestroyView so views
 * from a destroyed layout are not returned.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.login.resetpassword.ResetPasswordFragment;
import com.ixtaren.common.login.resetpassword.ResetPasswordViewModel;
import com.teltania.foursquared.MainActivity;

import java.util.HashMap;

public final class FoursquareResetPasswordFragment extends ResetPasswordFragment {
   public static final Companion companion = new Companion();
   private HashMap viewCache;

   @Override
   public void handleEvent(ResetPasswordViewModel.ResetPasswordResult event) {
      // Base handling runs first. The MainActivity launch then follows for every result event,
      // whatever the event carries.
      super.handleEvent(event);
      Intent intent = new Intent((Context)this.getActivity(), MainActivity.class);
      // New task that clears the existing back stack
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      this.startActivity(intent);
   }

   public static final Intent createIntent(Context context, String token, String uid) {
      return companion.createIntent(context, token, uid);
   }

   @Override
   public View findView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if(view == null) {
         // Without a root view nothing is cached, so a later call made after the layout exists
         // looks the id up again.
         View root = this.getView();
         if(root == null) {
            view = null;
         } else {
            view = root.findViewById(id);
            this.viewCache.put(id, view);
         }
      }

      return view;
   }

   @Override
   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public static final class Companion {
      private Companion() {
      }

      public final Intent createIntent(Context context, String token, String uid) {
         Intent intent = FragmentShellActivity.createIntent(context, FoursquareResetPasswordFragment.class, com.teltania.foursquared.R.style.Theme_PasswordReset);
         // Token and uid go under separate keys, and the receiving side must read the same keys.
         // Neither value is checked here, so a null is passed along as is.
         intent.putExtra("ResetPasswordFragment.Token", token);
         intent.putExtra("ResetPasswordFragment.UID", uid);
         return intent;
      }
   }
}
