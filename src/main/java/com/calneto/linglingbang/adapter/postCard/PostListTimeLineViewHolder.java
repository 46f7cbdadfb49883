/*
 * Binds one PostCard to a timeline row. bindTo forwards to bindPostCard, which shows or hides the
 * day and month header by comparing the card's creation date with that of the previous card in the
 * shared postCards list. It then fills the joined text, picks a single-image or four-image layout,
 * and shows purchase details only for car buying experience posts. The view fields are null until
 * initItemView injects them, so binding must come after that call.
 */
package com.calneto.linglingbang.adapter.postCard;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.ExperiencePostCar;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PostListTimeLineViewHolder extends BaseViewHolder<PostCard> {

    @InjectView(R.id.tv_date) TextView tv_date;
    @InjectView(R.id.tv_month) TextView tv_month;
    @InjectView(R.id.tv_post_type) TextView tv_post_type;
    @InjectView(R.id.iv_only_one_pic) ImageView iv_only_one_pic;
    @InjectView(R.id.ll_photos) LinearLayout ll_photos;
    @InjectView(R.id.iv_pic_one) ImageView iv_pic_one;
    @InjectView(R.id.iv_pic_two) ImageView iv_pic_two;
    @InjectView(R.id.iv_pic_three) ImageView iv_pic_three;
    @InjectView(R.id.iv_pic_four) ImageView iv_pic_four;
    @InjectView(R.id.ll_replay) RelativeLayout ll_replay;
    @InjectView(R.id.tv_replay) ExpressionTextView tv_replay;
    @InjectView(R.id.tv_content) ExpressionTextView tv_content;
    @InjectView(R.id.tv_pic_count) TextView tv_pic_count;
    @InjectView(R.id.rl_date) RelativeLayout rl_date;
    @InjectView(R.id.rl_only_one_pic) RelativeLayout rl_only_one_pic;
    @InjectView(R.id.reply_pic) ImageView reply_pic;

    @InjectView(R.id.ll_car_info)
    LinearLayout ll_car_info;
    @InjectView(R.id.tv_car_name)
    TextView tv_car_name;
    @InjectView(R.id.tv_buy_car_time)
    TextView tv_buy_car_time;
    @InjectView(R.id.tv_buy_car_shop)
    TextView tv_buy_car_shop;


    private Context context;
    /**
     * Same list the adapter holds; read at index pos - 1 to get the previous card's creation date.
     */
    List<PostCard> postCards;
    /**
     * Defaults to 0 when the three-argument constructor is used, so the first row always gets a
     * date header.
     */
    private int headerPosition; //该位置总是显示日期

    @Override
    public void bindTo(PostCard data, int pos) {
        bindPostCard(data, pos);
    }

    public PostListTimeLineViewHolder(List<PostCard> postCards,View itemView,Context context) {
        super(itemView);
        this.context = context;
        this.postCards = postCards;

    }

    /**
     * @param headerPos 与headerPosition等值
     */
    public PostListTimeLineViewHolder(List<PostCard> postCards,View itemView,Context context, int headerPos) {
        super(itemView);
        this.context = context;
        this.postCards = postCards;
        this.headerPosition = headerPos;
    }

    /**
     * Date compared with the current card to decide whether the header shows; it lives on the
     * holder, so it carries over between binds and is refreshed from the previous card only when
     * pos > 0 and that card is non-null.
     */
    private long lastDate;
    public void bindPostCard(PostCard data, int pos) {
        super.bindTo(data, pos);
        if (data == null) {
            return;
        }
        if (pos > 0 && postCards.get(pos - 1) != null) {
            lastDate = postCards.get(pos - 1).getCreationDate();
        }

        long creationDate = data.getCreationDate();
        // Example: if the cards at pos 4 and pos 5 fall on the same day and pos 5 is not
        // headerPosition, the header is hidden; otherwise it shows day and month, and lastDate
        // moves to this card's date.
        if(pos != headerPosition && AppCommonUtil.isSameDay(creationDate, lastDate)){
            rl_date.setVisibility(View.GONE);
        }else{
            this.lastDate = creationDate;
            rl_date.setVisibility(View.VISIBLE);
            tv_date.setText(AppCommonUtil.formatDayOfMonth(creationDate));
            tv_month.setText(AppCommonUtil.getMonthName(creationDate));
        }
        // The type label is the same fixed text for every row, and the reply block is always
        // hidden here.
        tv_post_type.setText("帖子");
        ll_replay.setVisibility(View.GONE);
        // Joins the text segments with newlines, so {"a", "b"} becomes "a\nb" and an empty array
        // gives an empty string.
        StringBuilder contentBuilder = new StringBuilder();
        for (int i = 0; i < data.getTexts().length; i++) {
            contentBuilder.append(data.getTexts()[i]);
            if (i < data.getTexts().length - 1) {
                contentBuilder.append("\n");
            }
        }
        tv_content.setText(contentBuilder.toString());
        if (data.getImages() != null && data.getImages().length > 0) {
            tv_pic_count.setVisibility(View.VISIBLE);
            String[] images = data.getImages();
            tv_pic_count.setText(images.length + "张图");
            // Four or more images fill the four-thumbnail strip with the first four URLs using the
            // _120x120 suffix; one to three show only the first image with _200x200. Each branch
            // sets both containers' visibility so a view bound earlier to another card shows no
            // leftover layout.
            if (images.length > 3) {
                rl_only_one_pic.setVisibility(View.GONE);
                ll_photos.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(AppCommonUtil.appendThumbnailSuffix(images[0],
                    "_120x120"), iv_pic_one, ImageOptions.getDefaultOptions());
                ImageLoader.getInstance().displayImage(AppCommonUtil.appendThumbnailSuffix(images[1],
                    "_120x120"), iv_pic_two, ImageOptions.getDefaultOptions());
                ImageLoader.getInstance().displayImage(AppCommonUtil.appendThumbnailSuffix(images[2],
                    "_120x120"), iv_pic_three, ImageOptions.getDefaultOptions());
                ImageLoader.getInstance().displayImage(AppCommonUtil.appendThumbnailSuffix(images[3],
                    "_120x120"), iv_pic_four, ImageOptions.getDefaultOptions());
            } else {
                rl_only_one_pic.setVisibility(View.VISIBLE);
                ll_photos.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(AppCommonUtil.appendThumbnailSuffix(images[0],
                        "_200x200"), iv_only_one_pic, ImageOptions.getDefaultOptions());
            }
        } else {
            // A null or empty image array hides both image layouts and the count.
            ll_photos.setVisibility(View.GONE);
            rl_only_one_pic.setVisibility(View.GONE);
            tv_pic_count.setVisibility(View.GONE);
        }

        //如果是车贴，则显示车贴信息
        if(String.valueOf(PostCard.PostType.CAR_BUYING_EXPERIENCE).equals(data.getPostTypeId())&&data.getPostCarVo()!=null){
            ExperiencePostCar experiencePostCar = data.getPostCarVo();
            ll_car_info.setVisibility(View.VISIBLE);
            tv_car_name.setText(context.getString(R.string.item_post_my_car,experiencePostCar.getCarTypeName()));
            // The purchase date is formatted with a pattern read from a string resource, applied
            // to the millisecond timestamp.
            tv_buy_car_time.setText(DateFormat.format(context.getString(R.string.item_post_buy_car_time), experiencePostCar.getPurchaseDateMillis()));
            tv_buy_car_shop.setText(context.getString(R.string.item_post_buy_car_shop,experiencePostCar.getShopName()));
        }else{
            ll_car_info.setVisibility(View.GONE);
        }
    }



    @Override
    protected void initItemView(View itemRoot) {
        super.initItemView(itemRoot);
        // Assigns every @InjectView field from itemRoot; before this runs those fields are null
        // and bindPostCard would fail on them.
        ButterKnife.inject(this,itemRoot);
    }
}
