/*
 * Binds dialog_highlight_unlock.xml to typed fields. Both inflate and bind reach the constructor.
 * It looks up the list, the download and ok buttons, the unlock group, the next and vip controls,
 * the state icon and the title once by id. It also wraps the progress include in its own
 * LayoutHighlightProgressBinding.
 */
package com.qisiemoji.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bralerix.app.ui.ins.unlock.UnlockNextView;
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binding of dialog_highlight_unlock.xml, in the generated shape. */
public final class DialogHighlightUnlockBinding implements ViewBinding {
    private final View rootView;
    public final LayoutHighlightProgressBinding proDownload;
    public final RecyclerView recyclerList;
    public final TextView btnDownload;
    public final TextView btnOk;
    public final ViewGroup llUnlockGroup;
    public final UnlockNextView llUnlockNext;
    public final View llUnlockVip;
    public final ImageView ivUnlockState;
    public final TextView tvUnlockTitle;

    private DialogHighlightUnlockBinding(View view) {
        rootView = view;
        // The include's root carries the id pro_download, and the nested binding looks up the
        // progress text and bar inside it. A layout without that id passes null, and the nested
        // constructor then fails on it.
        proDownload = LayoutHighlightProgressBinding.bind(view.findViewById(R.id.pro_download));
        recyclerList = view.findViewById(R.id.recycler_list);
        btnDownload = view.findViewById(R.id.btn_download);
        btnOk = view.findViewById(R.id.btn_ok);
        llUnlockGroup = view.findViewById(R.id.ll_unlock_group);
        llUnlockNext = view.findViewById(R.id.ll_unlock_next);
        llUnlockVip = view.findViewById(R.id.ll_unlock_vip);
        ivUnlockState = view.findViewById(R.id.iv_unlock_state);
        tvUnlockTitle = view.findViewById(R.id.tv_unlock_title);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialogHighlightUnlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent without attaching; a true attachToParent adds the view
        // afterwards and needs a non-null parent.
        View view = inflater.inflate(R.layout.dialog_highlight_unlock, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static DialogHighlightUnlockBinding bind(View view) {
        // Any root View is accepted, since the root field is a plain View and no cast is made.
        return new DialogHighlightUnlockBinding(view);
    }
}
