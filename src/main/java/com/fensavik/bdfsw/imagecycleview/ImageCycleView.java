/*
 * Wraps a ViewPager as a banner that moves to the next page every CYCLE_DELAY ms and reports page
 * taps. setImageResources copies the list, installs a fresh pager adapter and restarts the timer.
 * The timer runnable reposts itself, attaching to a window starts it and detaching stops it. Each
 * page is an ImageView, filled from a resource id when the type is "draw" and by the listener
 * otherwise.
 */
package com.fensavik.bdfsw.imagecycleview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fensavik.bdfsw.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告：每隔几秒自动切换到下一张，点击回调 onImageClick
 */
public class ImageCycleView extends FrameLayout {
	/**
	 * Given in milliseconds, as used by postDelayed.
	 */
	private static final int CYCLE_DELAY = 3000;
	private ViewPager mViewPager;
	private List<ADInfo> mInfos = new ArrayList<ADInfo>();
	private ImageCycleViewListener mListener;
	private String mType;
	private Handler mHandler = new Handler();

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置图片 type 为 "draw" 时 url 是本地资源 id，"http" 时由 listener 加载
	 */
	public void setImageResources(List<ADInfo> infos,
			ImageCycleViewListener listener, String type) {
		// Copying the list keeps later changes to the caller's list from changing the pages.
		mInfos = new ArrayList<ADInfo>(infos);
		mListener = listener;
		mType = type;
		mViewPager.setAdapter(new CyclePagerAdapter());
		startCycle();
	}

	private final Runnable mCycleRunnable = new Runnable() {
		@Override
		public void run() {
			// Wraps to the first page; with 3 pages, page 2 goes to (2+1)%3 = 0. With zero or one
			// page nothing moves, but the timer keeps reposting.
			if (mInfos.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1)
						% mInfos.size());
			}
			mHandler.postDelayed(this, CYCLE_DELAY);
		}
	};

	private void startCycle() {
		// Removing first leaves at most one pending runnable, however often this is called.
		mHandler.removeCallbacks(mCycleRunnable);
		mHandler.postDelayed(mCycleRunnable, CYCLE_DELAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mCycleRunnable);
	}

	private class CyclePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ADInfo info = mInfos.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if ("draw".equals(mType)) {
				// For "draw", the url text must parse as an int resource id; otherwise
				// Integer.parseInt throws NumberFormatException.
				imageView.setImageResource(Integer.parseInt(info.getUrl()));
			} else {
				mListener.displayImage(info.getUrl(), imageView);
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the page index, which is also the index into mInfos.
					mListener.onImageClick(info, position, v);
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(ADInfo info, int position, View imageView);
	}
}
