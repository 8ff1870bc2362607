/*
 * Plays a timed onboarding animation on a portrait-locked screen. The user's photo or profile
 * image pulses while a field of small icons pops in. The icons then fly into an icon inside a fake
 * action bar, and a checkmark and a watermelon image replace the avatar before they shrink away
 * with the copy text. The lifecycle methods cache the layout's views, load the avatar and register
 * a layout listener on each resume. assertUiReady starts every animation group at once, and each
 * group then waits on its own start delay counted from that call, so the order between groups
 * rests on those millisecond constants and one AnimatorSet.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.core.fragments.BaseFragment;
import com.ixtaren.common.user.CurrentUserHolder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.AppPrefs;
import com.teltania.foursquared.util.ActivityUtils;
import com.teltania.foursquared.widget.UserImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Holds only view references looked up in onViewCreated; they are null until then, so ensureUi and
 * the animation methods must run after it.
 */
public class PersonalizingAnimationFragment extends BaseFragment {

    public static final String TAG = PersonalizingAnimationFragment.class.getSimpleName();

    /**
     * Top-left offsets in dp, relative to iconsContainer, for the icons of
     * R.array.personalization_icons; entry i places icon i, so that resource array must not be
     * longer than this table or animateIcons throws ArrayIndexOutOfBoundsException.
     */
    private static final Point[] iconPositions = new Point[]{new Point(128, 116),
                    new Point(109, 80),
                    new Point(71, 28),
                    new Point(54, 13),
                    new Point(86, 94),
                    new Point(101, 127),
                    new Point(75, 113),
                    new Point(29, 121),
                    new Point(165, 27),
                    new Point(114, 203),
                    new Point(85, 199),
                    new Point(156, 100),
                    new Point(111, 150),
                    new Point(68, 178),
                    new Point(170, 84),
                    new Point(137, 67),
                    new Point(5, 134),
                    new Point(0, 96),
                    new Point(71, 2),
                    new Point(60, 194),
                    new Point(171, 113),
                    new Point(40, 75),
                    new Point(131, 46),
                    new Point(123, 5),
                    new Point(29, 27),
                    new Point(81, 141),
                    new Point(1, 68),
                    new Point(171, 52),
                    new Point(25, 99),
                    new Point(191, 87),
                    new Point(140, 182),
                    new Point(5, 119),
                    new Point(25, 166),
                    new Point(11, 44),
                    new Point(43, 174),
                    new Point(102, 27),
                    new Point(31, 144),
                    new Point(19, 81),
                    new Point(96, 53),
                    new Point(177, 151),
                    new Point(55, 124),
                    new Point(111, 173),
                    new Point(99, 0),
                    new Point(133, 155),
                    new Point(118, 61),
                    new Point(49, 142),
                    new Point(149, 42),
                    new Point(22, 62),
                    new Point(123, 106),
                    new Point(91, 73),
                    new Point(165, 165),
                    new Point(48, 98),
                    new Point(88, 168),
                    new Point(72, 55),
                    new Point(138, 62),
                    new Point(60, 64),
                    new Point(48, 52),
                    new Point(162, 146),
                    new Point(190, 133)};

