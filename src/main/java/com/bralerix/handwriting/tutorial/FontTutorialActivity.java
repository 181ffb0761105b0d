package com.bralerix.handwriting.tutorial;

import android.animation.Animator;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import base.BindingActivity;

import com.chartboost.heliumsdk.impl.at5;
import com.chartboost.heliumsdk.impl.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import com.chartboost.heliumsdk.impl.nd5;
import com.chartboost.heliumsdk.impl.pv1;
import com.chartboost.heliumsdk.impl.uh0;
import com.bralerix.app.track.TrackSpec;
import com.qisiemoji.inputmethod.databinding.ActivityFontTutorialBinding;

public final class FontTutorialActivity extends BindingActivity<ActivityFontTutorialBinding> {

    private final TrackSpec track = new TrackSpec();

    /**
     * The loading bar hides on start, cancel or end, so it goes once playback begins or stops
     * early. Repeats leave it unchanged.
     */
    private final Animator.AnimatorListener animeListener = new Animator.AnimatorListener() {
        public void onAnimationCancel(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
            hideLoadingView();
        }

        public void onAnimationEnd(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
            hideLoadingView();
        }

        public void onAnimationRepeat(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
        }

        public void onAnimationStart(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
            hideLoadingView();
        }
    };

    public boolean getHasDefaultStatusBar() {
        return false;
    }

    protected ActivityFontTutorialBinding getViewBinding() {
        // Inflated with no parent and not attached, so no parent layout params are applied.
        ActivityFontTutorialBinding inflate = ActivityFontTutorialBinding.inflate(getLayoutInflater(), (ViewGroup) null, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater, null, false)");
        return inflate;
    }

    private final void hideLoadingView() {
        ProgressBar progressBar = ((ActivityFontTutorialBinding) getBinding()).loadingBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "binding.loadingBar");
        ViewUtils.gone(progressBar);
    }

    protected void initObservers() {
        super.initObservers();
        uh0.a.c(this);
        ((ActivityFontTutorialBinding) getBinding()).ivBack.setOnClickListener((view) -> {
            finish();
            pv1.a.s(track);
        });
        ((ActivityFontTutorialBinding) getBinding()).tvCreateNow.setOnClickListener((view) -> {
            finish();
            pv1.a.r(track);
        });
    }

    protected void initViews() {
        super.initViews();
        nd5.f(this);
        Intent intent = getIntent();
        // No intent means a null spec. track is set up before the show event below is sent.
        TrackSpec trackSpec = intent != null ? at5.h(intent) : null;
        at5.e(track, trackSpec);
        ((ActivityFontTutorialBinding) getBinding()).tutorialLottie.addAnimatorListener(animeListener);
        pv1.a.t(track);
    }
}
