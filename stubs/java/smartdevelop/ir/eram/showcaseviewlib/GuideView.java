// Stand-in for showcaseviewlib's GuideView (smartdevelop.ir.eram.showcaseviewlib), which no registry here
// serves; written from the project's tutorial callers (Corset/Fisio/Secretary/News/Tools fragments).
// A plain overlay: it dims the window except the target view's rectangle, shows the title and text in a
// box below the target (above it when the target is in the lower half), and on dismiss() - or a tap
// anywhere, the only dismiss type used - leaves the window and calls the GuideListener.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    private final View target;
    private final DismissType dismissType;
    private final GuideListener listener;
    private final LinearLayout box;
    private final Paint dim = new Paint();
    private final Rect targetRect = new Rect();

    private GuideView(Builder b) {
        super(b.context);
        target = b.targetView;
        dismissType = b.dismissType;
        listener = b.guideListener;
        setWillNotDraw(false);
        dim.setColor(0xB3000000);

        box = new LinearLayout(b.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(b.context);
        title.setText(b.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleTextSize);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        TextView content = new TextView(b.context);
        content.setText(b.contentText);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize);
        content.setTextColor(Color.DKGRAY);
        box.addView(title);
        box.addView(content);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts the overlay over the whole window of the activity the builder's context belongs to. */
    public void show() {
        Activity activity = activityOf(getContext());
        if (activity == null || getParent() != null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] origin = new int[2];
        decor.getLocationOnScreen(origin);
        LayoutParams boxParams = (LayoutParams) box.getLayoutParams();
        int margin = dp(16);
        boxParams.setMargins(margin, margin, margin, margin);
        boxParams.gravity = Gravity.CENTER_VERTICAL;
        targetRect.setEmpty();
        if (target != null && target.isShown()) {
            int[] at = new int[2];
            target.getLocationOnScreen(at);
            targetRect.set(at[0] - origin[0], at[1] - origin[1],
                    at[0] - origin[0] + target.getWidth(), at[1] - origin[1] + target.getHeight());
            if (targetRect.centerY() < decor.getHeight() / 2) {
                boxParams.gravity = Gravity.TOP;
                boxParams.topMargin = targetRect.bottom + margin;
            } else {
                boxParams.gravity = Gravity.BOTTOM;
                boxParams.bottomMargin = decor.getHeight() - targetRect.top + margin;
            }
        }
        box.setLayoutParams(boxParams);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the overlay off the window and tells the listener; does nothing when it is not shown. */
    public void dismiss() {
        if (!(getParent() instanceof ViewGroup)) return;
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onDismiss(target);
    }

    /**
     * Only the dim layer around the target's rectangle is drawn here. The library's GuideView also
     * draws an indicator line with a circle from the message box to the target; this stub draws
     * neither.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (targetRect.isEmpty()) {
            canvas.drawRect(0, 0, w, h, dim);
            return;
        }
        // dim all around the target, leaving the target itself clear
        canvas.drawRect(0, 0, w, targetRect.top, dim);
        canvas.drawRect(0, targetRect.bottom, w, h, dim);
        canvas.drawRect(0, targetRect.top, targetRect.left, targetRect.bottom, dim);
        canvas.drawRect(targetRect.right, targetRect.top, w, targetRect.bottom, dim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the overlay takes every touch; with DismissType.anywhere a tap closes it
        if (event.getAction() == MotionEvent.ACTION_UP && dismissType == DismissType.anywhere) dismiss();
        return true;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String contentText;
        private int titleTextSize = 20;
        private int contentTextSize = 14;
        private DismissType dismissType = DismissType.anywhere;
        private View targetView;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /** In sp. */
        public Builder setTitleTextSize(int size) {
            titleTextSize = size;
            return this;
        }

        /** In sp. */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setTargetView(View view) {
            targetView = view;
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            guideListener = listener;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