    private FrameLayout iconsContainer;
    private UserImageView avatarView;
    private ImageView personalizeIconView;
    private TextView copyView;
    private LinearLayout fakeActionBar;
    private UserImageView watermelonView;
    private ImageView checkmarkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareActivity(getActivity());
        // Locks the host activity, not only this fragment, to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personalizing_animation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each cast must match the view type declared in fragment_personalizing_animation, or a
        // ClassCastException is thrown here.
        iconsContainer = (FrameLayout) view.findViewById(R.id.iconsContainer);
        avatarView = (UserImageView) view.findViewById(R.id.ivUserAvatar);
        personalizeIconView = (ImageView) view.findViewById(R.id.personalizeIcon);
        copyView = (TextView) view.findViewById(R.id.copy);
        fakeActionBar = (LinearLayout) view.findViewById(R.id.fakeActionBar);
        watermelonView = (UserImageView) view.findViewById(R.id.ivWatermelon);
        checkmarkView = (ImageView) view.findViewById(R.id.ivCheckmark);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureUiSafely();
    }

    @Override
    public void ensureUi() {
        super.ensureUi();
        // With a saved photo path, the file is decoded and center-cropped to a square of
        // photo_width_height pixels; otherwise the current user's image is shown.
        if (AppPrefs.getInstance().hasPhotoPath()) {
            Bitmap bmp = BitmapFactory.decodeFile(AppPrefs.getInstance().getPhotoPath());
            int widthHeight =
                            getResources().getDimensionPixelSize(R.dimen.photo_width_height);
            avatarView.setImageBitmap(
                ThumbnailUtils.extractThumbnail(bmp, widthHeight, widthHeight));
        } else {
            avatarView.setUser(CurrentUserHolder.getInstance().getUser());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView().getViewTreeObserver() != null) {
            // A new AvatarLayoutListener, holding a reference to this fragment, is added on every
            // resume.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new AvatarLayoutListener(this));
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Starts all animations at once, with delays counted from this moment: icons pop in from 1200
     * ms, the action bar slides down at 3400 ms, icons fly from 3800 ms, the personalize icon
     * bounces from 4000 ms, and copy, watermelon and checkmark go away at 5600 ms.
     */
    final void assertUiReady() {
        animateIcons();

        animateActionBarAndPersonalizeIcon();
        animateAvatarAndCheckmark();
        fadeOutCopy();

        // delay after finishing
        final Handler dismissHandler = new Handler();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread; the runner fires 6200 ms after the call.
        dismissHandler.postDelayed(new DelayedAnimationRunner(this), 3200 + 3000);
    }

    // Primary animation

    private void animateIcons() {
        // This single LayoutParams object, with wrap_content on both sides, is passed for every
        // icon added below.
        final FrameLayout.LayoutParams l =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
        final Random r = new Random();
        final TypedArray iconResources =
                        getResources().obtainTypedArray(R.array.personalization_icons);
        final List<ImageView> icons = new ArrayList<ImageView>();
        for (int i = 0; i < iconResources.length(); i++) {
            ImageView icon = new ImageView(getActivity());
            icon.setBackgroundResource(iconResources.getResourceId(i, -1));
            Point absPosition = iconPositions[i];
            // Stored positions are in dp and are converted with the display density; at a density
            // of 2 the point (128, 116) lands at 256 by 232 px inside the container.
            icon.setX(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, absPosition.x, getResources().getDisplayMetrics()));
            icon.setY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, absPosition.y, getResources().getDisplayMetrics()));
            // Icons start at scale 0 and grow to 1, overshooting slightly before they settle.
            icon.setScaleX(0.0f);
            icon.setScaleY(0.0f);
            // Index 0 puts each new icon beneath the ones already added, so earlier icons draw on
            // top.
            iconsContainer.addView(icon, 0, l);
            icons.add(icon);

            final ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(icon,
                            PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.0f));
            iconAnimator.setInterpolator(new OvershootInterpolator());
            // nextInt(1800) yields 0 to 1799, so pop-ins start between 1200 and 2999 ms and, at
            // 400 ms each, finish before the action bar moves at 3400 ms.
            iconAnimator.setStartDelay(1200 + r.nextInt(1800));
            iconAnimator.setDuration(400);
            iconAnimator.start();
        }
        // The TypedArray must be recycled only after the last getResourceId call.
        iconResources.recycle();

        // Animate the icons into the personalize icon
        int[] iconLocation = new int[2];
        int[] avatarLocation = new int[2];
        iconsContainer.getLocationInWindow(iconLocation);
        personalizeIconView.getLocationInWindow(avatarLocation);

        // Icon x and y are relative to iconsContainer, so the target is the personalize icon's
        // window position minus the container's; with the container at (0, 300) and the
        // personalize icon at (40, 100), every icon's top-left corner flies to (40, -200).
        final float destRelX = avatarLocation[0] - iconLocation[0];
        final float destRelY = avatarLocation[1] - iconLocation[1];

        // order the icons before they fly
        Collections.sort(icons, new IconDistanceComparator(this, avatarLocation, iconLocation));
        // stagger icons flying
        long startDelay = 3800;
        // Icon n, counted from 0, starts flying at 3800 + 20n ms and takes 800 ms, so the first
        // reaches the target at 4600 ms.
        for (final ImageView icon : icons) {
            final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(icon,
                            PropertyValuesHolder.ofFloat("x", destRelX),
                            PropertyValuesHolder.ofFloat("y", destRelY));
            // Each animator gets its own listener bound to the icon it moves.
            animator.addListener(new IconAnimatorListener(this, icon));
            animator.setDuration(800);
            animator.setStartDelay(startDelay);
            animator.start();
            startDelay += 20;
        }
    }

    private void animateActionBarAndPersonalizeIcon() {
        final float actionBarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

        // Both views begin one action-bar height above their place and slide back to 0; the bar
        // moves from 3400 ms and the icon 200 ms later, each for 600 ms, so both settle by 4200
        // ms.
        personalizeIconView.setTranslationY(-actionBarHeight);
        fakeActionBar.setTranslationY(-actionBarHeight);
        final ObjectAnimator actionbarAnimator = ObjectAnimator.ofFloat(fakeActionBar, "translationY", 0.0f);
        actionbarAnimator.setStartDelay(3400);
        actionbarAnimator.setDuration(600);
        actionbarAnimator.start();

        final ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(personalizeIconView, "translationY", 0.0f);
        iconAnimator.setStartDelay(3600);
        iconAnimator.setDuration(600);
        iconAnimator.start();

        // animate the bounce
        float numberOfBounces = 7;
        // Seven bounces give 14 keyframes; the count stays even so the i + 1 write in the loop
        // stays in bounds.
        int keyFrames = 2 * ((int) numberOfBounces);
        float[] transitionScaleValues = new float[keyFrames];
        for (int i = 0; i < keyFrames; i += 2) {
            // Even slots grow by 0.04 per index and odd slots return to 1, giving 1.0, 1.0, 1.08,
            // 1.0, 1.16, 1.0 up to 1.48, 1.0; the first pair is flat because i starts at 0.
            transitionScaleValues[i] = 1.0f + ((float) i * 0.04f);
            transitionScaleValues[i + 1] = 1.0f;
        }
        PropertyValuesHolder transitionScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", transitionScaleValues);
        PropertyValuesHolder transitionScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", transitionScaleValues);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(personalizeIconView, transitionScaleXHolder, transitionScaleYHolder);
        // The 14 values span 13 intervals over 1800 ms, about 138 ms each, running from 4000 to
        // 5800 ms while the flying icons arrive.
        animator.setDuration(1800);
        animator.setStartDelay(4000);
        animator.start();
    }

    private void animateAvatarAndCheckmark() {
        PropertyValuesHolder avatarScaleX =
                        PropertyValuesHolder.ofFloat("scaleX", 1.05f);
        PropertyValuesHolder avatarScaleY =
                        PropertyValuesHolder.ofFloat("scaleY", 1.05f);
        ObjectAnimator avatarAnimator =
                        ObjectAnimator.ofPropertyValuesHolder(avatarView, avatarScaleX,
                                        avatarScaleY);
        avatarAnimator.setDuration(3000);
        // CycleInterpolator(2) runs progress through two sine periods, so from a scale of 1 the
        // avatar swings 1, 1.05, 1, 0.95, 1 twice over 3000 ms and ends where it began.
        avatarAnimator.setInterpolator(new CycleInterpolator(2.0f));

        final ObjectAnimator avatarAlphaAnimator = ObjectAnimator.ofFloat(avatarView, "alpha", 0.0f);
        avatarAlphaAnimator.setDuration(600);
        final ObjectAnimator checkmarkAlphaAnimator = ObjectAnimator.ofFloat(checkmarkView, "alpha", 1.0f);
        // No duration is set for the watermelon fade-in, so it uses the animator default.
        final ObjectAnimator watermelonAlphaAnimator = ObjectAnimator.ofFloat(watermelonView, "alpha", 1.0f);
        checkmarkAlphaAnimator.setDuration(600);

        AnimatorSet checkmarkAnimator = new AnimatorSet();
        // before() makes the avatar fade wait until the pulse ends at 3000 ms; playTogether then
        // ties the watermelon and checkmark fade-ins to that same start, so the avatar is swapped
        // for them by 3600 ms.
        checkmarkAnimator.play(avatarAnimator).before(avatarAlphaAnimator);
        checkmarkAnimator.playTogether(avatarAlphaAnimator, watermelonAlphaAnimator, checkmarkAlphaAnimator);
        checkmarkAnimator.start();

        // shrink the watermelon and checkmark away after some time
        PropertyValuesHolder fadeoutScaleX =
                        PropertyValuesHolder.ofFloat("scaleX", 0.0f);
        PropertyValuesHolder fadeoutScaleY =
                        PropertyValuesHolder.ofFloat("scaleY", 0.0f);
        final ObjectAnimator watermelonAnimation =
                        ObjectAnimator.ofPropertyValuesHolder(watermelonView, fadeoutScaleX,
                                        fadeoutScaleY);
        final ObjectAnimator checkmarkAnimation =
                        ObjectAnimator.ofPropertyValuesHolder(checkmarkView, fadeoutScaleX,
                                        fadeoutScaleY);
        // Both shrink from 5600 ms, when the copy also fades, using the default duration.
        watermelonAnimation.setStartDelay(5600);
        checkmarkAnimation.setStartDelay(5600);
        watermelonAnimation.start();
        checkmarkAnimation.start();
    }

    private void fadeOutCopy() {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(copyView, "alpha",
                        0.0f);
        // Starts together with the watermelon and checkmark shrink, so the screen empties at once
        // before the delayed runner fires.
        animator.setStartDelay(5600);
        animator.start();
    }
}
