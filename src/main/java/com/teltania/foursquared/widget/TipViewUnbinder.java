/*
 * Fills a TipView's view fields from its layout and its color, dimension and string fields from
 * resources, then clears the view fields again on unbind. The constructor does all lookups at
 * once, so the layout in source must contain every listed id by the time it runs. unbind may be
 * called only once per instance; the target field doubles as the bound flag, and a second call
 * throws.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.AspectRatioImageView;

// Generated code from Butter Knife. Do not modify!
public class TipViewUnbinder<T extends TipView> implements Unbinder {
  /**
   * The bound view; null after unbind, which is how a repeated unbind is caught.
   */
  protected T target;

  /**
   * res and theme supply the resource values, and theme lets the color lookups resolve against the
   * current theme. Ids and resources come from the com.ixtaren.common R class, not the app's own
   * R.
   */
  public TipViewUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when its id is missing from source, and casts
    // the found view to the given class, so a layout that changes a view's type also fails here
    // instead of later.
    target.buvTipAuthor = finder.findRequiredViewAsType(source, R.id.authorBadge, "field 'buvTipAuthor'", BadgedUserView.class);
    target.tvTipAuthor = finder.findRequiredViewAsType(source, R.id.author, "field 'tvTipAuthor'", TextView.class);
    target.tvTipJustification = finder.findRequiredViewAsType(source, R.id.justificationMessage, "field 'tvTipJustification'", TextView.class);
    target.llTipJustification = finder.findRequiredViewAsType(source, R.id.justification, "field 'llTipJustification'", LinearLayout.class);
    target.ivTipJustificationEdu = finder.findRequiredViewAsType(source, R.id.justificationEducation, "field 'ivTipJustificationEdu'", ImageView.class);
    target.tvTipJustificationEdu = finder.findRequiredViewAsType(source, R.id.justificationeducationtext, "field 'tvTipJustificationEdu'", TextView.class);
    target.tvTipDate = finder.findRequiredViewAsType(source, R.id.datetime, "field 'tvTipDate'", TextView.class);
    target.stvTipText = finder.findRequiredViewAsType(source, R.id.tipText, "field 'stvTipText'", StyledTextViewWithSpans.class);
    target.tvReadMore = finder.findRequiredViewAsType(source, R.id.readMore, "field 'tvReadMore'", TextView.class);
    target.tvTranslatedToggle = finder.findRequiredViewAsType(source, R.id.translatedToggle, "field 'tvTranslatedToggle'", TextView.class);
    target.tsUpvoteCounter = finder.findRequiredViewAsType(source, R.id.upvoteCount, "field 'tsUpvoteCounter'", TextSwitcher.class);
    target.tsDownvoteCounter = finder.findRequiredViewAsType(source, R.id.downvoteCount, "field 'tsDownvoteCounter'", TextSwitcher.class);
    target.tsLikeCounter = finder.findRequiredViewAsType(source, R.id.likeCount, "field 'tsLikeCounter'", TextSwitcher.class);
    target.tsSaveCounter = finder.findRequiredViewAsType(source, R.id.saveCount, "field 'tsSaveCounter'", TextSwitcher.class);
    target.arivTipPhoto = finder.findRequiredViewAsType(source, R.id.tipImage, "field 'arivTipPhoto'", AspectRatioImageView.class);
    target.ibUpvote = finder.findRequiredViewAsType(source, R.id.upvote, "field 'ibUpvote'", ImageButton.class);
    target.ibDownvote = finder.findRequiredViewAsType(source, R.id.downvote, "field 'ibDownvote'", ImageButton.class);
    target.ibLike = finder.findRequiredViewAsType(source, R.id.like, "field 'ibLike'", ImageButton.class);
    target.ibSave = finder.findRequiredViewAsType(source, R.id.save, "field 'ibSave'", ImageButton.class);
    target.llUpvote = finder.findRequiredViewAsType(source, R.id.llUpvote, "field 'llUpvote'", LinearLayout.class);
    target.llDownvote = finder.findRequiredViewAsType(source, R.id.llDownvote, "field 'llDownvote'", LinearLayout.class);
    target.llLike = finder.findRequiredViewAsType(source, R.id.llLike, "field 'llLike'", LinearLayout.class);
    target.llSave = finder.findRequiredViewAsType(source, R.id.llSave, "field 'llSave'", LinearLayout.class);
    target.flDownvoteContainer = finder.findRequiredViewAsType(source, R.id.flDownvoteContainer, "field 'flDownvoteContainer'", FrameLayout.class);
    // tsLastVoteText is bound from the tv_voteText id; the field name and id differ, so search by
    // id when editing the layout.
    target.tsLastVoteText = finder.findRequiredViewAsType(source, R.id.tv_voteText, "field 'tsLastVoteText'", TextSwitcher.class);

    // Resource values are copied once at bind time; later theme or configuration changes do not
    // reach these fields until a new binding is made.
    target.batmanMediumGrey = Utils.getColor(res, theme, R.color.batman_medium_grey);
    target.batmanYellow = Utils.getColor(res, theme, R.color.batman_yellow);
    // Pixel size of the dimension, rounded to a whole pixel for the current density.
    target.smallSpace = res.getDimensionPixelSize(R.dimen.small_space);
    target.middleDot = res.getString(R.string.middle_dot);
    target.ellipsis = res.getString(R.string.ellipsis);
    target.translate = res.getString(R.string.translate);
    target.editLanguageSettings = res.getString(R.string.edit_language_settings);
    target.changeTranslationSettingString = res.getString(R.string.change_translation_setting_string);
    target.upvotedJustNow = res.getString(R.string.upvoted_just_now);
    target.downvotedJustNow = res.getString(R.string.downvoted_just_now);
  }

  /**
   * Clears only the view fields; the colors, spacing and strings set in the constructor stay on
   * the target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buvTipAuthor = null;
    target.tvTipAuthor = null;
    target.tvTipJustification = null;
    target.llTipJustification = null;
    target.ivTipJustificationEdu = null;
    target.tvTipJustificationEdu = null;
    target.tvTipDate = null;
    target.stvTipText = null;
    target.tvReadMore = null;
    target.tvTranslatedToggle = null;
    target.tsUpvoteCounter = null;
    target.tsDownvoteCounter = null;
    target.tsLikeCounter = null;
    target.tsSaveCounter = null;
    target.arivTipPhoto = null;
    target.ibUpvote = null;
    target.ibDownvote = null;
    target.ibLike = null;
    target.ibSave = null;
    target.llUpvote = null;
    target.llDownvote = null;
    target.llLike = null;
    target.llSave = null;
    target.flDownvoteContainer = null;
    target.tsLastVoteText = null;

    // Marks this binding as cleared, so the check above throws on the next call.
    this.target = null;
  }
}
