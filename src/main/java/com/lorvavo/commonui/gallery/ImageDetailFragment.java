/*
 * Shows a single zoomable image in full screen, taking a file path or URI string from the fragment
 * arguments. initConfigs reads the argument, initViews attaches PhotoViewAttacher for zoom and
 * makes a tap finish the host activity, and onActivityCreated loads the image through Universal
 * Image Loader while a progress bar is shown. When loading finishes, the attacher is updated; if
 * it fails, a toast describing the failure type is shown instead.
 */
package com.lorvavo.commonui.gallery;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.gallery.photoview.PhotoViewAttacher;

import java.io.File;

public class ImageDetailFragment extends BaseFragment {
	public static final String EXTRA_Media_Bean = "mediaBean";

	private String mediaBean;
	private ImageView mImageView;
	private ProgressBar progressBar;
	private PhotoViewAttacher mAttacher;

	/**
	 * The string may be a plain file path or an ImageLoader URI; onActivityCreated accepts both.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString(EXTRA_Media_Bean, imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.image_detail_fragment;
	}

	@Override
	protected void initConfigs() {
		super.initConfigs();
		// Without arguments mediaBean stays null, and onActivityCreated uses it without a null
		// check.
		mediaBean = getArguments() != null ? getArguments().getString(EXTRA_Media_Bean) : null;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mImageView = (ImageView) mView.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);

		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				getActivity().finish();
			}
		});
		progressBar = (ProgressBar) mView.findViewById(R.id.loading);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final String imageUri = mediaBean.contains("://") ? mediaBean : Uri.fromFile(new File(mediaBean)).toString();
		mImageView.setImageURI(Uri.parse(imageUri));
		// Restarts ImageLoader tasks that may have been paused elsewhere, so the display request
		// below is not held back.
		ImageLoader.getInstance().resume();
		ImageLoader.getInstance().displayImage(imageUri, mImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				switch (failReason.getType()) {
					case IO_ERROR:
						message = "下载错误";
						break;
					case DECODING_ERROR:
						message = "图片无法显示";
						break;
					case NETWORK_DENIED:
						message = "网络有问题，无法下载";
						break;
					case OUT_OF_MEMORY:
						message = "图片太大无法显示";
						break;
					default:
						message = "图片加载失败";
						break;
				}
				// The callback can arrive after the fragment is detached, when getActivity returns
				// null and no toast can be shown.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				}

				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// Makes PhotoViewAttacher recompute its zoom and pan for the newly loaded
				// drawable.
				mAttacher.update();
			}
		});
	}
}
