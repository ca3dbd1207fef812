// Stand-in for the showcase GuideView library (not served here): a dimmed layer over the activity
// showing a text or an image about a target view, with an optional skip button. A touch dismisses
// it as its DismissType says (a touch on the target also clicks the target); then its
// GuideListener is called. Skip calls the skip listener and dismisses it without the GuideListener.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    private final View target;
    private final DismissType dismissType;
    private final GuideListener guideListener;

    private GuideView(Builder builder) {
        super(builder.context);
        target = builder.target;
        dismissType = builder.dismissType;
        guideListener = builder.guideListener;
        // This stub only dims the whole layer evenly; the library also outlines the target with a
        // cut-out and an indicator line.
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        // The message sits on the layer itself, centred or at the bottom; the library places it
        // above or below the target instead.
        int gravity = builder.gravity == Gravity.center ? android.view.Gravity.CENTER : android.view.Gravity.BOTTOM;
        if (builder.imageRes != 0) {
            ImageView image = new ImageView(builder.context);
            image.setImageResource(builder.imageRes);
            addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        } else {
            TextView text = new TextView(builder.context);
            text.setText(builder.contentText);
            text.setTextSize(builder.contentTextSize);
            text.setTextColor(Color.WHITE);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        if (builder.skipListener != null) {
            Button skip = new Button(builder.context);
            skip.setText("Skip");
            skip.setOnClickListener(v -> {
                builder.skipListener.onClick(v);
                removeFromParent();
            });
            addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.TOP | android.view.Gravity.END));
        }
        if (builder.bringTargetToFront && target != null) target.bringToFront();
    }

    public void show() {
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        removeFromParent();
        if (guideListener != null) guideListener.onDismiss(target);
    }

    private void removeFromParent() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        boolean onTarget = isOnTarget(event.getX(), event.getY());
        // In this stub, outside means a touch off the target; the library's outside dismisses on a
        // touch off its message box instead.
        if (dismissType == DismissType.anywhere
                || (dismissType == DismissType.outside && !onTarget)) {
            dismiss();
        } else if (dismissType == DismissType.targetView && onTarget) {
            target.performClick();
            dismiss();
        }
        return true;
    }

    private boolean isOnTarget(float x, float y) {
        if (target == null) return false;
        int[] guide = new int[2];
        int[] view = new int[2];
        getLocationInWindow(guide);
        target.getLocationInWindow(view);
        float left = view[0] - guide[0];
        float top = view[1] - guide[1];
        return x >= left && x <= left + target.getWidth() && y >= top && y <= top + target.getHeight();
    }

    public static class Builder {
        private final Context context;
        private View target;
        private String contentText = "";
        private int imageRes;
        private Gravity gravity = Gravity.auto;
        private DismissType dismissType = DismissType.targetView;
        private float contentTextSize = 14;
        private boolean bringTargetToFront;
        private GuideListener guideListener;
        private View.OnClickListener skipListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            target = view;
            return this;
        }

        public Builder setContentText(String text) {
            contentText = text;
            return this;
        }

        public Builder setImageRes(int resId) {
            imageRes = resId;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType type) {
            dismissType = type;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setIsBringTargetToFront(boolean bring) {
            bringTargetToFront = bring;
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            guideListener = listener;
            return this;
        }

        public Builder setIsShowSkipBtn(View.OnClickListener onSkip) {
            skipListener = onSkip;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
