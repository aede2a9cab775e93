// Small working replacement for the ActionsContentView side-menu library (not served here),
// written from its callers: its first child is the actions panel, its second the content panel,
// which slides aside to show the actions.
package shared.ui.actionscontentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ActionsContentView extends ViewGroup {

    public interface OnActionsContentListener {
        void onContentStateChanged(ActionsContentView actionsContentView, boolean isContentShown);

        void onContentStateInAction(ActionsContentView actionsContentView, boolean isContentShowing);
    }

    /**
     * setIgnoreTouchEvents(true) stops touches from reaching the content, false lets them through.
     */
    public class ContentController {
        public void setIgnoreTouchEvents(boolean ignore) {
            contentTouchable = !ignore;
        }
    }

    private final ContentController contentController = new ContentController();
    private OnActionsContentListener listener;
    private boolean actionsShown;
    private boolean contentTouchable = true;
    // Width of the content left in view while the actions are shown.
    private int spacingWidth;
    // Width of the actions left in view while the content is shown.
    private int actionsSpacingWidth;
    private int spacingType;
    private int fadeType;
    private int fadeValue;
    private int flingDuration;
    private boolean shadowVisible;
    private int swipingType;
    private int swipingEdgeWidth;
    private final int touchSlop;
    private float downX;

    public ActionsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacingWidth = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Whether the actions are shown.
     */
    public boolean isActionsShown() {
        return actionsShown;
    }

    /**
     * Shows the actions.
     */
    public void showActions() {
        showActions(true);
    }

    /**
     * Shows the content.
     */
    public void showContent() {
        showActions(false);
    }

    private void showActions(boolean shown) {
        if (actionsShown == shown) {
            return;
        }
        actionsShown = shown;
        requestLayout();
        if (listener != null) {
            listener.onContentStateChanged(this, !shown);
            listener.onContentStateInAction(this, !shown);
        }
    }

    public void setOnActionsContentListener(OnActionsContentListener listener) {
        this.listener = listener;
    }

    public ContentController getContentController() {
        return contentController;
    }

    public int getSpacingWidth() {
        return spacingWidth;
    }

    public void setSpacingWidth(int spacingWidth) {
        this.spacingWidth = spacingWidth;
        requestLayout();
    }

    public void setActionsSpacingWidth(int actionsSpacingWidth) {
        this.actionsSpacingWidth = actionsSpacingWidth;
        requestLayout();
    }

    public int getSpacingType() {
        return spacingType;
    }

    public void setSpacingType(int spacingType) {
        this.spacingType = spacingType;
    }

    public void setFadeType(int fadeType) {
        this.fadeType = fadeType;
    }

    public void setFadeValue(int fadeValue) {
        this.fadeValue = fadeValue;
    }

    public void setFlingDuration(int flingDuration) {
        this.flingDuration = flingDuration;
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    public void setSwipingType(int swipingType) {
        this.swipingType = swipingType;
    }

    public void setSwipingEdgeWidth(int swipingEdgeWidth) {
        this.swipingEdgeWidth = swipingEdgeWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - spacingWidth), MeasureSpec.EXACTLY), childHeight);
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - actionsSpacingWidth), MeasureSpec.EXACTLY), childHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, getChildAt(0).getMeasuredWidth(), b - t);
        int left = actionsShown ? (r - l) - spacingWidth : actionsSpacingWidth;
        getChildAt(1).layout(left, 0, left + getChildAt(1).getMeasuredWidth(), b - t);
    }

    /**
     * A sideways swipe shows the actions (to the right) or the content (to the left).
     */
    private boolean isSwipe(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return isSwipe(event) || (!contentTouchable && event.getX() >= getChildAt(1).getLeft());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSwipe(event)) {
            showActions(event.getX() > downX);
        }
        // Keeps the gesture, and the touches kept from the content.
        return true;
    }
}
