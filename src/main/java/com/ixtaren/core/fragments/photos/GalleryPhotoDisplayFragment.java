/*
 * Shows one gallery photo. newInstance fills private fields directly rather than fragment
 * arguments, and the no-argument constructor leaves them all unset. The thumbnail rectangle and
 * the caption value come from the gallery's arguments bundle and are used only when hasSourceRect
 * is true. The enter animation runs only for the photo whose id matches the clicked id.
 */
package com.ixtaren.core.fragments.photos;

import android.graphics.Rect;
import android.os.Bundle;

import com.ixtaren.lib.types.Photo;

public class GalleryPhotoDisplayFragment extends PhotoDisplayFragment {
	
	public static GalleryPhotoDisplayFragment newInstance(
			boolean hasSourceRect,
			String functionalName, 
			Bundle argsBundle,
			Photo photo,
			PhotoChrome controller,
			PhotoDisplayListener listener) {
		GalleryPhotoDisplayFragment fragment = new GalleryPhotoDisplayFragment();
		fragment.hasSourceRect = hasSourceRect;
		fragment.title = functionalName;
		fragment.arguments = argsBundle;
		fragment.photo = photo;
		fragment.controller = controller;
		fragment.callbacks = listener;
		return fragment;
	}

	/* identifies this instance */
	private String title;
	
	/* has a source rect */
	private boolean hasSourceRect;
	
	/* arguments bundle used for the source rect and clicked photo */
	private Bundle arguments;
	
	/* photo for source rect references */
	private Photo photo;
	
	/* communicates photo status to above */
	private PhotoChrome controller;
	
	/* optional display listener */
	private PhotoDisplayListener callbacks;
	
	/* does nothing */
	public GalleryPhotoDisplayFragment() {
		super();
	}

	@Override
	protected String assertUiReady() {
		return title;
	}

	@Override
	protected void assertEnsureUi() {
		// Refreshes the shared chrome first, then tells the optional listener the photo was
		// displayed and is ready, in that order.
		controller.refresh();
		if (callbacks != null) {
			callbacks.onPhotoDisplayed();
			callbacks.onPhotoReady();
		}
	}

	@Override
	protected Rect getThumbnailRect() {
		// Null means there is no source rectangle; otherwise a new one is built from the four POS
		// extras on each call, with any missing extra read as 0.
		Rect result = null;
		if (hasSourceRect) {
			result = new Rect();
			result.left = arguments.getInt(AbsPhotoGalleryFragment.INTENT_EXTRA_POS_LEFT);
			result.top = arguments.getInt(AbsPhotoGalleryFragment.INTENT_EXTRA_POS_TOP);
			result.right = arguments.getInt(AbsPhotoGalleryFragment.INTENT_EXTRA_POS_RIGHT);
			result.bottom = arguments.getInt(AbsPhotoGalleryFragment.INTENT_EXTRA_POS_BOTTOM);
		}
		return result;
	}
	
	@Override
	protected String getCaption() {
		// Returns the clicked photo URL extra when a source rectangle exists, and null otherwise.
		return hasSourceRect ? arguments.getString(AbsPhotoGalleryFragment.INTENT_EXTRA_CLICKED_PHOTO_URL) : null;
	}
	
	@Override
	protected boolean shouldAnimateEnter() {
		// Requires photo and arguments to be set; a missing clicked id compares as unequal, so no
		// enter animation runs.
		String id = arguments.getString(AbsPhotoGalleryFragment.INTENT_EXTRA_CLICKED_PHOTO_ID);
		return photo.getId().equals(id);
	}
}
