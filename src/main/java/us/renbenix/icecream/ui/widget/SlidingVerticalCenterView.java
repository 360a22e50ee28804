/*
 * Shows a vertical list of strings centred on a fixed circle. The selected string is drawn larger
 * inside the circle, and its neighbours are stacked above and below it until they leave the view.
 * Dragging changes mCurScrollOffset, clamped to one item length either way, through onTouchEvent
 * and drag. On release, endDrag picks a target and dragTo hands it to the Scroller. Each onDraw
 * reads the scroller's position, then judgeScrollOffset folds any whole item length of offset into
 * mCurIndex and notifies the listener, so the selected index only changes during drawing; onDraw
 * draws nothing until setData has supplied a non-empty list.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.icecream.R;

/**
 * Iphone style vertical sliding selection, the selected item is marked by a circle.
 */
public class SlidingVerticalCenterView extends View {

  /**
   * Receives the string of the newly selected item each time judgeScrollOffset moves mCurIndex.
   */
  public interface OnSelectChangedListener {
    void onSelectChanged(String text);
  }

  /**
   * Height of one item slot in pixels (80dp); through getChangeOffset it is also the offset at
   * which the selection moves by one item.
   */
  private final int mItemLength;
  private final int mCenterCircleRadius;

  /**
   * Unselected and selected text sizes; the centre item and the neighbour moving toward the centre
   * are drawn at sizes interpolated between these two.
   */
  private final int mTextSize;
  private final int mSelectedTextSize;

  private final Paint mTextPaint;
  private final Paint mCirclePaint;

  private float mTouchExpand;

  // touch threshold.
  private int mTouchSlop;

  // scroller for settling the offset after a drag.
  private final Scroller mScroller;

  /**
   * Set by setData and null until then; endDrag reads its size when the list is not circular.
   */
  private List<String> mDataList;

  /**
   * Index of the item drawn at the centre; it is brought back into 0 to size-1 by
   * judgeScrollOffset when it steps past either end.
   */
  private int mCurIndex;

  /**
   * Vertical shift of all items in pixels, positive when dragged down; drag keeps it within one
   * item length either way and judgeScrollOffset turns a full item length into an index step.
   */
  private float mCurScrollOffset;

  /**
   * One rectangle per item, reused every frame to chain the layout: each neighbour is placed from
   * the bounds of the item drawn just before it.
   */
  private final List<RectF> mBoundsList = new ArrayList<>();

  // padding between each text item.
  private float mIntervalLength;

  // a flag whether the scrolling should be the mode of cycle.
  private boolean mIsCircle;

  private OnSelectChangedListener mOnSelectChangedListener;

  public SlidingVerticalCenterView(Context context) {
    this(context, null);
  }

