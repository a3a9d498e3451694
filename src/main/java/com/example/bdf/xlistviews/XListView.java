/*
 * A ListView with a pull-down header and a footer that can be tapped or reached by scrolling.
 * Dragging at the top stretches the header. On release the header either locks at the trigger
 * height and calls onRefresh, or collapses. The footer calls onLoadMore when tapped or when
 * scrolling stops with the last row visible, but only while loading is enabled and not already
 * running. Callers end each phase with stopRefresh or stopLoadMore, which clear the busy flags.
 */
package com.example.bdf.xlistviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.bdfsw.R;

/**
 * 下拉刷新、上拉加载的列表：顶部下拉松开后 onRefresh，底部“查看更多”点击或滚到底时 onLoadMore
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Finger movement is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private IXListViewListener mListViewListener;
	private View mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * The trigger height is 60 dp in pixels, which is 120 px at density 2.
	 */
	private final int mHeaderHeight;
	private TextView mFooterView;
	private boolean mFooterAdded;
	private boolean mEnablePullRefresh = true, mPullRefreshing;
	private boolean mEnablePullLoad, mPullLoading;
	/**
	 * -1 means no gesture is in progress, so the next MOVE starts from its own position.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, this, false);
		mHeaderContent = headerView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) headerView
				.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		// The header starts collapsed to zero height.
		setHeaderHeight(0);
		// Added as a non-selectable header, so it holds position 0, which the top-of-list checks
		// rely on.
		addHeaderView(headerView, null, false);
		mFooterView = (TextView) LayoutInflater.from(context).inflate(
				R.layout.xlistview_footer, this, false);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		super.setOnScrollListener(this);
		// Loading is off until enabled, and turning it off also hides the footer.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且在 adapter 之前
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// GONE removes the footer from layout, but it stays an item and still counts in getCount.
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		// Collapses the header and lets a new pull start a refresh.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
		// Negative heights clamp to 0, so an upward drag past closed leaves the header at zero.
		params.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(params);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	/**
	 * Allows one load at a time and only when a listener is set. The flag stays set until
	 * stopLoadMore.
	 */
	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are not shifted when the header resizes and moves the list
			// content.
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE without a preceding DOWN starts with a zero delta.
			if (mLastY == -1)
				mLastY = ev.getRawY();
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header reacts only at the top of the list and not while refreshing, and only
			// when it is already open or the finger moves down. An upward move shrinks an open
			// header.
			if (mEnablePullRefresh && !mPullRefreshing
					&& getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Example: a 100 px header with the finger moving down 36 px becomes 100 + 20 =
				// 120 px.
				int height = getHeaderHeight() + (int) (deltaY / OFFSET_RADIO);
				setHeaderHeight(height);
				mHeaderHint.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// Consumed so the list does not scroll while the header is being stretched.
				return true;
			}
			break;
		// UP, CANCEL and any other action end the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && !mPullRefreshing
					&& getHeaderHeight() > 0) {
				// Past the trigger height with a listener set, the header locks at the trigger
				// height and stays there until stopRefresh. Otherwise it collapses.
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderHeight
						&& mListViewListener != null) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mHeaderHeight);
					mListViewListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle with the last position visible, which counts the footer row, starts loading.
		if (scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1)
			startLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
