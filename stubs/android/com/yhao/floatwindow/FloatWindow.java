// Stand-in for FloatWindow (com.yhao.floatwindow): a draggable view in an overlay window, kept by tag
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatWindow {

    private static final Map<String, Window> windows = new HashMap<>();

    public static B with(Context context) {
        return new B(context);
    }

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static void destroy(String tag) {
        Window window = windows.remove(tag);
        if (window != null) {
            window.destroy();
        }
    }

    public static class B {
        private final Context context;
        private final DisplayMetrics metrics;
        private String tag = "default";
        private View view;
        private int moveType;
        private int slideLeftMargin, slideRightMargin;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT, height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x, y;
        private long duration = 300;
        private TimeInterpolator interpolator;
        private boolean filterShow = true;
        private List<Class<?>> filter = Arrays.asList();
        private boolean desktopShow;

        B(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            metrics = context.getResources().getDisplayMetrics();
        }

        private int size(int screenType, float ratio) {
            return (int) ((screenType == Screen.width ? metrics.widthPixels : metrics.heightPixels) * ratio);
        }

        public B setTag(String tag) { this.tag = tag; return this; }

        public B setView(View view) { this.view = view; return this; }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public B setWidth(int screenType, float ratio) { width = size(screenType, ratio); return this; }

        public B setHeight(int screenType, float ratio) { height = size(screenType, ratio); return this; }

        public B setX(int screenType, float ratio) { x = size(screenType, ratio); return this; }

        public B setY(int y) { this.y = y; return this; }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** {@code show} false: hidden while one of {@code activities} is in front; true: shown only then. */
        public B setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            filter = Arrays.asList(activities);
            return this;
        }

        /** Whether the window stays shown while none of the app's activities is started. */
        public B setDesktopShow(boolean desktopShow) { this.desktopShow = desktopShow; return this; }

        public void build() {
            // A window already kept under this tag is destroyed and replaced here, while the
            // library's build throws for a tag that is in use.
            destroy(tag);
            windows.put(tag, new Window(this));
        }
    }

    private static class Window implements IFloatWindow, Application.ActivityLifecycleCallbacks {
        private final B b;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params;
        private boolean requested;
        private Activity front;
        private float lastX, lastY;
        private boolean moved;

        Window(B b) {
            this.b = b;
            windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams(b.width, b.height,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = b.x;
            params.y = b.y;
            if (b.context instanceof Application) {
                ((Application) b.context).registerActivityLifecycleCallbacks(this);
            }
            int slop = ViewConfiguration.get(b.context).getScaledTouchSlop();
            b.view.setOnTouchListener((v, event) -> drag(event, slop));
        }

        @Override
        public void show() {
            requested = true;
            update();
        }

        void destroy() {
            requested = false;
            update();
            if (b.context instanceof Application) {
                ((Application) b.context).unregisterActivityLifecycleCallbacks(this);
            }
        }

        private void update() {
            boolean shown = requested && (front != null ? b.filter.contains(front.getClass()) == b.filterShow : b.desktopShow);
            if (shown && b.view.getParent() == null) {
                windowManager.addView(b.view, params);
            } else if (!shown && b.view.getParent() != null) {
                windowManager.removeView(b.view);
            }
        }

        private boolean drag(MotionEvent event, int slop) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                    if (!moved && Math.hypot(dx, dy) < slop) {
                        break;
                    }
                    moved = true;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    params.x += (int) dx;
                    params.y += (int) dy;
                    relayout();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only MoveType.slide is treated specially here: every other type drags
                    // freely, while in the library a fixed window cannot be dragged and a back
                    // window returns to where it started.
                    if (moved && b.moveType == MoveType.slide) {
                        slideToEdge();
                    }
                    break;
            }
            return moved;
        }

        private void slideToEdge() {
            int screen = b.metrics.widthPixels, w = b.view.getWidth();
            int target = params.x + w / 2 < screen / 2 ? b.slideLeftMargin : screen - w - b.slideRightMargin;
            ValueAnimator animator = ValueAnimator.ofInt(params.x, target).setDuration(b.duration);
            if (b.interpolator != null) {
                animator.setInterpolator(b.interpolator);
            }
            animator.addUpdateListener(a -> {
                params.x = (int) a.getAnimatedValue();
                relayout();
            });
            animator.start();
        }

        private void relayout() {
            if (b.view.getParent() != null) {
                windowManager.updateViewLayout(b.view, params);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            front = activity;
            update();
        }

        /** The front activity stopping with no other resumed means the app went to the background. */
        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == front) {
                front = null;
                update();
            }
        }

        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
