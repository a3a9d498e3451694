/*
 * Shows every adapter item side by side in one row and scrolls it by dragging. Each data change
 * makes fillChildren rebuild all child views; no views are recycled. onMeasure and onLayout place
 * the children one after another, shifted left by mScrollX, which is clamped to the scrollable
 * range. The view takes every touch itself, and onTouchEvent uses the touch slop to tell a drag
 * from a tap. A tap calls performItemClick on the child under the finger.
 */
package com.fensavik.bdfsw.activitys.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：子项排成一行，左右拖动滚动，点击回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * The horizontal offset in pixels, kept between 0 and maxScroll() by onLayout.
	 */
	private int mScrollX;
	private float mDownX, mLastX;
	private boolean mDragging;
	private final int mTouchSlop;

	/**
	 * On any change or invalidation, all children are rebuilt from the adapter.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer rebuild this view.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		mScrollX = 0;
		fillChildren();
	}

	/**
	 * getView always gets a null convertView, so every rebuild inflates fresh views. A child
	 * without layout params gets a wrapped width and the full height.
	 */
	private void fillChildren() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null)
					params = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
				// Children are added without a layout request each time; the single requestLayout
				// after the loop covers them all.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children may be no taller than this view. A child with a positive fixed width is
		// measured at exactly that width, and any other child is measured unconstrained so it
		// takes its natural width.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getLayoutParams().width;
			child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED), childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// For example, three children of width 100 in a view 250 wide give a maxScroll of 50, so
		// an offset of 80 becomes 50 and an offset of -10 becomes 0.
		mScrollX = Math.max(0, Math.min(mScrollX, maxScroll()));
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(),
					child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private int maxScroll() {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++)
			total += getChildAt(i).getMeasuredWidth();
		return Math.max(0, total - getWidth());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event means children never receive touches, so item taps are found in
		// onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDragging = false;
			// Stops the parent, such as a vertical list, from taking over the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger has moved past the slop from the down point, the gesture stays a
			// drag until the next down.
			if (Math.abs(event.getX() - mDownX) > mTouchSlop)
				mDragging = true;
			if (mDragging) {
				// Moving the finger left raises the offset, so the content follows the finger. A
				// move from x 200 to x 180 adds 20.
				mScrollX += (int) (mLastX - event.getX());
				requestLayout();
			}
			mLastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A tap picks the first child whose [left, right) span contains the touch x. These
			// bounds already include the scroll offset.
			if (!mDragging) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (event.getX() >= child.getLeft()
							&& event.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