  public SlidingVerticalCenterView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlidingVerticalCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    {
      final DisplayMetrics dm = context.getResources().getDisplayMetrics();

      mItemLength = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm));

      mCenterCircleRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);

      mTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, dm);
      mSelectedTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 34, dm);

      mTextPaint = new Paint();
      mTextPaint.setColor(getResources().getColor(R.color.colorAccent));
      mTextPaint.setTextSize(mTextSize);
      mTextPaint.setAntiAlias(true);

      mCirclePaint = new Paint();
      mCirclePaint.setColor(getResources().getColor(R.color.colorAccent));
      mCirclePaint.setStrokeWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
      mCirclePaint.setStyle(Paint.Style.STROKE);
      mCirclePaint.setAntiAlias(true);

      mTouchExpand = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
    }

    {
      final ViewConfiguration conf = ViewConfiguration.get(context);
      // Threshold that the scaled move distance in onTouchEvent must exceed before a drag begins.
      mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(conf);
    }

    {
      mScroller = new Scroller(getContext(), new FastOutSlowInInterpolator());
    }
  }

  // ---------------------------------------- Public APIs ----------------------------------------

  /**
   * Set the Data List and Current Index.
   *
   * @param dataList Special List to be bound.
   */
  public void setData(final List<String> dataList) {
    setData(dataList, 0);
  }

  /**
   * Set the Data List and Current Index.
   *
   * @param dataList Special List to be bound.
   * @param curIndex Select which index when init.
   */
  public void setData(final List<String> dataList, final int curIndex) {
    // A null or empty list is ignored and the previous data kept; curIndex is stored unchecked, so
    // it must lie within the list.
    if (dataList == null || dataList.size() == 0) return;

    mDataList = dataList;

    mCurIndex = curIndex;

    mBoundsList.clear();

    // Bounds are rebuilt to match the new list size, because onDraw indexes mBoundsList with item
    // indices.
    for (int i = 0; i < mDataList.size(); ++i) {
      mBoundsList.add(new RectF());
    }

    requestLayout();
    invalidate();
  }

  /**
   * Only stores the index; nothing is redrawn or reported until the next onDraw.
   */
  public void setCurIndex(int index) {
    this.mCurIndex = index;
  }

  /**
   * @return true from the moment a move exceeds the touch slop until the finger is lifted or
   * the gesture is cancelled.
   */
  public boolean isDragging() {
    return mIsDragging;
  }

  public void setOnSelectChangedListener(OnSelectChangedListener listener) {
    mOnSelectChangedListener = listener;
  }

  // ---------------------------------------- Protected APIs ----------------------------------------

  private void callSelectChanged() {
    if (mOnSelectChangedListener != null) {
      mOnSelectChangedListener.onSelectChanged(mDataList.get(mCurIndex));
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Measured at whatever size mTextPaint currently has, normally mTextSize, so the gap plus one
    // unselected text height fills one item slot. Example: a 160 px slot with a 70 px text height
    // spaces items 90 px apart.
    final int textHeight = (int)(mTextPaint.descent() - mTextPaint.ascent());
    mIntervalLength = mItemLength - textHeight;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mBoundsList == null || mBoundsList.size() == 0) return;

    // While a settle animation runs, its current position replaces the offset; this is what moves
    // the items after release.
    if (mScroller != null && mScroller.computeScrollOffset()) {
      mCurScrollOffset = mScroller.getCurrY();
    }

    // Must run before any positions are computed so that mCurIndex and the offset describe the
    // same layout.
    judgeScrollOffset();

    // Once settled exactly on an item, any remaining scroll is stopped.
    if (mCurScrollOffset == 0 && null != mScroller) {
      mScroller.forceFinished(true);
    }

    final int baseY = getHeight() / 2;
    final int baseX = getWidth() / 2;

    {
      mTextPaint.setTextSize(mSelectedTextSize);
      // The circle sits slightly below the view centre, lowered by half the selected-size descent
      // plus the stroke width.
      canvas.drawCircle(baseX, baseY + mTextPaint.descent() / 2.0f + mCirclePaint.getStrokeWidth(),
              mCenterCircleRadius, mCirclePaint);
    }

    {
      mTextPaint.setTextSize(mTextSize);
    }

    // ratio runs from 0 at rest to 1 at one item length of offset. Example: offset 40 with a 160
    // px item gives 0.25, so the centre text shrinks a quarter of the way from the selected size
    // toward mTextSize.
    final float ratio = Math.abs(mCurScrollOffset) * 1.0f / getChangeOffset();
    mTextPaint.setTextSize(mSelectedTextSize - (mSelectedTextSize - mTextSize) * ratio);
    final RectF rectF = mBoundsList.get(mCurIndex);
    final float width = mTextPaint.measureText(mDataList.get(mCurIndex));
    final float height = (int)(mTextPaint.descent() - mTextPaint.ascent());
    final float left = baseX - width / 2;
    final float right = left + width;
    final float top = baseY - height / 2 + mCurScrollOffset;
    final float bottom = top + height;
    rectF.left = left;
    rectF.right = right;
    rectF.top = top;
    rectF.bottom = bottom;
    // Text is drawn with its baseline on the rectangle's bottom edge.
    canvas.drawText(mDataList.get(mCurIndex), rectF.left, rectF.bottom, mTextPaint);

    mTextPaint.setTextSize(mTextSize);

    {
      // Walk upward from the centre item, placing each item one gap above the top of the item
      // drawn before it.
      int previousIndex = mCurIndex;
      boolean abandonItemSizeChanged = true;
      boolean needMove = true;

      while (needMove) {
        // the item drawn just before, directly below the one to draw now
        final int belowIndex = previousIndex;
        previousIndex -= 1;

        // In circle mode the index wraps to the end of the list; otherwise the walk stops after
        // the first item.
        if (mIsCircle) {
          if (previousIndex < 0) {
            previousIndex += mDataList.size();
          }
        } else {
          if (previousIndex < 0) {
            break;
          }
        }

        final RectF previousRectF = mBoundsList.get(previousIndex);

        final float preBottom = mBoundsList.get(belowIndex).top;

        // Only the first item above grows, and only while dragging down, since that is the item
        // moving toward the centre.
        if (abandonItemSizeChanged && mCurScrollOffset > 0) {
          mTextPaint.setTextSize(mTextSize + (mSelectedTextSize - mTextSize) * ratio);
        }

        final float preHeight = (int)(mTextPaint.descent() - mTextPaint.ascent());
        final float preWidth = mTextPaint.measureText(mDataList.get(previousIndex));

        previousRectF.bottom = preBottom - mIntervalLength;
        previousRectF.top = previousRectF.bottom - preHeight;
        previousRectF.left = baseX - preWidth / 2;
        previousRectF.right = previousRectF.left + preWidth;
        canvas.drawText(mDataList.get(previousIndex), previousRectF.left, previousRectF.bottom,
                mTextPaint);

        if (abandonItemSizeChanged) {
          mTextPaint.setTextSize(mTextSize);

          abandonItemSizeChanged = false;
        }

        // The walk ends once an item reaches the top edge; in circle mode with a short list the
        // same rectangles, the centre one included, can be reused along the way.
        if (previousRectF.top <= 0) {
          needMove = false;
        }
      }
    }

    {
      // Restore the centre rectangle, which the upward walk may have overwritten when the list
      // wrapped, because the downward walk starts from its bottom.
      rectF.left = left;
      rectF.right = right;
      rectF.top = top;
      rectF.bottom = bottom;

      int nextIndex = mCurIndex;
      boolean abandonItemSizeChanged = true;
      boolean needMove = true;

      // Mirror of the upward walk: each item goes one gap below the bottom of the previous one,
      // and only the first grows, while dragging up.
      while (needMove) {
        // the item drawn just before, directly above the one to draw now
        final int aboveIndex = nextIndex;
        nextIndex += 1;

        if (mIsCircle) {
          if (nextIndex > mDataList.size() - 1) {
            nextIndex -= mDataList.size();
          }
        } else {
          if (nextIndex > mDataList.size() - 1) {
            break;
          }
        }

        final RectF nextRectF = mBoundsList.get(nextIndex);

        final float nextTop = mBoundsList.get(aboveIndex).bottom;

        if (abandonItemSizeChanged && mCurScrollOffset < 0) {
          mTextPaint.setTextSize(mTextSize + (mSelectedTextSize - mTextSize) * ratio);
        }

        final float nextHeight = (int)(mTextPaint.descent() - mTextPaint.ascent());
        final float nextWidth = mTextPaint.measureText(mDataList.get(nextIndex));

        nextRectF.top = nextTop + mIntervalLength;
        nextRectF.bottom = nextRectF.top + nextHeight;
        nextRectF.left = baseX - nextWidth / 2;
        nextRectF.right = nextRectF.left + nextWidth;
        canvas.drawText(mDataList.get(nextIndex), nextRectF.left, nextRectF.bottom, mTextPaint);

        if (abandonItemSizeChanged) {
          mTextPaint.setTextSize(mTextSize);

          abandonItemSizeChanged = false;
        }

        if (nextRectF.bottom >= getHeight()) {
          needMove = false;
        }
      }
    }

    // Keep redrawing while the Scroller animates; each frame reads the new position at the top of
    // onDraw.
    if (mScroller != null && !mScroller.isFinished()) {
      invalidate();
    }
  }

  // ---------------------------------------- Touch Event ----------------------------------------

  private float mLastMotionY;

  private boolean mIsDragging;

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Every event is consumed, so this view receives the whole gesture.
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        mLastMotionY = event.getY();
      }
      break;
      case MotionEvent.ACTION_MOVE: {
        final float currentMoveY = event.getY();

        // Finger distance is divided by 1.4, so the content moves slower than the finger.
        final float moveSpan = (currentMoveY - mLastMotionY) / 1.4f;

        // mLastMotionY is only updated once dragging, so the first drag step carries all movement
        // since ACTION_DOWN, slop included.
        if (!mIsDragging && Math.abs(moveSpan) > mTouchSlop) {
          mIsDragging = true;
        }

        if (mIsDragging) {
          mLastMotionY = currentMoveY;

          drag((int)moveSpan);
        }
      }
      break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        mIsDragging = false;

        // Runs on both lift and cancel, so an interrupted drag still settles on an item.
        endDrag();
      }
      break;
    }

    return true;
  }

  /**
   * Only shifts the offset; the index changes later in onDraw when judgeScrollOffset sees a full
   * item length.
   */
  private void drag(int moveSpan) {
    mCurScrollOffset += moveSpan;

    if (mCurScrollOffset >= getChangeOffset()) {
      mCurScrollOffset = getChangeOffset();
    } else if (mCurScrollOffset <= -getChangeOffset()) {
      mCurScrollOffset = -getChangeOffset();
    }

    ViewCompat.postInvalidateOnAnimation(this);
  }

  private void endDrag() {
    // A negative offset means the list was dragged up, bringing the next item in. Past a third of
    // an item it settles onto that item, unless the list is not circular and already at its end.
    // Example: with a 160 px item, -60 goes to -160 and -50 springs back to 0.
    if (mCurScrollOffset < 0) {
      if (mCurScrollOffset > -getChangeOffset() / 3) {
        dragTo(0);
      } else {
        if (mIsCircle) {
          dragTo(-getChangeOffset());
        } else {
          if (mCurIndex == mDataList.size() - 1) {
            dragTo(0);
          } else {
            dragTo(-getChangeOffset());
          }
        }
      }
    } else if (mCurScrollOffset > 0) {
      if (mCurScrollOffset < getChangeOffset() / 3) {
        dragTo(0);
      } else {
        if (mIsCircle) {
          dragTo(getChangeOffset());
        } else {
          if (mCurIndex == 0) {
            dragTo(0);
          } else {
            dragTo(getChangeOffset());
          }
        }
      }
    }
  }

  private void dragTo(float targetOffset) {
    // Duration scales with distance at 325 ms per gap length. Example: moving 160 px with a 90 px
    // gap takes 577 ms.
    final int duration = Math.abs(
            Float.valueOf(325 * ((targetOffset - mCurScrollOffset) / mIntervalLength)).intValue());

    // Start and distance are truncated to whole pixels, since Scroller works in ints.
    mScroller.startScroll(0, (int)mCurScrollOffset, 0, (int)(targetOffset - mCurScrollOffset),
            duration);

    ViewCompat.postInvalidateOnAnimation(this);
  }

  // ---------------------------------------- Private APIs ----------------------------------------
  private void judgeScrollOffset() {
    // Each full item length of negative offset advances mCurIndex by one and removes that length.
    // Example: -170 with a 160 px item becomes -10 at the next index; a non-circular list stops at
    // its last item with the offset held at one item length.
    if (mCurScrollOffset <= -getChangeOffset()) {
      while (mCurScrollOffset <= -getChangeOffset()) {
        mCurScrollOffset += getChangeOffset();

        mCurIndex += 1;

        if (mCurIndex > mDataList.size() - 1) {
          if (mIsCircle) {
            mCurIndex -= mDataList.size();
          } else {
            mCurScrollOffset = -getChangeOffset();
            mCurIndex = mDataList.size() - 1;
            break;
          }
        }
      }

      // The listener is called once per normalisation, even if several items were passed.
      callSelectChanged();
    } else if (mCurScrollOffset >= getChangeOffset()) {
      // Mirror for positive offset: each full item length steps back one item, wrapping in circle
      // mode or stopping at index 0.
      while (mCurScrollOffset >= getChangeOffset()) {
        mCurScrollOffset -= getChangeOffset();

        mCurIndex -= 1;

        if (mCurIndex < 0) {
          if (mIsCircle) {
            mCurIndex += mDataList.size();
          } else {
            mCurScrollOffset = getChangeOffset();
            mCurIndex = 0;
            break;
          }
        }
      }

      callSelectChanged();
    }
  }

  /**
   * One item length is the offset needed to move the selection by one.
   */
  private float getChangeOffset() {
    return mItemLength;
  }
}
