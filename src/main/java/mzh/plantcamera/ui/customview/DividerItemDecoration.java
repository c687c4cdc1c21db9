/*
 * Draws a drawable as a divider between the items of a RecyclerView list and reserves room for it.
 * getItemOffsets adds space after each item equal to the drawable's intrinsic height for a
 * vertical list or its width for a horizontal one. onDraw uses the same orientation to pick
 * drawVertical or drawHorizontal, which paint the drawable into that space for each visible child.
 * The orientation must be one of the two constants.
 */
package mzh.plantcamera.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private Drawable mDivider;

    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation, @DrawableRes int divider) {
        mDivider = context.getResources().getDrawable(divider);
        setOrientation(orientation);
    }


    /**
     * Any value other than HORIZONTAL_LIST or VERTICAL_LIST is rejected, so the branches in onDraw
     * and getItemOffsets only ever see those two constants.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST)
            throw new IllegalArgumentException("invalid orientation");

        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) // 若是垂直方向
            drawVertical(c, parent);
        else
            drawHorizontal(c, parent);
    }

    /**
     * Each divider spans the list's width inside its horizontal padding and starts just below the
     * child's bottom margin. For example, a child ending at 200 with bottomMargin 8 and a divider
     * 2 pixels high gets a divider from 208 to 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // 获得左右间距
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children are counted, so dividers are drawn just for the rows currently
        // laid out.
        final int childCount = parent.getChildCount(); // 获得屏幕显示的item数量
        for (int i = 0; i < childCount; i++) { // 每项都要单独设置分割线
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 获得分割线的位置信息
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom); // 分割线的左右top,bottom位置
            mDivider.draw(c); // 绘制分割线

        }
    }

    /**
     * Mirror of drawVertical: each divider fills the list's height inside its vertical padding,
     * starts just right of the child's right margin and is as wide as the drawable's intrinsic
     * width.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Only the trailing edge gets an offset, matching where the draw methods paint, so the
        // last item also gets divider space after it.
        if (mOrientation == VERTICAL_LIST)
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        else
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
    }
}
