/*
 * Folder picker that scans the media store for JPEG and PNG images, groups their paths by parent
 * directory and shows one grid cell per folder. The scan Runnable is handed to
 * ExecutorManager.execute2 and fills the shared folderImagePaths map. It then posts message 0x100
 * to the handler, which turns the map into ImgFolder items through buildFolders and refreshes the
 * adapter. Tapping a folder opens ImgChooserActivity with that folder's path and the incoming
 * fromType and residuePic extras. A RESULT_OK reply from it is passed back to this activity's
 * caller, and the activity then finishes.
 */
package com.calneto.linglingbang.activity.postcard;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.adapter.ImgFolderAdapter;
import com.calneto.linglingbang.app.util.ExecutorManager;
import com.calneto.linglingbang.model.postcard.ImgFolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 图片文件夹选择界面
 */
public class StoreImgFolderActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {

	/**
	 * Request code that marks the ImgChooserActivity result in onActivityResult.
	 */
	private static final int REQUEST_CHOOSE_IMAGE = 21;

	/**
	 * Keyed by absolute directory path; the values are image paths in cursor order, newest
	 * modification first. The scan task writes it and buildFolders reads it.
	 */
	private HashMap<String, ArrayList<String>> folderImagePaths = new HashMap<String, ArrayList<String>>();
	/**
	 * The list given to the adapter; onItemClick indexes it by grid position.
	 */
	private ArrayList<ImgFolder> folders = new ArrayList<ImgFolder>();
	private ImgFolderAdapter folderAdapter;

	@InjectView(R.id.main_grid)
	GridView mGrid;
	private String fromType;
	private int residuePic;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_store_img_folder);
	}

	@Override
	public void initialize() {
		setLeftTitle(getResources().getString(R.string.choose_photo));
		folderAdapter = new ImgFolderAdapter(this);

		folderAdapter.setItems(folders);
		mGrid.setAdapter(folderAdapter);

		mGrid.setOnItemClickListener(this);
		// 开始扫描载图片
		startScan();
		// Pauses ImageLoader work while the grid is scrolling or flinging.
		mGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		fromType = getIntent().getStringExtra("fromType");
		// Both values come from the launching intent and are only forwarded to ImgChooserActivity.
		// residuePic defaults to 20 when the extra is missing.
		residuePic = getIntent().getIntExtra("residuePic", 20);
	}

	/**
	 * 使用ContentProvider读取媒体库中图片数据
	 */
	private void startScan() {
		ExecutorManager.execute2(scanTask, false, false);
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * activity, so handleMessage runs on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x100:
				// buildFolders returns null when the scan found nothing, so the grid stays empty.
				ArrayList<ImgFolder> datas = buildFolders(folderImagePaths);
				if (null != datas) {
					folders.addAll(datas);
					folderAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		};
	};

	Runnable scanTask = new Runnable() {

		@Override
		public void run() {
			Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver mContentResolver = getContentResolver();

			// 只查询jpg和png的图片
			Cursor mCursor = mContentResolver.query(mImageUri, null,
					MediaStore.Images.Media.MIME_TYPE + "=? or "
							+ MediaStore.Images.Media.MIME_TYPE + "=?",
					new String[] { "image/jpeg", "image/png" },
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			// A null cursor skips the loop, but the message is still sent, so the handler always
			// runs once per scan.
			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					String size = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.SIZE));
					// Rows with a missing or zero SIZE are skipped and never reach a folder.
					if (size==null||size.equals("0")){
						continue;
					}
					// 获取该图片的父路径名
					File parentFile = new File(path).getParentFile();
					if (null == parentFile) {
						continue;
					}

					String dirPath = parentFile.getAbsolutePath();
					// The first image seen for a directory creates its list. Because of the sort
					// order, that image is the newest in the folder.
					if (!folderImagePaths.containsKey(dirPath)) {
						// 初始化imageList
						ArrayList<String> paths = new ArrayList<String>();
						paths.add(path);
						folderImagePaths.put(dirPath, paths);
					} else {
						folderImagePaths.get(dirPath).add(path);
					}

				}
				mCursor.close();
			}

			handler.sendEmptyMessage(0x100);
		}
	};

	/**
	 * 组装分组界面GridView的数据源，因为我们扫描手机的时候将图片信息放在HashMap中 所以需要遍历HashMap将数据组装成ImgFolder
	 */
	private ArrayList<ImgFolder> buildFolders(HashMap<String, ArrayList<String>> folderImagePaths) {
		ArrayList<ImgFolder> imgFolders = null;
		// An empty map yields null rather than an empty list; the handler checks for this.
		if (folderImagePaths.size() == 0) {
			imgFolders = null;
		} else {
			imgFolders = new ArrayList<ImgFolder>();
			// HashMap iteration order is unspecified, so the folder order on screen is not tied to
			// scan order.
			for (Map.Entry<String, ArrayList<String>> entry : folderImagePaths.entrySet()) {
				ImgFolder folder = new ImgFolder();
				String path = entry.getKey();
				List<String> imgPaths = entry.getValue();
				if (null == path || null == imgPaths) {
					continue;
				}

				String folderName = "";
				// 获取文件夹名称
				int lastIndexOf = path
						.lastIndexOf(File.separator);
				// The name is the text after the last separator, e.g. "/sdcard/DCIM/Camera" gives
				// 12 + 1 < 19 and the name "Camera". A path ending in a separator leaves the name
				// empty.
				if (lastIndexOf + 1 < path.length()) {
					folderName = path
							.substring(lastIndexOf + 1);
				}
				folder.setFolderName(folderName);
				folder.setFolderPath(path);
				folder.setImageCounts(imgPaths.size());
				// 设置文件夹第一张图片的路径
				folder.setTopImagePath(imgPaths.get(0));

				// Folders named exactly "tmp" are dropped from the result.
				if (!folderName.equals("tmp")) {
					imgFolders.add(folder);
				}
			}

		}

		return imgFolders;
	}

	/*
	 * 跳转到图片选择界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,
				ImgChooserActivity.class);
		intent.putExtra("fromType", fromType);
		intent.putExtra("residuePic", residuePic);
		// The chooser receives the folder's absolute path under the "data" key.
		intent.putExtra("data", folders.get(position).getFolderPath());
		startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and the user stays on the folder grid.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case REQUEST_CHOOSE_IMAGE:
				// The chooser's intent is forwarded unchanged to this activity's caller.
				setResult(RESULT_OK, data);
				finish();
				break;
			}
		}
	}
}
