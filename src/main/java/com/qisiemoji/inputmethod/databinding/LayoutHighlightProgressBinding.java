/*
 * Wraps an already inflated progress include, found by its parent binding, and looks up its
 * progress text and download bar once by id. It offers bind only, with no inflate.
 */
package com.qisiemoji.inputmethod.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binding of layout_highlight_progress.xml, the unlock sheet's progress include. */
public final class LayoutHighlightProgressBinding implements ViewBinding {
    private final View rootView;
    public final TextView progressText;
    public final ProgressBar progressDownload;

    private LayoutHighlightProgressBinding(View view) {
        rootView = view;
        // Lookups search only view and its descendants, so the same ids elsewhere in the dialog
        // are not matched.
        progressText = view.findViewById(R.id.progress_text);
        progressDownload = view.findViewById(R.id.progress_download);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutHighlightProgressBinding bind(View view) {
        return new LayoutHighlightProgressBinding(view);
    }
}
