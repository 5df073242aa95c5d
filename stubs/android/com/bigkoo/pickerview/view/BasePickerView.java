// Stand-in for Android-PickerView's picker dialog shell (com.bigkoo.pickerview.view): title bar with cancel, "any" and confirm, over the wheels
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {

    protected final Context context;
    /** The row of wheels (NumberPickers) below the title bar. */
    protected final LinearLayout wheels;
    private final LinearLayout panel;
    private final Dialog dialog;

    protected BasePickerView(Context context, String title, int dividerColor, boolean centered, boolean showOther) {
        this.context = context;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(button("取消", v -> dismiss()));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (showOther) {
            bar.addView(button("不限", v -> {
                dismiss();
                onOther();
            }));
        }
        bar.addView(button("确定", v -> {
            dismiss();
            onConfirm(v);
        }));
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        wheels = new LinearLayout(context);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(bar);
        panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        panel.addView(wheels);
        FrameLayout root = new FrameLayout(context);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, centered ? Gravity.CENTER : Gravity.BOTTOM));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(centered ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Wheels in this stub are framework NumberPickers with descendant focus blocked, so values
     * cannot be typed; Android-PickerView draws its own WheelView instead.
     */
    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected abstract void onConfirm(View confirm);

    protected abstract void onOther();

    public Dialog getDialog() {
        return dialog;
    }

    /** The picker panel; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return panel;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
