/*
 * Stand-in for QBadgeView (q.rorbin.badgeview), which no registry serves: a badge over the top-end
 * corner of a target view (the target is put in a FrameLayout with the badge on top). -1 is drawn as
 * a dot (the app's one use), 0 hides the badge.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeNumber;
    private float gravityOffset;
    private float badgePadding;

    public QBadgeView(Context context) {
        super(context);
        badgePaint.setColor(Color.RED);
        badgePadding = px(5f, true);
        setVisibility(GONE);
    }

    /** Wraps the target in a FrameLayout that takes the target's place and layout, and adds the badge over it. */
    public QBadgeView bindTarget(View target) {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    /** Distance of the badge from the target's top and end edges. */
    public QBadgeView setGravityOffset(float offset, boolean isDpValue) {
        gravityOffset = px(offset, isDpValue);
        invalidate();
        return this;
    }

    /** The dot's radius. */
    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        badgePadding = px(padding, isDpValue);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        setVisibility(number == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) return;
        canvas.drawCircle(getWidth() - gravityOffset - badgePadding, gravityOffset + badgePadding, badgePadding, badgePaint);
    }

    private float px(float value, boolean isDpValue) {
        return isDpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) : value;
    }
}
