/*
 * Lets the user pick images from one directory in a grid and hands the choice on. initialize reads
 * the directory and mode from the intent and seeds the selection with images held by
 * PostCardManager. It then lists the directory's images newest first on a background thread and
 * publishes them on the UI thread. Check changes from the adapter update selectedPaths and
 * deletedPaths. The confirm menu item passes both lists on or returns the selection, depending on
 * fromType.
 */
package com.calneto.linglingbang.activity.postcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.adapter.PicChooseAdapter;
import com.calneto.linglingbang.app.util.ExecutorManager;
import com.calneto.linglingbang.model.postcard.PostCardManager;
import com.calneto.linglingbang.web.community.PostDetailWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ImgChooserActivity extends BaseActivity implements PicChooseAdapter.OnItemCheckedListener {

    private String fromType;
    /**
     * Value of the residuePic extra, or -1 when the intent has none.
     */
    private int residueCount;
    private PicChooseAdapter imageAdapter;
    private ArrayList<String> imagePaths;
    //选择好的图片的路径
    private ArrayList<String> selectedPaths = new ArrayList<>();
    //被取消选择的已上传图片的路径
    private ArrayList<String> deletedPaths = new ArrayList<>();

    @InjectView(R.id.chooser_grid)
    GridView mGrid;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_img_chooser);
    }

    @Override
    public void initialize() {
        setLeftTitle(getResources().getString(R.string.picture_chooser));

        Intent itt = getIntent();
        String path = itt.getStringExtra("data");
        fromType = itt.getStringExtra("fromType");
        // -1 marks the extra as absent and selects the two-argument adapter below.
        residueCount = itt.getIntExtra("residuePic", -1);
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }

        //原先已经选择过的图片路径(有可能已经上传到网络服务器)
        selectedPaths.addAll(PostCardManager.getInstance().getUploadImgs());

        // With fromType present, the adapter gets residueCount only when it was given; without
        // fromType, it is passed 3.
        if (fromType != null) {
            //剩余图片数
            if (residueCount != -1) {
                imageAdapter = new PicChooseAdapter(this, selectedPaths, residueCount);
            } else {
                imageAdapter = new PicChooseAdapter(this, selectedPaths);
            }
        } else {
            imageAdapter = new PicChooseAdapter(this, selectedPaths, 3);
        }
        // The adapter holds this same list. It is filled on the UI thread once the background load
        // finishes, which then notifies the adapter.
        imageAdapter.setItems(imagePaths);
        mGrid.setAdapter(imageAdapter);
        imageAdapter.setOnItemCheckedListener(this);

        mGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        loadImagesFromDir(path);
    }

    /**
     * @param path 搜索的路径
     */
    private void loadImagesFromDir(String path) {
        final String loadPath = path;

        File file = new File(loadPath);

        // A missing path or a plain file returns without loading, leaving imagePaths empty.
        if (!file.exists() || !file.isDirectory()) {
            return;
        }

        final File dir = new File(loadPath);

        ExecutorManager.execute2(new Runnable() {
            @Override
            public void run() {
                // Names are matched case-insensitively, so IMG.JPG is accepted as well as img.jpg.
                File[] imgFiles = dir.listFiles(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        filename = filename.toLowerCase();

                        return filename.endsWith(".jpeg") || filename.endsWith(".jpg") || filename.endsWith(".png");
                    }
                });

                // listFiles returns null when the directory cannot be read, and then nothing is
                // published.
                if (imgFiles != null) {
                    //按时间排序
                    Arrays.sort(imgFiles, new Comparator() {

                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareByModified((File) lhs, (File) rhs);
                        }

                        public int compareByModified(File src, File target) {
                            // Orders newest first. If lhs was modified at 100 and rhs at 200, diff
                            // is -100, the result is 1 and lhs sorts after rhs.
                            long diff = src.lastModified() - target.lastModified();
                            if (diff < 0) {
                                return 1;
                            } else if (diff == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });

                    final ArrayList<String> found = new ArrayList<>();
                    for (File img : imgFiles) {
                        // Skips directories whose names happen to end in an image extension.
                        if (img.isFile()) {
                            found.add(img.getAbsolutePath());
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // imagePaths is appended to here, on the UI thread, because the
                            // adapter reads the same list while drawing the grid.
                            imagePaths.addAll(found);
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }, false, false);
    }

    /**
     * Checking adds the path at most once and takes it off deletedPaths. Unchecking removes the
     * path itself when it is selected. Otherwise the path is treated as a local copy of an already
     * uploaded image, and the selected entry with the same file name moves from selectedPaths to
     * deletedPaths.
     */
    @Override
    public void onItemChecked(ToggleButton button, int n, String path, boolean isChecked) {
        if (isChecked) {
            if (!selectedPaths.contains(path)) {
                selectedPaths.add(path);
            }

            if (deletedPaths.contains(path)) {
                deletedPaths.remove(path);
            }
        } else {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else {
                String u = findUploadedPath(path);
                if (!TextUtils.isEmpty(u)) {
                    deletedPaths.add(u);
                    selectedPaths.remove(u);
                }
            }
        }
    }

    /**
     * 找到上送到服务器的图片路径
     *
     * @param path 原图片路径
     * @return 已选中的、以同一文件名结尾的图片路径
     */
    private String findUploadedPath(String path) {
        // Compares by last path segment. For path dir/sub/a.jpg, p becomes a.jpg and the first
        // selected entry ending in a.jpg is returned; a path without a slash is matched whole.
        // Returns null when nothing selected matches.
        String p = path;
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            String[] pieces = path.split("/");
            if (pieces.length > 0) {
                p = pieces[pieces.length - 1];
            }
        }

        //寻找已选中的图片
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i).endsWith(p)) {
                String s = selectedPaths.get(i);
                return s;
            }
        }

        return null;
    }

    private void removeFromList(ArrayList<String> data, String path) {
        if (data.contains(path)) {
            data.remove(path);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the image loader's in-memory bitmaps while this screen is not in front.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean r = super.onCreateOptionsMenu(menu);

        // Shows the base menu's first item and relabels it as the confirm action.
        setVisible(0, true);

        MenuItem right = menu.getItem(0);
        right.setTitle(R.string.common_ok_queren);
        return r;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r;

        switch (item.getItemId()) {
            case R.id.action_right_text: {
                // fromType 2 opens the image-and-text post editor with both lists. fromType 3
                // returns the selection to the caller as selected_list. No fromType sends both
                // lists to PostDetailWebActivity, and any other fromType just closes.
                if (fromType != null) {
                    if (fromType.equals("2")) {
                        //发表主贴 加载图文混排的界面
                        Intent i = new Intent(this, CommunityDoPostImageTextActivity.class);
                        putSelectionExtras(i, selectedPaths, deletedPaths);
                        startActivity(i);
                    } else if (fromType.equals("3")) {
                        //把选中的图片列表返回给上个界面
                        Intent i = new Intent();
                        i.putExtra("selected_list", selectedPaths);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                } else {
                    Intent i = new Intent(this, PostDetailWebActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing PostDetailWebActivity in the
                    // task instead of stacking a new one: screens above it are cleared and this
                    // intent is delivered to it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    putSelectionExtras(i, selectedPaths, deletedPaths);
                    startActivity(i);
                }
                // The chooser finishes on confirm in every branch.
                finish();
                r = true;
            }
            break;
            default: {
                r = super.onOptionsItemSelected(item);
            }
        }

        return r;
    }

    /**
     * Both lists travel under the fixed keys data and deletedata, which the receiving screen
     * reads.
     */
    private static void putSelectionExtras(Intent intent, ArrayList<String> selectedList,
                                           ArrayList<String> deleteList) {
        intent.putExtra("data", selectedList);
        intent.putExtra("deletedata", deleteList);
    }
}
