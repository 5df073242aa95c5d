// Stand-in for libpag's PAGView (no renderer): playing a file starts and ends it at once, telling the listeners on the main looper.
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private PAGFile file;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFile(PAGFile file) {
        this.file = file;
    }

    public void addListener(PAGViewListener listener) {
        listeners.add(listener);
    }

    public void play() {
        if (file == null) return;
        // Start and end are posted together in one message, so no frames are drawn and
        // onAnimationRepeat and onAnimationCancel never fire.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(this);
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationEnd(this);
        });
    }
}
