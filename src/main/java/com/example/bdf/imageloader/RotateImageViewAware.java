/*
 * Adapts an ImageView as the image loader's display target by handing it to ImageViewAware.
 */
package com.example.bdf.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 显示图片的 ImageView，path 为要显示的图片地址
 */
public class RotateImageViewAware extends ImageViewAware {

	public RotateImageViewAware(ImageView imageView, String path) {
		super(imageView);
	}
}
