/*
 * Wraps Glide in a chained builder that loads one image into an ImageView. A constructor fixes the
 * view and the source, which is a resource id, a Uri, or a path with a LoadMode. Setters then add
 * options such as a placeholder, an error image, a circle or rounded-corner transform, a size
 * override, cache bypass and height adjustment. load() turns these settings into a single Glide
 * request. The request is tied to the fragment if one is set, otherwise to the context, and is
 * skipped for a destroyed activity. Static helpers pause Glide while a list scrolls, and load user
 * avatars with a circular crop.
 */
package com.calneto.linglingbang.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.imageConfig.CircleCropTransformation;
import com.calneto.linglingbang.app.imageConfig.RoundedCornersTransformation;

/**
 * 配合Glide图片加载的工具类
 */

public class ImageLoad
{
	/**
	 * Used only when transform is true: 0 gives a circle crop, and any other value gives rounded
	 * corners of that radius.
	 */
	private int radius = 0;
	private boolean transform;
	private ImageView.ScaleType scaleType;
	private int error = 0;
	private ImageView imageView;
	private Uri uri;
	private String path;
	/**
	 * 0 means Glide's size multiplier is not set.
	 */
	private float sizeMultiplier;
	private Context context;
	private Fragment fragment;
	private int resId;
	private int placeholder;
	private boolean gif;
	private boolean bitmap;
	/**
	 * When true, the view's height is recomputed from the loaded image's aspect ratio.
	 */
	private boolean adjustHeight;
	private LoadMode mode;
	private TargetSize size;
	/**
	 * Defaults to true; false bypasses both Glide's memory cache and its disk cache.
	 */
	private boolean diskCache = true;
	private com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator animator;
	private boolean dontAnimate;

	public ImageLoad(Context context, ImageView imageView, int resId)
	{
		this.context = context;
		this.imageView = imageView;
		this.resId = resId;
	}

	public ImageLoad(Context context, ImageView imageView, Uri uri)
	{
		this.context = context;
		this.imageView = imageView;
		this.uri = uri;
	}

	/**
	 * loadInto switches on mode whenever path is non-empty, so a null mode would throw a
	 * NullPointerException there.
	 */
	public ImageLoad(Context context, ImageView imageView, String path, LoadMode mode)
	{
		this.context = context;
		this.imageView = imageView;
		this.path = path;
		this.mode = mode;
	}

	public ImageLoad(Fragment fragment, ImageView imageView, int resId)
	{
		this.fragment = fragment;
		// The fragment is kept so that the Glide request follows the fragment's lifecycle rather
		// than the activity's.
		this.context = fragment.getActivity();
		this.imageView = imageView;
		this.resId = resId;
	}

	public ImageLoad(Fragment fragment, ImageView imageView, Uri uri)
	{
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.imageView = imageView;
		this.uri = uri;
	}

	public ImageLoad(Fragment fragment, ImageView imageView, String path, LoadMode mode)
	{
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.imageView = imageView;
		this.path = path;
		this.mode = mode;
	}

	public Context getContext()
	{
		return context;
	}

	public ImageLoad setContext(Context context)
	{
		this.context = context;
		return this;
	}

	public Fragment getFragment()
	{
		return fragment;
	}

	public ImageLoad setFragment(Fragment fragment)
	{
		this.fragment = fragment;
		return this;
	}

	public ImageView getImageView()
	{
		return imageView;
	}

	public ImageLoad setImageView(ImageView imageView)
	{
		this.imageView = imageView;
		return this;
	}

	public String getPath()
	{
		return path;
	}

	public ImageLoad setPath(String path)
	{
		this.path = path;
		return this;
	}

	public Uri getUri()
	{
		return uri;
	}

	public LoadMode getMode()
	{
		return mode;
	}

	public boolean getTransform()
	{
		return transform;
	}

	public ImageLoad setTransform(boolean transform)
	{
		this.transform = transform;
		return this;
	}

	public int getPlaceholder()
	{
		return placeholder;
	}

	public ImageLoad setPlaceholder(int placeholder)
	{
		this.placeholder = placeholder;
		return this;
	}

	public ImageView.ScaleType getScaleType2()
	{
		return scaleType;
	}

	public ImageLoad setScaleType2(ImageView.ScaleType scaleType)
	{
		this.scaleType = scaleType;
		return this;
	}

	public int getRadius()
	{
		return radius;
	}

	public ImageLoad setRadius(int radius)
	{
		this.radius = radius;
		return this;
	}

	public boolean getGif()
	{
		return gif;
	}

	public ImageLoad setGif(boolean gif)
	{
		this.gif = gif;
		return this;
	}

	public int getResId()
	{
		return resId;
	}

	public int getError()
	{
		return error;
	}

