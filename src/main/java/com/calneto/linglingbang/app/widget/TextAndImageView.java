/*
 * Edits one post item made of text and an optional picture, held in the PostCardItem given to
 * setObject. updateView copies the item into the views: a view tag of 0 means text only; otherwise
 * a remote http image, or failing that an existing local file, is loaded into the picture area.
 * Typing writes the text back into the item and caps its length, and clearing both text and
 * picture reports empty content to the listener. Rotating reloads the picture turned by Glide,
 * shows it, writes it to a temporary file on a worker thread and points the item at that file,
 * with the shared progress dialog open in the meantime.
 */
package com.calneto.linglingbang.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.app.imageConfig.RotateTransformation;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.app.util.FileUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.model.postcard.PostCardItem;

/**
 * 文字与图片编辑视图
 */
public class TextAndImageView extends LinearLayout
{
	/**
	 * File name of the latest rotated image; it is set on the UI thread before the worker thread
	 * writes the file.
	 */
	String imagePath;
	private PostCardItem postCard;
	@InjectView(R.id.et_text) ExpressionEditText et_text;
	@InjectView(R.id.rl_pic) RelativeLayout rl_pic;
	@InjectView(R.id.iv_pic) ImageView iv_pic;
	@InjectView(R.id.ic_rotate) ImageView ic_rotate;

	private Context context;

	private TextWatcher textWatcher;

	private TextAndImageListener listener;
	private ProgressDialogManager progressManager;
	int mode = 0;
    /**
     * Handles messages on the thread that created the view; message 256 is sent by the save thread
     * in saveImage and closes the loading dialog opened by rotatePic.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 256:
                    hideLoading();
                    break;
            }
        };
    };

    /**
     * Last limit passed to setResidueCount; the length filter allows one character more than this.
     */
    private int residueCount;

    private int hintRes=R.string.send_post_hint;
    
	/**
	 * The layout is inflated and bound here, so the bound views can be used right after
	 * construction; the hint takes effect only when updateView runs.
	 */
	public TextAndImageView(Context c)
	{
		super(c);
		context = c;
		initView();
	}
	
	/**
	 * create view with type
	 */
	public static TextAndImageView createWithType(Context context, int type)
	{
		TextAndImageView textAndImageView=new TextAndImageView(context);
		// Type 1, 2, 3, 4 or 11 each selects its own hint for the empty text box; any other value,
		// for example 5, gets the default post hint.
		int hintRes=type == 1 ? R.string.send_post_hint_question
				: type == 2 ? R.string.send_post_hint_ask_technician
				: type == 3 ? R.string.send_post_hint_ask_sophisticated_driver
				: type == 4	? R.string.car_buying_do_post_content_tips
				: type == 11 ? R.string.new_vehicle_baojun_530_do_post_hint
				: R.string.send_post_hint;
		textAndImageView.setHint(hintRes);
		return textAndImageView;
	}

