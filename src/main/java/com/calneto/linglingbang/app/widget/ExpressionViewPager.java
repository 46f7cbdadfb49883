/*
 * Builds an emoji picker. On construction it inflates a layout that holds a ViewPager and binds it
 * with ButterKnife. It then takes five pairs of emoji id and name arrays from EmojiResources and
 * builds one GridView page for each pair. Tapping a grid cell inserts that emoji's name, shown as
 * an image span, at the cursor of the EditText passed to setEditText or setEditText2. setEditText2
 * also sets a length limit, and the tap shows a toast instead of inserting when fewer than four
 * characters remain. An EditText must be set before any cell is tapped, because the click handler
 * reads it directly.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.chat.EmojiResources;
import com.calneto.linglingbang.app.util.chat.ExpressionSpans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionViewPager extends LinearLayout {

    @InjectView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Holds the pages in the order they are built; a ViewPager position is used directly as an
     * index into this list.
     */
    protected ArrayList<GridView> gridViews;
    protected int[] emojiIds1;
    protected String[] emojiNames1;
    protected int[] emojiIds2;
    protected String[] emojiNames2;
    protected int[] emojiIds3;
    protected String[] emojiNames3;
    protected int[] emojiIds4;
    protected String[] emojiNames4;
    protected int[] emojiIds5;
    protected String[] emojiNames5;
    private View rootView = null;
    private EditText editText;
    /**
     * -1 means no length limit; only setEditText2 changes this value.
     */
    private int maxLength = -1;
    private Context context;

    public ExpressionViewPager(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ExpressionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Passing this as the parent without attaching supplies layout params for the root;
        // addView then attaches it once.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_expression_view_pager, this, false);
        // This must run before setupPages, which reads the injected viewpager field.
        ButterKnife.inject(this, rootView);
        addView(rootView);

        emojiIds1 = EmojiResources.emojiIds1;
        emojiNames1 = EmojiResources.emojiNames1;

        emojiIds2 = EmojiResources.emojiIds2;
        emojiNames2 = EmojiResources.emojiNames2;

        emojiIds3 = EmojiResources.emojiIds3;
        emojiNames3 = EmojiResources.emojiNames3;

        emojiIds4 = EmojiResources.emojiIds4;
        emojiNames4 = EmojiResources.emojiNames4;

        emojiIds5 = EmojiResources.emojiIds5;
        emojiNames5 = EmojiResources.emojiNames5;

        setupPages();
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Takes the maximum text length that the click handler checks before inserting an emoji.
     */
    public void setEditText2(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    protected void setupPages() {
        gridViews = new ArrayList<GridView>();
        gridViews.add(createGridView(emojiIds1, emojiNames1));
        gridViews.add(createGridView(emojiIds2, emojiNames2));
        gridViews.add(createGridView(emojiIds3, emojiNames3));
        gridViews.add(createGridView(emojiIds4, emojiNames4));
        gridViews.add(createGridView(emojiIds5, emojiNames5));

        // Every grid is created up front and kept alive, and the pager only adds and removes those
        // same instances. isViewFromObject can compare by identity because instantiateItem returns
        // the page view itself.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return gridViews.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(gridViews.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(gridViews.get(position));
                return gridViews.get(position);
            }
        };
        viewpager.setAdapter(pagerAdapter);
    }

    /**
     * Builds one page from an id array and a name array with matching indexes. Only the first 24
     * ids get cells, so 30 ids give 24 cells and 10 ids give 10. The names array is indexed by the
     * tapped cell's position.
     */
    protected GridView createGridView(int[] resources, String[] names) {
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.chat_emoji_gride,
                null);
        List<Map<String, Integer>> data = new ArrayList<Map<String, Integer>>();
        for (int i = 0; i < 24; i++) {
            if (resources.length > i) {
                Map<String, Integer> map = new HashMap<String, Integer>();
                map.put("image", resources[i]);
                data.add(map);
            }
        }
        // Final copies that the anonymous click listener below can capture.
        final int[] resources2 = resources;
        final String[] names2 = names;
        gridView.setAdapter(new SimpleAdapter(context, data, R.layout.chat_singleexpression,
                new String[]{"image"}, new int[]{R.id.image}));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 剩余可输入字数不足时只提示，不插入表情
                if (maxLength != -1
                        && (maxLength - editText.getText().toString().length()) < 4) {
                    // When hosted in CommunityDoPostImageTextActivity, the message always shows
                    // 3000 instead of the configured maxLength.
                    if (context instanceof CommunityDoPostImageTextActivity) {
                        MessageToast.showMessage(context,
                                context.getString(R.string.post_detail_input_reply_max_length, 3000));
                    } else {
                        MessageToast.showMessage(context,
                                context.getString(R.string.post_detail_input_reply_max_length, maxLength));
                    }
                    return;
                }

                // The cell position is always below the id array length, because cells only exist
                // for existing ids, so the modulo leaves the index unchanged.
                ImageSpan imageSpan = ExpressionSpans.createImageSpan(context,
                        resources2[position % resources2.length], editText);
                // Drops the first and last characters of the name; a name of n characters leaves n
                // - 2.
                SpannableString ss = new SpannableString(names2[position].substring(1, names2[position].length() - 1));
                // The span covers the whole trimmed text, from 0 to n - 2, so the inserted
                // characters display as one image.
                ss.setSpan(imageSpan, 0, names2[position].length() -2
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inserts at the selection start, and any text after the cursor shifts right.
                editText.getText().insert(editText.getSelectionStart(), ss);
            }

        });
        return gridView;
    }

}