	public ImageLoad setError(int error)
	{
		this.error = error;
		return this;
	}

	public TargetSize getSize()
	{
		return size;
	}

	/**
	 * Passed to Glide's override, which replaces the size Glide would otherwise take from the
	 * view.
	 */
	public ImageLoad setSize(int width, int height)
	{
		size = new TargetSize(width, height);
		return this;
	}

	public boolean getBitmap()
	{
		return bitmap;
	}

	public ImageLoad setBitmap(boolean bitmap)
	{
		this.bitmap = bitmap;
		return this;
	}

	public float getSizeMultiplier()
	{
		return sizeMultiplier;
	}

	public ImageLoad setSizeMultiplier(float sizeMultiplier)
	{
		this.sizeMultiplier = sizeMultiplier;
		return this;
	}

	public com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator getAnimator()
	{
		return animator;
	}

	public ImageLoad setAnimator(com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator animator)
	{
		this.animator = animator;
		return this;
	}

	/**
	 * 去掉图片渐变效果
	 *
	 * @return ImageLoad
	 */
	public ImageLoad dontAnimate()
	{
		this.dontAnimate = true;
		return this;
	}

	public boolean getAdjustHeight()
	{
		return adjustHeight;
	}

	public ImageLoad setAdjustHeight(boolean adjustHeight)
	{
		this.adjustHeight = adjustHeight;
		return this;
	}

	public boolean getDiskCache()
	{
		return diskCache;
	}

	public ImageLoad setDiskCache(boolean diskCache)
	{
		this.diskCache = diskCache;
		return this;
	}

	public void load()
	{
		loadInto(this);
	}

