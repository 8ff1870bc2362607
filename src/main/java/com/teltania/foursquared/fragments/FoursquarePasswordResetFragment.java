/*
 * Shows the password-reset screen on top of PasswordResetFragment, adding the user's photo and
 * restyling the action button whenever the send state changes. Views are looked up through
 * findView, which keeps a per-fragment map from view id to View. The map is filled lazily and
 * emptied in onDestroyView, so a recreated layout never reuses views from the old one. The
 * Companion's createIntent builds the launch Intent: it opens this fragment inside
 * FragmentShellActivity with the password-reset theme and attaches the user as a Parcelable extra.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.login.passwordreset.PasswordResetFragment;
import com.ixtaren.common.login.passwordreset.PasswordResetViewModel;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UserImageView;

import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;

public final class FoursquarePasswordResetFragment extends PasswordResetFragment {
   public static final Companion companion = new Companion();
   private HashMap viewCache;

   @Override
   public void showUser(User user) {
      // getView is null before the layout exists and after it is destroyed; in that case the photo
      // is skipped rather than failing.
      View view = this.getView();
      if(view != null) {
         UserImageView photoView = (UserImageView)view.findViewById(R.id.ivPhoto);
         if(photoView != null) {
            photoView.setUser(user);
         }
      }

   }

   @Override
   public void onSendButtonStateChanged(PasswordResetViewModel.SendButtonState state) {
      // Each state sets four button properties in turn: text, text color, caps with the enabled
      // flag, and background. Phone variants have their own wording but share colors and
      // backgrounds with the plain states. Every switch branch either assigns or throws, so an
      // enum value with no case fails with NoWhenBranchMatchedException.
      TextView actionButton = (TextView)this.findView(R.id.tvActionButton);
      String text;
      switch(state) {
      case SENT:
         text = this.getString(com.ixtaren.common.R.string.password_reset_button_success);
         break;
      case UNSENT:
      case ERROR:
         text = this.getString(com.ixtaren.common.R.string.password_reset_button);
         break;
      case SENT_PHONE:
         text = this.getString(com.ixtaren.common.R.string.password_reset_button_phone_success);
         break;
      case UNSENT_PHONE:
      case ERROR_PHONE:
         text = this.getString(com.ixtaren.common.R.string.password_reset_button_phone);
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      actionButton.setText((CharSequence)text);
      TextView colorButton = (TextView)this.findView(R.id.tvActionButton);
      int color;
      switch(state) {
      case SENT:
      case SENT_PHONE:
         color = ContextCompat.getColor(this.getContext(), com.ixtaren.common.R.color.white_alpha75);
         break;
      case UNSENT:
      case UNSENT_PHONE:
      case ERROR:
      case ERROR_PHONE:
         color = ContextCompat.getColor(this.getContext(), R.color.password_reset_button_text);
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      colorButton.setTextColor(color);
      ((TextView)this.findView(R.id.tvActionButton)).setAllCaps(state != PasswordResetViewModel.SendButtonState.SENT);
      TextView enabledButton = (TextView)this.findView(R.id.tvActionButton);
      boolean enabled;
      // Likewise, only SENT disables the button, so SENT_PHONE and both error states can still be
      // tapped.
      if(state == PasswordResetViewModel.SendButtonState.SENT) {
         enabled = false;
      } else {
         enabled = true;
      }

      enabledButton.setEnabled(enabled);
      TextView backgroundButton = (TextView)this.findView(R.id.tvActionButton);
      Context context = this.getContext();
      Drawable background;
      switch(state) {
      case SENT:
      case SENT_PHONE:
         background = ContextCompat.getDrawable(context, R.drawable.password_reset_button_sent);
         break;
      case UNSENT:
      case UNSENT_PHONE:
      case ERROR:
      case ERROR_PHONE:
         background = ContextCompat.getDrawable(context, R.drawable.password_reset_button_unsent);
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      backgroundButton.setBackground(background);
      ((TextView)this.findView(R.id.tvFooter)).setLinkTextColor(ContextCompat.getColor(this.getContext(), com.ixtaren.common.R.color.white_transparent_50));
   }

   public static final Intent createIntent(Context context, User user) {
      return companion.createIntent(context, user);
   }

   @Override
   public View findView(int id) {
      // The map is created on the first lookup, so clearViewCache does nothing if it runs before
      // any lookup.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // Keys are autoboxed ids. A miss, including a cached null for an id absent from the layout,
      // falls through to a fresh findViewById. With no root view the result is null and nothing is
      // stored.
      View view = (View)this.viewCache.get(id);
      if(view == null) {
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
      // Emptying the cache after the view hierarchy is torn down stops later findView calls from
      // returning views of the destroyed layout.
      this.clearViewCache();
   }

   public static final class Companion {
      private Companion() {
      }

      public final Intent createIntent(Context context, User user) {
         Intent intent = FragmentShellActivity.createIntent(context, FoursquarePasswordResetFragment.class, R.style.Theme_PasswordReset);
         // The user travels as a Parcelable extra under this key, and whatever reads it must use
         // the same key string.
         intent.putExtra("PasswordResetFragment.User", (Parcelable)user);
         return intent;
      }
   }
}
