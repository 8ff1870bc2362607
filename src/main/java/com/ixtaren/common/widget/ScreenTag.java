package com.ixtaren.common.widget;

import com.ixtaren.common.api.ApiRequests.FlagTipRequest.TipFlagReason;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * Names the screen a tip is shown on and logs what the user does with the tip there: each hook
 * logs a click on the "tip" component with the touched element and the tip id, under the screen
 * name as view. Screens that log differently override the hooks.
 */
public class ScreenTag {

    private final String name;

    public ScreenTag(String name) {
        this.name = name;
    }

    /**
     * The screen name, e.g. "batman-tip-detail".
     */
    public String getName() {
        return name;
    }

    protected void logTipClick(String element, Tip tip) {
        Action action = ActionFactory.build(name, null, "tip", element, "click");
        ActionFactory.detail(action, "tipId", tip != null ? tip.getId() : null);
        ActionLogger.getInstance().log(action);
    }

    public void onBodyClicked(Tip tip) {
        logTipClick("body", tip);
    }

    public void onAuthorClicked(Tip tip) {
        logTipClick("author", tip);
    }

    public void onPhotoClicked(Tip tip) {
        logTipClick("photo", tip);
    }

    public void onLikeClicked(Tip tip) {
        logTipClick("like", tip);
    }

    public void onTipClick(Tip tip) {
        onBodyClicked(tip);
    }

    public void onAuthorClick(Tip tip) {
        onAuthorClicked(tip);
    }

    public void onPhotoClick(Tip tip) {
        onPhotoClicked(tip);
    }

    public void onLike(Tip tip) {
        onLikeClicked(tip);
    }

    public void onUpvote(Tip tip) {
        logTipClick("upvote", tip);
    }

    public void onDownvote(Tip tip) {
        logTipClick("downvote", tip);
    }

    public void onSave(Tip tip) {
        logTipClick("save", tip);
    }

    /**
     * The user picked why the tip should be flagged; a null reason is logged without one.
     */
    public void onFlagTip(Tip tip, TipFlagReason reason) {
        Action action = ActionFactory.build(name, null, "tip", "flag", "click");
        ActionFactory.detail(action, "tipId", tip != null ? tip.getId() : null);
        ActionFactory.detail(action, "reason", reason);
        ActionLogger.getInstance().log(action);
    }
}
