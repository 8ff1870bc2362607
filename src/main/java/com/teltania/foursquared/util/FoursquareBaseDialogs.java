/*
 * Opens dialogs for a venue, tip or list and reads or flips the current user's save of an entity.
 * show puts up OptionsDialogFragment, whose items open ShareDialogFragment, flip the save, or open
 * EditListDialogFragment. A save is read from the entity's saves group through VenueUtils. A tip's
 * save is changed locally first and then sent as a ShareSaveRequest, while a venue's save goes
 * through VenueUtils.markSaved.
 */
package com.teltania.foursquared.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ApiClient;
import com.ixtaren.api.FoursquareApi;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.EditListDialogFragment;
import com.teltania.foursquared.fragments.ShareDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs for a venue, tip or list (share, save, add to a list) and the saved state they show. The
 * current user's save of an entity is the "self" group of its saves.
 */
public class FoursquareBaseDialogs {

    /**
     * These are the tags the dialogs are added under in the fragment manager.
     */
    private static final String TAG_OPTIONS = "FoursquareBaseDialogs.options";
    private static final String TAG_SHARE = "FoursquareBaseDialogs.share";

    private FoursquareBaseDialogs() {
    }

    /** The options for the entity: share, save or unsave (venues and tips) and add to a list. */
    public static void show(FragmentManager fm, FoursquareBase item, String viewConstant) {
        OptionsDialogFragment.newInstance(item, viewConstant).show(fm, TAG_OPTIONS);
    }

    /**
     * Has the same effect as show, and so does showVenueOptions.
     */
    public static void showVenueDialog(FragmentManager fm, Venue venue, String viewConstant) {
        show(fm, venue, viewConstant);
    }

    public static void showVenueOptions(FragmentManager fm, Venue venue, String viewConstant) {
        show(fm, venue, viewConstant);
    }

    public static void showShareDialog(FragmentManager fm, FoursquareBase item, String viewConstant) {
        ShareDialogFragment.newInstance(item, viewConstant).show(fm, TAG_SHARE);
    }

    /**
     * This overload takes a list instead of a FoursquareBase.
     */
    public static void showShareDialog(FragmentManager fm, com.ixtaren.lib.types.TipList list, String viewConstant) {
        ShareDialogFragment.newInstance(list, viewConstant).show(fm, TAG_SHARE);
    }

    /**
     * The id a note about the shared object is posted to: the tip's or the venue's id (for a share,
     * that of what it shares); the user's own id for anything else.
     */
    public static String getTargetId(FoursquareType shareObject, String userId) {
        // Checks run in order Tip, Venue, Share. For a share, its tip wins over its venue. A share
        // with neither, null, or any other type gives userId.
        if (shareObject instanceof Tip) {
            return ((Tip) shareObject).getId();
        } else if (shareObject instanceof Venue) {
            return ((Venue) shareObject).getId();
        } else if (shareObject instanceof Share) {
            Share share = (Share) shareObject;
            if (share.getTip() != null) {
                return share.getTip().getId();
            } else if (share.getAssociatedVenue() != null) {
                return share.getAssociatedVenue().getId();
            }
        }
        return userId;
    }

    /** True when the current user has saved the venue or tip. */
    public static boolean isSaved(FoursquareBase item) {
        // getSaves gives null for anything that is not a tip or venue, and that null is what
        // isSelfSaved receives.
        return VenueUtils.isSelfSaved(getSaves(item));
    }

    /** Flips the current user's save of the tip locally; returns the new state. */
    public static boolean toggleSaved(Tip tip) {
        // The new state is worked out from the current one before anything changes. A missing
        // saves group is created first, so setSelfSaved always gets a non-null group.
        boolean saved = !isSaved(tip);
        if (tip.getSaves() == null) {
            tip.setSaves(new Groups<Share>());
        }
        Share share = new Share();
        share.setType(Share.Type.TIP);
        share.setTip(tip);
        VenueUtils.setSelfSaved(tip.getSaves(), share, saved);
        return saved;
    }

    /**
     * Only tips and venues have saves; any other type gives null.
     */
    static Groups<Share> getSaves(FoursquareBase item) {
        if (item instanceof Tip) {
            return ((Tip) item).getSaves();
        } else if (item instanceof Venue) {
            return ((Venue) item).getSaves();
        }
        return null;
    }

    /** The options list for one entity. */
    public static class OptionsDialogFragment extends DialogFragment {

        private static final String ARG_ITEM = "item";
        private static final String ARG_VIEW_CONSTANT = "viewConstant";

        public static OptionsDialogFragment newInstance(FoursquareBase item, String viewConstant) {
            Bundle args = new Bundle();
            args.putParcelable(ARG_ITEM, item);
            args.putString(ARG_VIEW_CONSTANT, viewConstant);
            OptionsDialogFragment fragment = new OptionsDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final FoursquareBase item = getArguments().getParcelable(ARG_ITEM);
            final String viewConstant = getArguments().getString(ARG_VIEW_CONSTANT);
            // Only venues and tips get a save row; lists do not.
            final boolean canSave = item instanceof Venue || item instanceof Tip;
            final boolean saved = isSaved(item);

            // The item order fixes the click indexes: 0 is share, 1 is save or unsave when
            // canSave, and the last is add to list. For a list there are two items, so index 1 is
            // add to list.
            List<String> options = new ArrayList<>();
            options.add(getString(R.string.share));
            if (canSave) {
                options.add(getString(saved ? R.string.unsave : R.string.save));
            }
            options.add(getString(R.string.add_to_list_option));

            return new AlertDialog.Builder(getActivity())
                    .setItems(options.toArray(new String[options.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The fragment manager is fetched when the item is clicked rather than
                            // when the dialog is built.
                            FragmentManager fm = getFragmentManager();
                            if (which == 0) {
                                showShareDialog(fm, item, viewConstant);
                            } else if (canSave && which == 1) {
                                if (item instanceof Tip) {
                                    // The tip is flipped locally first, then the server is sent
                                    // the opposite of the state read when the dialog was built.
                                    toggleSaved((Tip) item);
                                    ApiClient.get().submit(new FoursquareApi.ShareSaveRequest((Tip) item, !saved));
                                } else {
                                    // A venue's save is handed to VenueUtils without a local
                                    // toggle here.
                                    VenueUtils.markSaved((Venue) item, !saved);
                                }
                            } else {
                                EditListDialogFragment.newInstance(item).show(fm, EditListDialogFragment.TAG);
                            }
                        }
                    })
                    .create();
        }
    }
}
