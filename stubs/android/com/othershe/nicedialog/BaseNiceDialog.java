// Stand-in for NiceDialog's BaseNiceDialog (com.othershe.nicedialog): a DialogFragment that shows a layout and runs its convert listener
package com.othershe.nicedialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseNiceDialog extends DialogFragment {

    private static final String LAYOUT = "layout_id", BOTTOM = "show_bottom", OUT_CANCEL = "out_cancel", LISTENER = "listener";

    private int layoutId;
    private ViewConvertListener convertListener;
    private boolean showBottom;
    private boolean outCancel = true;
    private ViewGroup.LayoutParams rootParams;

    public BaseNiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public BaseNiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    /** Shows the dialog at the bottom, full width. */
    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /** Whether a touch outside (or back) closes the dialog. */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        show(manager, String.valueOf(System.identityHashCode(this)));
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt(LAYOUT);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(OUT_CANCEL);
            convertListener = savedInstanceState.getParcelable(LISTENER);
        }
        setCancelable(outCancel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, new FrameLayout(inflater.getContext()), false);
        rootParams = view.getLayoutParams();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (convertListener != null) {
            convertListener.convertView(new ViewHolder(view), this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // NiceDialog's own BaseNiceDialog sizes the window from its width, height and margin
        // settings (by default the screen width less twice the margin, and a wrap-content height),
        // while this stub copies the width and height of the layout root's params.
        WindowManager.LayoutParams params = window.getAttributes();
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            params.width = rootParams.width;
        }
        params.height = rootParams.height;
        window.setAttributes(params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAYOUT, layoutId);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(OUT_CANCEL, outCancel);
        outState.putParcelable(LISTENER, convertListener);
    }
}
