/*
 * Loads an image from a URI into an image target through the shared ImageLoader, with one
 * placeholder resource used while loading, on failure and for an empty address.
 */
package com.example.bdf.imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 图片加载
 */
public class UniversalImageLoadTool {

	/**
	 * 加载中、失败和地址为空时显示 resId
	 */
	public static void disPlay(String uri, ImageAware imageAware, int resId) {
		// Decoded images are also kept in the loader's memory cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resId).showImageOnFail(resId)
				.showImageForEmptyUri(resId).cacheInMemory(true).build();
		// ImageLoader must already be initialized, which Appl.onCreate does.
		ImageLoader.getInstance().displayImage(uri, imageAware, options);
	}
}