	/**
	 * Configuration is applied in a fixed order: scale type, request manager, source, decode type,
	 * transform, placeholder, animation, error image, size, caching, height listener, and finally
	 * into().
	 */
	private void loadInto(final ImageLoad load)
	{
		// Without a target view, nothing is configured or requested.
		if (load.getImageView() == null)
		{
			return;
		}
		if (load.getScaleType2() != null)
		{
			load.getImageView().setScaleType(load.getScaleType2());
		}
		com.bumptech.glide.RequestManager manager;
		if (load.getFragment() != null)
		{
			manager = com.bumptech.glide.Glide.with(load.getFragment());
		}
		else
		{
			if (load.getContext() == null)
			{
				return;
			}
			if (load.getContext() instanceof Activity)
			{
				Activity activity = (Activity) load.getContext();
				//已销毁的Activity不能开始加载
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
				{
					return;
				}
				manager = com.bumptech.glide.Glide.with(activity);
			}
			else
			{
				manager = com.bumptech.glide.Glide.with(load.getContext());
			}
		}
		if (manager != null)
		{
			DrawableTypeRequest request;
			// Sources are chosen in priority order: a non-zero resource id, then the Uri, then a
			// non-empty path, then an empty string.
			if (load.getResId() != 0)
			{
				request = manager.load(Integer.valueOf(load.getResId()));
			}
			else if (uri != null)
			{
				request = manager.load(uri);
			}
			else if (!TextUtils.isEmpty(load.getPath()))
			{
				StringBuilder sb = new StringBuilder();
				switch (load.getMode())
				{
					case URL:
						break;
					case FILE:
						sb.append("file://");
						break;
					case ASSETS:
						sb.append("file:///android_asset/");
						break;
				}
				request = manager.load(sb.append(load.getPath()).toString());
			}
			else//默认即使没有路径只设置个placeHolder也需要的
			{
				request = manager.load("");
			}
			if (request == null)
			{
				return;
			}
			com.bumptech.glide.GenericRequestBuilder builder;
			// gif is checked before bitmap, so if both are set the image is decoded as a GIF with
			// fitCenter. The default is a drawable with centerCrop.
			if (load.getGif())
			{
				builder = request.asGif().fitCenter();
			}
			else if (load.getBitmap())
			{
				builder = request.asBitmap();
			}
			else
			{
				builder = request.centerCrop();
			}
			// The GIF builder is neither a DrawableRequestBuilder nor a BitmapRequestBuilder, so
			// GIFs never get the circle or rounded-corner transform.
			if (load.getTransform())
			{
				if (load.radius == 0)
				{
					if (builder instanceof DrawableRequestBuilder)
					{
						((DrawableRequestBuilder) builder).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(load.getContext())});
					}
					else if (builder instanceof com.bumptech.glide.BitmapRequestBuilder)
					{
						((com.bumptech.glide.BitmapRequestBuilder) builder).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(load.getContext())});
					}
				}
				else
				{
					if (builder instanceof DrawableRequestBuilder)
					{
						((DrawableRequestBuilder) builder).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransformation(load.getContext(), load.radius)});
					}
					else if (builder instanceof com.bumptech.glide.BitmapRequestBuilder)
					{
						((com.bumptech.glide.BitmapRequestBuilder) builder).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransformation(load.getContext(), load.radius)});
					}
				}
			}
			if (load.getPlaceholder() != 0)
			{
				builder.placeholder(load.getPlaceholder());
			}
			if (dontAnimate)
			{
				builder.dontAnimate();
			}
			else if (load.getAnimator() != null && !load.getGif())
			{
				builder.animate(load.getAnimator());
			}
			if (load.getError() != 0)
			{
				builder.error(load.getError());
			}
			if (load.getSize() != null)
			{
				builder.override(load.getSize().getWidth(), load.getSize().getHeight());
			}
			if (load.getSizeMultiplier() != 0)
			{
				builder.sizeMultiplier(load.getSizeMultiplier());
			}
			if (!load.getDiskCache())
			{
				builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
			}
			// The listener measures the resource only after Glide has decoded it, so the view's
			// height is set once the load completes.
			if (getAdjustHeight())
			{
				final com.bumptech.glide.request.RequestListener<Object, Object> listener = new com.bumptech.glide.request.RequestListener<Object, Object>()
				{
					@Override
					public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target<Object> target, boolean isFirstResource)
					{
						// Returning false lets Glide go on to show the error drawable.
						return false;
					}

					@Override
					public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target<Object> target, boolean isFromMemoryCache, boolean isFirstResource)
					{
						int imageWidth;
						int imageHeight;
						if (resource instanceof Bitmap)
						{
							imageWidth = ((Bitmap) resource).getWidth();
							imageHeight = ((Bitmap) resource).getHeight();
						}
						else if (resource instanceof Drawable)
						{
							imageWidth = ((Drawable) resource).getIntrinsicWidth();
							imageHeight = ((Drawable) resource).getIntrinsicHeight();
						}
						else
						{
							// Unknown resource types leave the layout unchanged.
							return false;
						}
						if (load.getImageView() != null)
						{
							// FIT_XY stretches the image to fill exactly the box that is computed
							// below.
							if (load.getImageView().getScaleType() != ImageView.ScaleType.FIT_XY)
							{
								load.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
							}
							ViewGroup.LayoutParams vp = load.getImageView().getLayoutParams();
							// For example, a view 1080 px wide with 20 px horizontal padding on
							// each side, showing a 540x300 image, gives round(1040 / 540 * 300) =
							// 578, plus the top and bottom padding. A view that has not been laid
							// out yet has width 0, so it gets only its vertical padding.
							int targetHeight = Math.round((load.getImageView().getWidth() - load
									.getImageView().getPaddingLeft() - load.getImageView()
									.getPaddingRight()) / (float) imageWidth * imageHeight) + load.getImageView().getPaddingTop
									() + load.getImageView().getPaddingBottom();
							vp.height = targetHeight;
							load.getImageView().setLayoutParams(vp);
						}
						// Returning false lets Glide still set the resource into the view.
						return false;
					}
				};
				builder.listener(listener);
			}
			builder.into(load.getImageView());
		}
	}

	/**
	 * Replaces any scroll listener already set on the list.
	 */
	public static void attachScrollListener(final Context context, AbsListView absListView) {
		absListView.setOnScrollListener(createScrollListener(context));
	}

	/**
	 * 滑动时暂停加载图片,停止滑动后恢复加载
	 */
	private static AbsListView.OnScrollListener createScrollListener(final Context context)
	{
		return new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Every non-idle state, whether the user is dragging or the list is flinging,
				// pauses all of this context's Glide requests; they resume only when scrolling
				// stops.
				switch (scrollState)
				{
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						com.bumptech.glide.Glide.with(context).resumeRequests();
						break;
					default:
						com.bumptech.glide.Glide.with(context).pauseRequests();
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		};
	}

	/**
	 * Immutable width and height in pixels, handed to Glide's override.
	 */
	public static class TargetSize
	{
		private final int width;
		private final int height;

		public TargetSize(int width, int height)
		{
			this.width = width;
			this.height = height;
		}

		public int getWidth()
		{
			return width;
		}

		public int getHeight()
		{
			return height;
		}
	}

	public enum LoadMode
	{
		URL, FILE, ASSETS
	}

	public static class UserHeadLoader
	{
		/**
		 * Loads an avatar from a URL with a circular crop, using the same default image as both
		 * placeholder and error image.
		 */
		public static void loadUserHead(Context context, ImageView imageView, String path)
		{
			new ImageLoad(context, imageView, path, LoadMode.URL)
					.setPlaceholder(R.drawable.user_head_default_130x130)
					.setError(R.drawable.user_head_default_130x130)
					.setTransform(true)
					.load();
		}
	}
}
