/*
 * Shows one ad as a card with an icon, title, body and action button, plus an optional cover photo
 * and an optional video played through ExoPlayer. setAd resets every child view, loads the images
 * with Glide and, when the ad has a video, builds a new player that starts at the ad's saved
 * position. The stored ad and callback let onAttachedToWindow bind the same ad again. Taps on the
 * cover, the play icon or the video overlay go through togglePlayback, which either resumes the
 * player or pauses it through updateVideoState. updateVideoState picks whether the cover or the
 * video surface shows and reports duration and position to the Callback; when the video view
 * detaches, its player is paused, stopped and released.
 */
package com.ixtaren.common.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.util.Branding;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Video;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * A view that displays an image ad, optionally with a cover photo and a playable video.
 */
public final class FoursquareAdView extends FrameLayout {

    public static final Companion Companion = new Companion();

    /**
     * Hooks for the host: onVideoProgress gets the duration, current position (ExoPlayer
     * milliseconds) and end flag from updateVideoState, and onVideoResumed fires from resumeVideo.
     */
    public interface Callback {
        void onAdAttached(View adView, ImageAd imageAd);

        void onVideoProgress(ImageAd imageAd, long duration, long current, boolean reachedEnd);

        void onVideoResumed(ImageAd imageAd);
    }