	public void setResidueCount(int count)
	{

		this.residueCount = count;

		// For example, a count of 100 lets the box hold 101 characters; setFilters replaces any
		// filters the box had before.
		et_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				this.residueCount + 1) });
	}

	public void focusEditText(){
		// After 200 ms on the edit text's message queue, focuses it and places the cursor after
		// the last character.
		et_text.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				et_text.requestFocus();
				et_text.setSelection(et_text.getText().length());
			}
		}, 200);
	}

	public void setOnListener(TextAndImageListener lis)
	{
		listener = lis;
	}

	private void initView()
	{
		LayoutInflater inflater=LayoutInflater.from(context);
		// Inflated without attaching, bound by ButterKnife, and then added as this layout's only
		// child.
		View view=inflater.inflate(R.layout.view_text_image, this, false);
		
		ButterKnife.inject(this,view);
		addView(view);
		initListeners();
		
		// The manager is a process-wide singleton, so this view's show and dismiss calls are
		// counted together with those of every other user.
		progressManager = ProgressDialogManager.getInstance();
	}

	private void initListeners()
	{
		et_text.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Gaining focus reports the edit text itself; losing focus reports the current
				// text length instead.
				if (hasFocus)
				{
					if (listener != null)
					{
						listener.onEditTextFocused(et_text);
					}
				}else
				{
					if (listener != null)
					{
						listener.onTextLengthChanged(et_text.getText().toString().length());
					}
				}
			}
		});

		  textWatcher = new TextWatcher()
          {
			  private int start;
			  private int count;

			  @Override
              public void onTextChanged(CharSequence s, int start, int before,
                      int count)
              {

              }

              @Override
              public void beforeTextChanged(CharSequence s, int start, int count,
                      int after)
              {
            	  // Keeps the start of the change and the inserted length, so afterTextChanged can
            	  // find where the newly typed text ends.
            	  this.start=start;
            	  this.count=after;
              }

              @Override
              public void afterTextChanged(Editable editable)
              {
                  int maxLength = 3000;
                  // 限制最大字数
                  if (editable.length() - maxLength > 0)
                  {
                      // The watcher is detached while it deletes, so its own edit does not run it
                      // again, and is reattached afterwards.
                      et_text.removeTextChangedListener(textWatcher);
                      // Cuts the overflow from the end of the inserted text: with 2990 characters
                      // and 20 pasted at index 100, the length is 3010, so characters 110 to 120
                      // are removed, leaving exactly 3000.
                      editable.delete(start + count
                              - (editable.length() - maxLength), start + count);
                      MessageToast.showMessage(context, context.getString(R.string.post_detail_input_reply_max_length, maxLength));
                      et_text.addTextChangedListener(textWatcher);
                  }
                  // setObject must have been called before any typing, since postCard is
                  // dereferenced here.
                  postCard.setText(editable.toString());
                  // Empty means no text, no local path and no http image; an img value that does
                  // not start with http counts as no image.
                  if(editable.toString().equals("")&&(postCard.getPath()==null||"".equals(postCard.getPath()))&&(postCard.getImg()==null||"".equals(postCard.getImg())||!(postCard.getImg().startsWith("http"))))
                  {//如果编辑框没内容，图片也没有，空压动删除事件

                      // A tag of 0 never reports empty content; the tag must hold an Integer, or
                      // the unboxing throws.
                      if (listener != null&&(Integer)getTag()!=0)
                      {
                          listener.onEmptyContent(TextAndImageView.this);
                      }
                  }
              }
          };
          et_text.addTextChangedListener(textWatcher);
          
        //点击查看极大图
    	iv_pic.setOnClickListener(new OnClickListener()
		{
            
			@Override
			public void onClick(View v) {
				  // A remote image takes priority over a local path; with neither, the viewer is
				  // started with an empty array.
				  String[] imageUrls = new String[0];

				if(postCard.getImg()!=null &&postCard.getImg().startsWith("http")){
					imageUrls = new String[] {AppCommonUtil.appendThumbnailSuffix(postCard.getImg(), null) };
				}
				else if(!TextUtils.isEmpty(postCard.getPath())){
					imageUrls = new String[] {"file://" + postCard.getPath() };
				}
		        Intent intent = new Intent(context, ScanImageActivity.class);
		        intent.putExtra("image_urls", imageUrls);
				intent.putExtra("image_index", 0);
		        context.startActivity(intent);
			}
		});
	}

	public void setObject(PostCardItem item)
	{
		this.postCard = item;
		updateView();
	}

	public PostCardItem getObject()
	{
		return this.postCard;
	}

	private void updateView()
	{	
		if (postCard != null)
		{
			// A tag of 0 means text only: the picture area is hidden and the hint is shown.
			if (((Integer)getTag()) == 0)
			{
				rl_pic.setVisibility(View.GONE);
				et_text.setHint(getHint());
			}else if(postCard.getImg() != null &&postCard.getImg().startsWith("http")){
                    rl_pic.setVisibility(View.VISIBLE);
                    // The load size is half of (screen width minus 30 dp) by half of 200 dp; if 30
                    // dp is 90 px and 200 dp is 600 px on a 1080 px screen, that gives 495 by 300.
                    int screenWidth = DeviceUtils.getScreenWidth((Activity)context) - DisplayUtil.dip2px(
                            context, 30.0F);
                    int screenHeight = DisplayUtil.dip2px(context, 200.0F);
                    String imageUrl = AppCommonUtil.appendThumbnailSuffix(postCard.getImg(), null);
                    new ImageLoad(
                            context, iv_pic, imageUrl, ImageLoad.LoadMode.URL)
                            .setSize(screenWidth /2 , screenHeight /2 )
		                    .setPlaceholder(
					                	R.drawable.card_one_pic_bg)
					            .setError(
					                	R.drawable.card_one_pic_bg)
		                    .setScaleType2(
		                    		ImageView.ScaleType.CENTER_CROP)
                            .load();

                }
			else if (postCard.getPath()!=null&&!"".equals(postCard.getPath())&&FileUtil.fileExists(postCard.getPath()))
			{
				rl_pic.setVisibility(View.VISIBLE);


            	int screenWidth = DeviceUtils.getScreenWidth((Activity) context)
    					- DisplayUtil.dip2px(context, 30.0F);
    			int screenHeight = DisplayUtil.dip2px(context, 200.0F);
    			new ImageLoad(
	                        context, iv_pic, postCard.getPath(),ImageLoad.LoadMode.FILE)
	                
                .setSize(screenWidth /2 ,
	                        screenHeight /2  )
	                .setPlaceholder(
					                	R.drawable.card_one_pic_bg)
					            .setError(
					                	R.drawable.card_one_pic_bg)
		                    .setScaleType2(
		                    		ImageView.ScaleType.CENTER_CROP)
						.load();
			}
			else
			{
				rl_pic.setVisibility(View.GONE);
			}
			
			// setText fires the text watcher, which writes the text back into the item and may
			// report empty content.
			if(postCard.getText() != null){
					et_text.setText(postCard.getText());
			}

		}
	}

	public void refresh()
	{
		updateView();
	}
	

	@OnClick(R.id.delete_icon)
	public void deletePic() {
		
		// The path is read before anything is cleared, so the listener learns which file was
		// removed.
		String deletedPath = getObject().getPath();
		// With text present, only the picture is dropped and focus moves to the text; with no
		// text, the whole item is reported empty and its picture fields are left as they are.
		// onPathDeleted follows in both cases.
		if(et_text.getText()!=null&&!"".equals(et_text.getText().toString())){

		postCard.setPath(null);
		postCard.setImg(null);
		et_text.requestFocus();
		et_text.setFocusable(true);
		et_text.setFocusableInTouchMode(true);
		et_text.setSelection(et_text.getText().length());
		refresh();
		}else{
			 if (listener != null)
			 listener.onEmptyContent(TextAndImageView.this);
		}
		 if (listener != null)
		 listener.onPathDeleted(deletedPath);
	}
	
	@OnClick(R.id.ic_rotate)
    public void rotatePic() {
		// This loading dialog is closed either by onLoadFailed or by the handler once the save
		// thread has finished.
		showLoading();
		String img =null;
		
		// An http image is rotated from its URL; otherwise the local path is loaded.
		if(postCard.getImg()!=null &&postCard.getImg().startsWith("http")){
			img=postCard.getImg();
		}
		else{
			img = postCard.getPath();
		}

		// Each rotation turns the currently loaded picture by -90 degrees through
		// RotateTransformation.
		Glide.with(context).load(img).transform(new BitmapTransformation[] { new RotateTransformation(context, -90.0F) })
				.into(new SimpleTarget() {
					public void onImageLoaded(final com.bumptech.glide.load.resource.drawable.GlideDrawable drawable,
							com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
						
						saveImage(drawable);
					}

					@Override
					public void onResourceReady(Object o, com.bumptech.glide.request.animation.GlideAnimation cVar) {
						// Glide hands over an untyped resource here, which is cast to
						// GlideDrawable and passed to onImageLoaded.
						onImageLoaded((com.bumptech.glide.load.resource.drawable.GlideDrawable) o, cVar);
					}

					@Override
					public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
						hideLoading();
					}

				});

    }
	
	private void saveImage(final com.bumptech.glide.load.resource.drawable.GlideDrawable drawable){
		iv_pic.setImageDrawable(null);
		iv_pic.setImageDrawable(drawable);
		// Uses the current time in milliseconds plus .jpg, so rotations made at different moments
		// write to different files.
		imagePath = System.currentTimeMillis()+".jpg";
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				FileUtil.saveDrawableToTmp(context,
						drawable, imagePath);
				 // The remote URL is cleared only after the file is written; from then on, display
				 // and empty checks use the local path.
				 postCard.setImg(null);
                 handler.sendEmptyMessage(256);
			}
		}).start();

		 // The path is set on the UI thread at once, so it can point to the file before the worker
		 // has finished writing it.
		 postCard.setPath(Environment.getExternalStorageDirectory().getPath()
				 + "//linglingbang/tmp/" + imagePath);
	}


	/**
	 * Reports focus on the edit text, the text length when focus is lost, the path of a removed
	 * picture, and an item left with no content.
	 */
	public interface TextAndImageListener{
		public void onEditTextFocused(EditText editText);
		public void onTextLengthChanged(int len);
		void onPathDeleted(String path);
		void onEmptyContent(View view);
	}

	/**
	 * Hint resource shown when the tag is 0; it starts as send_post_hint and is changed by
	 * setHint.
	 */
	protected int getHint(){
		return hintRes;
	};
	
	public void setHint(int hint){
		this.hintRes=hint;
	}
	
	private void showLoading()
	{
		// Does nothing if progressManager is null; initView sets it during construction.
		if (progressManager != null)
		progressManager.show(context,"正在加载数据");
	}

	private void hideLoading()
	{
		if (progressManager != null)
		progressManager.dismiss();
	}

}
