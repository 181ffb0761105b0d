/*
 * Shows the font tutorial screen: an animation view with a loading bar over it, a back button and
 * a create-now button. initViews copies the tracking spec from the launching intent into the track
 * field, attaches the animator listener and reports the show event. initObservers wires both
 * buttons to close the screen and report their own event with that same track. The loading bar is
 * hidden as soon as the animation starts, ends or is cancelled, so it stays visible only until the
 * animation begins.
 */
package com.bralerix.handwriting.tutorial;

import android.animation.Animator;
import android.content.Intent;

import base.BindingActivity;

import com.chartboost.heliumsdk.impl.FontTutorialEvents;
import com.chartboost.heliumsdk.impl.HandwritingFlow;
import com.chartboost.heliumsdk.impl.StatusBarUtils;
import com.chartboost.heliumsdk.impl.TrackSpecHelper;
import com.chartboost.heliumsdk.impl.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import com.bralerix.app.track.TrackSpec;
import com.qisiemoji.inputmethod.databinding.ActivityFontTutorialBinding;

public final class FontTutorialActivity extends BindingActivity<ActivityFontTutorialBinding> {

    /**
     * Created here so the copy in initViews has a target. The same instance is then passed to
     * every event report, including those from the click handlers.
     */
    private final TrackSpec track = new TrackSpec();

    private final Animator.AnimatorListener animeListener = new Animator.AnimatorListener() {
        public void onAnimationCancel(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
            hideLoadingView();
        }

        public void onAnimationEnd(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
            hideLoadingView();
        }

        // Repeat leaves the bar alone, since start has already hidden it.
        public void onAnimationRepeat(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
        }

        public void onAnimationStart(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
            hideLoadingView();
        }
    };

    /**
     * Returns false. initViews makes the status bar transparent itself.
     */
    public boolean getHasDefaultStatusBar() {
        return false;
    }

    protected ActivityFontTutorialBinding getViewBinding() {
        // Inflated without a parent and not attached; the base class takes the binding from here.
        return ActivityFontTutorialBinding.inflate(getLayoutInflater(), null, false);
    }

    private final void hideLoadingView() {
        ViewUtils.gone(getBinding().loadingBar);
    }

    protected void initObservers() {
        super.initObservers();
        HandwritingFlow.onScreenCreated(this);
        getBinding().ivBack.setOnClickListener((view) -> {
            finish();
            FontTutorialEvents.reportBack(track);
        });
        // Create now only closes this screen, like back; the two differ only in the event they
        // report.
        getBinding().tvCreateNow.setOnClickListener((view) -> {
            finish();
            FontTutorialEvents.reportCreate(track);
        });
    }

    protected void initViews() {
        super.initViews();
        StatusBarUtils.makeTransparent(this);
        Intent intent = getIntent();
        // A null intent gives a null spec to copy from, leaving track as it was created.
        TrackSpec trackSpec = intent != null ? TrackSpecHelper.fromIntent(intent) : null;
        TrackSpecHelper.copy(track, trackSpec);
        getBinding().tutorialLottie.addAnimatorListener(animeListener);
        FontTutorialEvents.reportShow(track);
    }
}