    /**
     * Builds both listeners once, so setAd can remove and re-add the same instances instead of
     * stacking copies on the player and the video view.
     */
    public FoursquareAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        ViewExtensions.inflateLayout(this, R.layout.view_foursquare_ad);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.generic_overlay_selector));
        this.attachListener = new OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View view) {
            }

            // updateVideoState runs first, while the player is still live, so the pause and the
            // progress report read its real position before stop and release.
            public void onViewDetachedFromWindow(View view) {
                FoursquareAdView.this.updateVideoState();
                SimpleExoPlayer player = FoursquareAdView.this.player;
                if (player != null) {
                    player.stop();
                }
                SimpleExoPlayer player2 = FoursquareAdView.this.player;
                if (player2 != null) {
                    player2.release();
                }
            }
        };
        this.playerListener = new ExoPlayer.EventListener() {
            public void onTimelineChanged(Timeline timeline, Object manifest) {
            }

            public void onLoadingChanged(boolean isLoading) {
            }

            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 4 is the ended state: rewind to the start
                if (playbackState == 4) {
                    // At the end, position equals duration, so updateVideoState reports reachedEnd
                    // as true and shows the cover before the player rewinds to 0.
                    FoursquareAdView.this.updateVideoState();
                    SimpleExoPlayer player = FoursquareAdView.this.player;
                    if (player != null) {
                        player.seekTo(0L);
                    }
                }
            }

            public void onPositionDiscontinuity() {
            }

            public void onRepeatModeChanged(int repeatMode) {
            }

            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
            }

            public void onPlayerError(ExoPlaybackException error) {
            }

            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }
        };
    }

    public FoursquareAdView(Context context) {
        this(context, null, 0);
    }

    public FoursquareAdView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Null until setAd gets an ad with a video; replaced on every setAd call.
     */
    private SimpleExoPlayer player;

    /**
     * Kept together with listener so onAttachedToWindow can bind the same ad again after a detach.
     */
    private ImageAd imageAd;

    private Callback listener;

    private final OnAttachStateChangeListener attachListener;

    private final ExoPlayer.EventListener playerListener;


    @Override
    protected void onAttachedToWindow() {
        // Detaching this view also detaches the video view, whose listener releases the player;
        // binding again here builds a new player at the ad's saved position.
        super.onAttachedToWindow();
        ImageAd imageAd = this.imageAd;
        Callback callback = this.listener;
        if (imageAd != null && callback != null) {
            setAd(imageAd, callback);
        }
    }



    public final void setAd(final ImageAd imageAd, final Callback callback) {
        this.imageAd = imageAd;
        this.listener = callback;
        // Releases any earlier player first, so this view holds at most one player at a time.
        SimpleExoPlayer oldPlayer = this.player;
        if (oldPlayer != null) {
            oldPlayer.stop();
            oldPlayer.release();
            this.player = null;
        }
        // Puts every media view back in its default state, because the view may be bound again
        // with a different ad; only the icon starts visible.
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.ivAdIcon), true);
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.exoVideoAd), false);
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.vExoPlayerTouchIntercept), false);
        RoundedCornerImageView adImage = (RoundedCornerImageView) _$_findCachedViewById(R.id.ivAdImage);
        ViewExtensions.setVisible((View) adImage, false);
        // Clears a handler left by an earlier video ad, so a photo-only cover does not react to
        // taps.
        adImage.setOnClickListener(null);
        adImage.setClickable(false);
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.ivVideoAdPlay), false);
        Glide.with(getContext()).load(imageAd.getPhoto()).dontAnimate().into((RoundedCornerImageView) _$_findCachedViewById(R.id.ivAdIcon));
        Photo coverPhoto = imageAd.getCoverPhoto();
        if (coverPhoto != null) {
            ViewExtensions.setVisible(_$_findCachedViewById(R.id.ivAdImage), true);
            // The ratio is set on the returned photo object before Glide loads it.
            coverPhoto.setCustomRatio(1.9108F);
            Glide.with(getContext()).load(coverPhoto).placeholder(R.color.fsSwarmGreyColor).dontAnimate().into((RoundedCornerImageView) _$_findCachedViewById(R.id.ivAdImage));
        }
        Video video = imageAd.getVideo();
        if (video != null) {
            ViewExtensions.setVisible(_$_findCachedViewById(R.id.exoVideoAd), true);
            ViewExtensions.setVisible(_$_findCachedViewById(R.id.vExoPlayerTouchIntercept), true);
            ViewExtensions.setVisible(_$_findCachedViewById(R.id.ivVideoAdPlay), true);
            // The same bandwidth meter drives adaptive track selection and, passed below as the
            // transfer listener, measures what the data source downloads.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory((BandwidthMeter) bandwidthMeter);
            SimpleExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), (TrackSelector) new DefaultTrackSelector((TrackSelection.Factory) trackSelectionFactory));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "Swarm"), (TransferListener) bandwidthMeter);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The handler and event listener are null, so load events from this source are not
            // reported anywhere.
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(video.getUrl()), (DataSource.Factory) dataSourceFactory, (ExtractorsFactory) extractorsFactory, null, null);
            // Seeking after prepare starts playback at the ad's saved position instead of at 0;
            // play-when-ready stays off until a tap calls resumeVideo.
            exoPlayer.prepare((MediaSource) mediaSource);
            exoPlayer.seekTo((long) imageAd.getVideoPosition());
            // Removing first keeps a single registration of the shared listener even if the same
            // instance were added before.
            exoPlayer.removeListener(this.playerListener);
            exoPlayer.addListener(this.playerListener);
            this.player = exoPlayer;
            ((SimpleExoPlayerView) _$_findCachedViewById(R.id.exoVideoAd)).setPlayer(this.player);
            ((SimpleExoPlayerView) _$_findCachedViewById(R.id.exoVideoAd)).removeOnAttachStateChangeListener(this.attachListener);
            ((SimpleExoPlayerView) _$_findCachedViewById(R.id.exoVideoAd)).addOnAttachStateChangeListener(this.attachListener);
            // The overlay, the cover and the play icon all route taps to the same toggle.
            _$_findCachedViewById(R.id.vExoPlayerTouchIntercept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    togglePlayback();
                }
            });
            // A saved position past 0 means the video has already been played, so the paused frame
            // shows instead of the cover.
            if (imageAd.getVideoPosition() > 0) {
                ViewExtensions.setVisible(_$_findCachedViewById(R.id.ivAdImage), false);
            }
            ((RoundedCornerImageView) _$_findCachedViewById(R.id.ivAdImage)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    togglePlayback();
                }
            });
            ((ImageView) _$_findCachedViewById(R.id.ivVideoAdPlay)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    togglePlayback();
                }
            });
        }
        ((TextView) _$_findCachedViewById(R.id.tvTitle)).setText((CharSequence) imageAd.getTitle());
        Branding.styleAdLogo((TextView) _$_findCachedViewById(R.id.tvAdLogo), getContext());
        ((TextView) _$_findCachedViewById(R.id.tvAdBody)).setText((CharSequence) imageAd.getSubtitle());
        TextView actionButton = (TextView) _$_findCachedViewById(R.id.tvActionButton);
        String buttonTextOverride = imageAd.getButtonTextOverride();
        // An empty override counts as missing: "" falls back to the learn-more string, while
        // "Shop" is used as given.
        String buttonText = buttonTextOverride != null ? (TextUtils.isEmpty(buttonTextOverride) ? null : buttonTextOverride) : null;
        actionButton.setText(buttonText != null ? buttonText : getContext().getText(R.string.learn_more));
        ((TextView) _$_findCachedViewById(R.id.tvActionButton)).setClickable(false);
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.flCoverImageContainer);
        // the cover container is shown only while any of its media views is visible
        boolean hasVisibleMedia = ViewExtensions.isVisible(_$_findCachedViewById(R.id.vExoPlayerTouchIntercept))
                || ViewExtensions.isVisible(_$_findCachedViewById(R.id.ivAdImage))
                || ViewExtensions.isVisible(_$_findCachedViewById(R.id.ivVideoAdPlay))
                || ViewExtensions.isVisible(_$_findCachedViewById(R.id.exoVideoAd));
        // With no cover and no video, all four media views are hidden, so the whole container
        // collapses.
        ViewExtensions.setVisible(frameLayout, hasVisibleMedia);
        // Registers a listener built from a function that reports onAdAttached with this view and
        // the ad.
        addOnAttachStateChangeListener((OnAttachStateChangeListener) new AttachStateListener((Function0<Unit>) new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (callback != null) {
                    callback.onAdAttached(FoursquareAdView.this, imageAd);
                }
                return Unit.INSTANCE;
            }
        }));
    }

    /**
     * Play-when-ready serves as the playing flag; with no player it is false, so the tap goes to
     * resumeVideo, which then only changes visibility and notifies the callback.
     */
    private final void togglePlayback() {
        SimpleExoPlayer player = this.player;
        boolean isPlaying = false;
        if (player != null) {
            isPlaying = player.getPlayWhenReady();
        }
        if (isPlaying) {
            updateVideoState();
        } else {
            resumeVideo();
        }
    }

    /**
     * Shows the live video surface and hides the cover and play icon, then reports the resume only
     * if both an ad and a callback are set.
     */
    private final void resumeVideo() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.exoVideoAd), true);
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.vExoPlayerTouchIntercept), true);
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.ivAdImage), false);
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.ivVideoAdPlay), false);
        Callback callback = this.listener;
        ImageAd imageAd = this.imageAd;
        if (callback != null && imageAd != null) {
            callback.onVideoResumed(imageAd);
        }
    }

    /**
     * Pauses rather than only refreshing: play-when-ready is cleared before the position is read,
     * so the position reported is where playback stopped.
     */
    public final void updateVideoState() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        SimpleExoPlayer player2 = this.player;
        Long currentPosition = player2 != null ? Long.valueOf(player2.getCurrentPosition()) : null;
        SimpleExoPlayer player3 = this.player;
        boolean showCover = true;
        // The Long values are compared with areEqual, so without a player both sides are null and
        // reachedEnd comes out true.
        boolean reachedEnd = Intrinsics.areEqual(currentPosition, player3 != null ? Long.valueOf(player3.getDuration()) : null);
        SimpleExoPlayer player4 = this.player;
        // The cover shows at position 0, at the end, or with no player; for example 5000 of 30000
        // leaves the paused video visible with the play icon over it.
        if (!(player4 != null && player4.getCurrentPosition() == 0) && !reachedEnd) {
            showCover = false;
        }
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.exoVideoAd), !showCover);
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.vExoPlayerTouchIntercept), showCover ^ true);
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.ivAdImage), showCover);
        // The play icon shows in every paused state, whether the cover or the paused frame is
        // visible.
        ViewExtensions.setVisible(_$_findCachedViewById(R.id.ivVideoAdPlay), true);
        Callback callback = this.listener;
        ImageAd imageAd = this.imageAd;
        SimpleExoPlayer player5 = this.player;
        // No report without a player, so the null-player case above never reaches the callback.
        if (callback != null && imageAd != null && player5 != null) {
            callback.onVideoProgress(imageAd, player5.getDuration(), player5.getCurrentPosition(), reachedEnd);
        }
    }

    /**
     * Maps view ids to views found under this layout; created on first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * Looks each id up once and caches the result; a null result is cached too, but since get then
     * returns null, findViewById runs again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
