/*
 * Binds activity_font_tutorial.xml to typed fields. Both inflate and bind end in the constructor,
 * which looks up the back button, loading bar, create-now text and Lottie animation once by id.
 */
package com.qisiemoji.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** View binding of activity_font_tutorial.xml. */
public final class ActivityFontTutorialBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivBack;
    public final ProgressBar loadingBar;
    public final TextView tvCreateNow;
    public final LottieAnimationView tutorialLottie;

    /**
     * Each lookup runs once here; an id absent from the layout leaves its field null.
     */
    private ActivityFontTutorialBinding(FrameLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        tvCreateNow = rootView.findViewById(R.id.tv_create_now);
        tutorialLottie = rootView.findViewById(R.id.tutorial_lottie);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityFontTutorialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root parent's layout params without attaching it. A
        // true attachToParent then adds the root by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_font_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFontTutorialBinding bind(View rootView) {
        // A root that is not a FrameLayout throws ClassCastException here.
        return new ActivityFontTutorialBinding((FrameLayout) rootView);
    }
}
