/*
 * Shows one comment in a post's detail list and handles the actions taken on it. initItemView
 * injects the views through ButterKnife, keeps the item view's context and sets the click
 * listeners; bindTo casts each item to Comment and fills the row with author, text, up to three
 * pictures, replies, praise state, the accept-answer button and the reply controls. Listeners
 * don't keep the bound object: they fetch the comment from the adapter's data list at
 * getAdapterPosition, so they follow the row when it moves. Praising updates the Comment and the
 * views before the request and rolls both back on failure. Accepting asks the server, marks
 * comment and post as accepted and, inside PostDetailActivity, moves the comment to just after the
 * header rows.
 */
package com.calneto.linglingbang.activity.community.post;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.ExpressionTextView;
import com.calneto.linglingbang.app.widget.NoScrollListView;
import com.calneto.linglingbang.app.widget.PraiseCountTextView;
import com.calneto.linglingbang.app.widget.dialog.ConfirmDialogs;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.Comment;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;

import java.util.List;

class PostDetailCommentViewHolder extends BaseViewHolder {

  /**
   * Taken from the item view in initItemView. bindComment casts it to Activity whenever a comment
   * has pictures, and several listeners check it for PostDetailActivity.
   */
  private Context context;
  /**
   * Its getData() list is indexed by the same positions getAdapterPosition returns; the accept
   * flow inserts at the activity's header count in this same list.
   */
  private BaseListAdapter<Comment> adapter;

  /**
   * Filled by ButterKnife.inject in initItemView; these fields are written from outside the class,
   * so they must stay non-private.
   */
  @InjectView(R.id.iv_user_icon)
  ImageView iv_user_icon;
  @InjectView(R.id.iv_authentication_sign)
  ImageView iv_authentication_sign;
  @InjectView(R.id.tv_user_name)
  TextView tv_user_name;
  @InjectView(R.id.tv_location)
  TextView tv_location;
  @InjectView(R.id.tv_car_type)
  TextView tv_car_type;
  @InjectView(R.id.rl_accept_answer)
  RelativeLayout rl_accept_answer;
  @InjectView(R.id.tv_accept)
  TextView tv_accept;
  @InjectView(R.id.tv_comment_content)
  ExpressionTextView tv_comment_content;
  @InjectView(R.id.iv_one_pic)
  ImageView iv_one_pic;
  @InjectView(R.id.ll_pic)
  LinearLayout ll_pic;
  @InjectView(R.id.ll_two_pic)
  LinearLayout ll_two_pic;
  @InjectView(R.id.iv_one_of_two)
  ImageView iv_one_of_two;
  @InjectView(R.id.iv_two_of_two)
  ImageView iv_two_of_two;
  @InjectView(R.id.ll_three_pic)
  LinearLayout ll_three_pic;
  @InjectView(R.id.iv_one_of_three)
  ImageView iv_one_of_three;
  @InjectView(R.id.iv_two_of_three)
  ImageView iv_two_of_three;
  @InjectView(R.id.iv_three_of_three)
  ImageView iv_three_of_three;
  @InjectView(R.id.lv_comment_reply)
  NoScrollListView lv_comment_reply;
  @InjectView(R.id.ll_comment_reply)
  LinearLayout ll_comment_reply;
  @InjectView(R.id.tv_time)
  TextView tv_time;
  @InjectView(R.id.tv_delete)
  TextView tv_delete;
  @InjectView(R.id.view_divider_reply)
  View view_divider_reply;
  @InjectView(R.id.ll_reply)
  LinearLayout ll_reply;
  @InjectView(R.id.tv_reply_count)
  TextView tv_reply_count;
  @InjectView(R.id.tv_praise_count)
  PraiseCountTextView tv_praise_count;
  @InjectView(R.id.ll_praise)
  LinearLayout ll_praise;
  @InjectView(R.id.iv_praise)
  ImageView iv_praise;

  @Override
  public void bindTo(Object object, int position) {
    bindComment((Comment) object, position);
  }

  /**
   * Only the adapter is stored here. context and the view fields are set in initItemView, and
   * every bind and click needs them.
   */
  public PostDetailCommentViewHolder(BaseListAdapter<Comment> adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
  }

  /**
   * Returns the post shown by the adapter, or null if the adapter is not a post detail adapter.
   */
  private PostCard getPostCard() {
    if (adapter == null || !(adapter instanceof PostDetailNativeAdapter)) return null;
    return ((PostDetailNativeAdapter) adapter).getPostCard();
  }

  @Override
  protected void initItemView(View itemView) {
    super.initItemView(itemView);

    // Injection has to come before the listener setup below, which dereferences the injected
    // fields.
    ButterKnife.inject(this, itemView);
    context = itemView.getContext();

    // Drops any click listener on the whole row, so a tap outside the child views below starts
    // nothing.
    itemView.setOnClickListener(null);
    iv_user_icon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // -1 means the holder has no current adapter position, for example while its row is being
        // removed; indexing the data list with it would throw.
        int pos = getAdapterPosition();
        if (pos == -1) return;
        Comment comment = adapter.getData().get(pos);
        if (comment != null && comment.getUser() != null) {
          PageNavigator.openUserOrTechnicianInfo(context, comment.getUser().getUserIdStr(),
              comment.getUser().getTechUser());
        }
      }
    });
    tv_user_name.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Comment comment = adapter.getData().get(getAdapterPosition());
        if (comment != null && comment.getUser() != null) {
          PageNavigator.openUserOrTechnicianInfo(context, comment.getUser().getUserIdStr(),
              comment.getUser().getTechUser());
        }
      }
    });
    ll_reply.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Replying is handed to the hosting activity along with the comment and its position; in
        // any other context the tap does nothing.
        if (context instanceof PostDetailActivity) {
          int pos = getAdapterPosition();
          if (pos == -1) return;
          Comment comment = adapter.getData().get(pos);
          ((PostDetailActivity) context).replyToComment(comment, pos);
        }
      }
    });
    ll_praise.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When checkLogin returns false nothing in the row or the model changes.
        if (AppCommonUtil.checkLogin(context)) {
          int adapterPosition = getAdapterPosition();
          if (adapterPosition != -1) {
            final Comment comment = adapter.getData().get(adapterPosition);
            if (comment == null || comment.getCommentId() == null) return;

            // A comment this user has already praised only gets a toast, and no second request is
            // sent.
            if (comment.getIsPraise() == 1) {
              MessageToast.showMessage(context, "\u60a8\u5df2\u7ecf\u8d5e\u8fc7\u4e86");
            } else {
              // Update the praise state before the request; it is reverted in onFailure
              tv_praise_count.setTextColor(context.getResources().getColor(R.color.orange_f58700));
              // showIncrement gets the count before the increment, for example 4 while the model
              // moves to 5 on the next line.
              tv_praise_count.showIncrement((int) comment.getPraiseCount());
              comment.setPraiseCount(comment.getPraiseCount() + 1);
              comment.setIsPraise(1);

              if (comment.getIsPraise() == 1) {
                iv_praise.setImageResource(R.drawable.num_of_praise_press);
                Animation premiseAnim =
                    AnimationUtils.loadAnimation(context, R.anim.post_praise_anim);
                iv_praise.startAnimation(premiseAnim);
              } else {
                iv_praise.setImageResource(R.drawable.num_of_praise);
              }
              // The subscriber captures the Comment object rather than its position, so the
              // rollback in onFailure changes the right model even if rows have moved meanwhile.
              L00bangRequestManager2.getServiceInstance()
                  .praiseComment(comment.getCommentId())
                  .compose(L00bangRequestManager2.<String>setSchedulers())
                  .subscribe(new NormalSubscriber(context) {
                    @Override
                    public void onSuccess(Object data) {
                      onPraiseSucceeded((String) data);
                    }

                    public void onPraiseSucceeded(String data) {
                      super.onSuccess(data);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                      super.onFailure(e);

                      // Undoes the optimistic update, for example 5 back to 4 and the flag back to
                      // 0. The row is repainted only while it still shows this comment.
                      comment.setPraiseCount(comment.getPraiseCount() - 1);
                      comment.setIsPraise(0);
                      int current = getAdapterPosition();
                      if (current == -1 || adapter.getData().get(current) != comment) return;
                      tv_praise_count.setTextColor(
                          context.getResources().getColor(R.color.black_b_8d8d8d));
                      if (comment.getPraiseCount() == 0) {
                        tv_praise_count.setText("\u70b9\u8d5e");
                      } else {
                        tv_praise_count.setText(AppCommonUtil.formatCountWithSign(comment.getPraiseCount()));
                      }
                      if (comment.getIsPraise() == 1) {
                        iv_praise.setImageResource(R.drawable.num_of_praise_press);
                      } else {
                        iv_praise.setImageResource(R.drawable.num_of_praise);
                      }
                    }
                  });
            }
          }
        }
      }
    });

    tv_comment_content.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Returning true even when there is no position or no text consumes the long press, so no
        // click follows it.
        int pos = getAdapterPosition();
        if (pos == -1) return true;
        String txt = adapter.getData().get(pos).getCommentContent();
        if (!TextUtils.isEmpty(txt)) {
          ConfirmDialogs.showCopyTextConfirm(context, txt);
        }
        return true;
      }
    });
    // Lifts any line limit so the whole comment text is shown.
    tv_comment_content.setMaxLines(Integer.MAX_VALUE);
    tv_accept.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PostCard postCard = getPostCard();
        // Checked again at tap time: the post is not yet accepted, the signed-in user is the
        // post's author, and the comment's user is someone else. These are the same rules
        // bindComment uses to show the button.
        if (postCard != null && postCard.getIsAccept() != 1) {

          User author = postCard.getAuthor();
          if (author != null && !TextUtils.isEmpty(author.getUserIdStr())) {

            User user = User.getsUserInstance();
            if (user != null && !TextUtils.isEmpty(user.getUserIdStr())
                && user.getUserIdStr().equals(author.getUserIdStr())) {

              User user1 = adapter.getData().get(getAdapterPosition()).getUser();
              if (user1 != null && !user.getUserIdStr().equals(user1.getUserIdStr())) {
                showAcceptDialog();
              }
            }
          }
        }
      }
    });
  }

  private void showAcceptDialog() {
    // On confirm the post and the adapter position are read again at that moment, so an accept
    // made in the meantime stops the request.
    new MessageDialog(context, context.getString(R.string.post_detail_dialog_accept_confirm),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            PostCard postCard = getPostCard();
            if (postCard != null && postCard.getIsAccept() != 1) {
              acceptComment2(getAdapterPosition());
            }
          }
        }).show();
  }

  private void acceptComment2(final int position) {
    // position is read once here and reused after the response arrives, both to update the model
    // and to move the row.
    final Comment commentData = adapter.getData().get(position);
    if (commentData == null || commentData.getCommentId() == null) return;

    L00bangRequestManager2.getServiceInstance()
        .acceptComment(commentData.getCommentId())
        .compose(L00bangRequestManager2.<Comment>setSchedulers())
        .subscribe(new ProgressSubscriber(context) {

          @Override
          public void onSuccess(Object data) {
            onAcceptSucceeded((Comment)data);
          }

          public void onAcceptSucceeded(Comment data) {
            super.onSuccess(data);

            MessageToast.showMessageRes(context, R.string.post_detail_toast_accept_success);
            // The comment is looked up again at position when the response arrives, instead of
            // using commentData.
            Comment comment = adapter.getData().get(position);
            if (comment != null) {
              comment.setAccept(1);
            }

            PostCard postCard = getPostCard();
            if (postCard != null) {
              postCard.setIsAccept(1);
            }

            // The move needs the header count, which only PostDetailActivity supplies; in any
            // other context the list is simply redrawn.
            if (context instanceof PostDetailActivity) {
              PostDetailActivity activity = ((PostDetailActivity) context);
              activity.setAdoptTipVisibility(View.GONE);

              // Move the accepted comment to the first position after the headers
              int headerCount = activity.getHeaderCount();
              // Example: with 1 header row and the comment at 4, it is removed from 4 and inserted
              // at 1, and the old rows 1 to 3 shift down by one. If it is already at 1, a redraw
              // is enough to show its accepted label.
              if (headerCount == position) {
                adapter.notifyDataSetChanged();

              } else {
                // The comment sits after the headers, so headerCount is at most position. Removing
                // first means position still points at the comment when it is taken out.
                adapter.getData().remove(position);
                adapter.notifyItemRemoved(position);
                adapter.getData().add(headerCount, comment);
                adapter.notifyItemInserted(headerCount);
              }
            } else {
              adapter.notifyDataSetChanged();
            }
          }
        });
  }

  @OnClick({ R.id.iv_one_pic, R.id.iv_one_of_two, R.id.iv_one_of_three, R.id.iv_two_of_two,
      R.id.iv_two_of_three, R.id.iv_three_of_three })
  public void picClick(View view) {

    // Maps each image view to its index in the comment's image list: the first picture of any
    // layout opens index 0, the second 1, the third 2.
    switch (view.getId()) {

      case R.id.iv_one_pic:
      case R.id.iv_one_of_two:
      case R.id.iv_one_of_three:
        scanImage(0);
        break;
      case R.id.iv_two_of_two:
      case R.id.iv_two_of_three:
        scanImage(1);
        break;
      case R.id.iv_three_of_three:
        scanImage(2);
        break;
      default:
        break;
    }
  }

  public void scanImage(int index) {
    // The images are fetched through the current adapter position, not the bound one. The list is
    // copied into a String[] for the image_urls extra, and image_index carries the tapped
    // picture's index.
    List<String> imgs = adapter.getData().get(getAdapterPosition()).getImagesArr();
    String[] temp = new String[imgs.size()];
    for (int i = 0; i < imgs.size(); i++) {
      temp[i] = imgs.get(i);
    }
    Intent intent = new Intent(context, ScanImageActivity.class);
    intent.putExtra("image_urls", temp);
    intent.putExtra("image_index", index);
    context.startActivity(intent);
  }

  public void bindComment(Comment comment, int position) {
    // A null comment leaves every view as the previous binding left it.
    super.bindTo(comment, position);
    if (comment != null) {
      if (comment.getUser() != null) {
        String userIconUrl = null;

        if (comment.getUser().getPhoto() != null) {
          userIconUrl =
              AppCommonUtil.appendThumbnailSuffix(comment.getUser().getPhoto(), "_120x120");
          // The default head is set before loading, so a recycled row does not show the previous
          // user's photo while the new one loads.
          iv_user_icon.setImageResource(R.drawable.user_head_default_130x130);
          new ImageLoad(context, iv_user_icon, userIconUrl, ImageLoad.LoadMode.URL).setPlaceholder(
              R.drawable.user_head_default_130x130)
              .setError(R.drawable.user_head_default_130x130)
              .setTransform(true)
              .load();
        } else {
          iv_user_icon.setImageResource(R.drawable.user_head_default_130x130);
        }

        // A user who is both technician and car owner gets the technician mark.
        if (comment.getUser().getTechUser() == 1) {
          iv_authentication_sign.setVisibility(View.VISIBLE);
          iv_authentication_sign.setImageResource(R.drawable.authentication_technician_small);
        } else if (comment.getUser().getCarOwner() == 1) {
          iv_authentication_sign.setVisibility(View.VISIBLE);
          iv_authentication_sign.setImageResource(R.drawable.authentication_car_ower_small);
        } else {
          iv_authentication_sign.setVisibility(View.GONE);
        }

        tv_user_name.setText(comment.getUser().getNickname());
        tv_location.setText(AppCommonUtil.joinNonEmpty(comment.getUser().getProvinceStr(),
            comment.getUser().getCityStr()));
        tv_car_type.setText(comment.getUser().getCarTypeStr());
      }

      tv_comment_content.setText(comment.getCommentContent());

      List<String> imgs = comment.getImagesArr();
      // All three layouts are hidden first and at most one is shown again, so a recycled row never
      // shows two layouts at once.
      iv_one_pic.setVisibility(View.GONE);
      ll_two_pic.setVisibility(View.GONE);
      ll_three_pic.setVisibility(View.GONE);
      if (imgs == null || imgs.size() == 0) {
        ll_pic.setVisibility(View.GONE);
      } else {
        ll_pic.setVisibility(View.VISIBLE);
        if (imgs.size() == 1) {
          iv_one_pic.setVisibility(View.VISIBLE);
          ll_two_pic.setVisibility(View.GONE);
          ll_three_pic.setVisibility(View.GONE);
          // Only the height is set; the width comes from the layout. Example: a 1080 px screen at
          // density 3 loses 72 px for 24 dp, giving 1008 px wide and (int) 604.8 = 604 px high.
          int itemWidth = DeviceUtils.getScreenWidth((Activity) context) - DisplayUtil.dpToPx(context, 24);
          int itemHeight = (int) (itemWidth * 0.6f);
          LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_one_pic.getLayoutParams();
          lp.height = itemHeight;
          String url = AppCommonUtil.appendThumbnailSuffix(imgs.get(0), "_670X400");
          new ImageLoad(context, iv_one_pic, url, ImageLoad.LoadMode.URL).setPlaceholder(
              R.drawable.card_one_pic_bg).load();

        } else if (imgs.size() == 2) {
          iv_one_pic.setVisibility(View.GONE);
          ll_two_pic.setVisibility(View.VISIBLE);
          ll_three_pic.setVisibility(View.GONE);

          // Example with the same screen: (1080 - 87) / 2 = 496 px per picture, and (int) 297.6 =
          // 297 px high.
          int itemWidth = (DeviceUtils.getScreenWidth((Activity) context) - DisplayUtil.dpToPx(context, 29))
              / 2;
          int itemHeight = (int) (itemWidth * 0.6f);
          LinearLayout.LayoutParams lp1 =
              (LinearLayout.LayoutParams) iv_one_of_two.getLayoutParams();
          LinearLayout.LayoutParams lp2 =
              (LinearLayout.LayoutParams) iv_two_of_two.getLayoutParams();
          lp1.height = itemHeight;
          lp2.height = itemHeight;
          String url1 = AppCommonUtil.appendThumbnailSuffix(imgs.get(0), "_330X200");
          String url2 = AppCommonUtil.appendThumbnailSuffix(imgs.get(1), "_330X200");
          new ImageLoad(context, iv_one_of_two, url1, ImageLoad.LoadMode.URL).setPlaceholder(
              R.drawable.card_two_pic_bg).load();
          new ImageLoad(context, iv_two_of_two, url2, ImageLoad.LoadMode.URL).setPlaceholder(
              R.drawable.card_two_pic_bg).load();

        } else {
          // Three or more images land here, and only the first three are shown.
          iv_one_pic.setVisibility(View.GONE);
          ll_two_pic.setVisibility(View.GONE);
          ll_three_pic.setVisibility(View.VISIBLE);

          // Example with the same screen: (1080 - 102) / 3 = 326 px per picture, and at the 0.75
          // ratio (int) 244.5 = 244 px high.
          int itemWidth = (DeviceUtils.getScreenWidth((Activity) context) - DisplayUtil.dpToPx(context, 34))
              / 3;
          int itemHeight = (int) (itemWidth * 0.75f);
          LinearLayout.LayoutParams lp1 =
              (LinearLayout.LayoutParams) iv_one_of_three.getLayoutParams();
          LinearLayout.LayoutParams lp2 =
              (LinearLayout.LayoutParams) iv_two_of_three.getLayoutParams();
          LinearLayout.LayoutParams lp3 =
              (LinearLayout.LayoutParams) iv_three_of_three.getLayoutParams();
          lp1.height = itemHeight;
          lp2.height = itemHeight;
          lp3.height = itemHeight;
          String url1 = AppCommonUtil.appendThumbnailSuffix(imgs.get(0), "_220X165");
          String url2 = AppCommonUtil.appendThumbnailSuffix(imgs.get(1), "_220X165");
          String url3 = AppCommonUtil.appendThumbnailSuffix(imgs.get(2), "_220X165");
          new ImageLoad(context, iv_one_of_three, url1, ImageLoad.LoadMode.URL).setPlaceholder(
              R.drawable.card_three_pic_bg).load();
          new ImageLoad(context, iv_two_of_three, url2, ImageLoad.LoadMode.URL).setPlaceholder(
              R.drawable.card_three_pic_bg).load();
          new ImageLoad(context, iv_three_of_three, url3, ImageLoad.LoadMode.URL).setPlaceholder(
              R.drawable.card_three_pic_bg).load();
        }
      }

      if (comment.getCreationDate() != null) {
        tv_time.setText(AppCommonUtil.formatTimeAgo(comment.getCreationDate()));
      } else {
        // An empty string clears a time left over from the previous binding of this row.
        tv_time.setText("");
      }

      List<Comment> subWebComments = comment.getSubWebComments();
      if (subWebComments == null || subWebComments.size() == 0) {
        // With no replies the label shows a fixed text instead of a count, and the reply list is
        // hidden.
        tv_reply_count.setText("\u56de\u590d");
        ll_comment_reply.setVisibility(View.GONE);
      } else {
        tv_reply_count.setText(AppCommonUtil.formatCountWithSign(subWebComments.size()));
        ll_comment_reply.setVisibility(View.VISIBLE);
        // A new reply adapter, carrying this row's position, is built on every bind where replies
        // exist.
        CommentReplyAdapter replyAdapter =
            new CommentReplyAdapter(context, comment.getSubWebComments(), position);
        lv_comment_reply.setAdapter(replyAdapter);
        replyAdapter.notifyDataSetChanged();
      }

      // Icon and colour are taken from the model on each bind, so an optimistic praise survives
      // rebinding and a rolled-back one is undone.
      iv_praise.setImageResource(
          comment.getIsPraise() == 1 ? R.drawable.num_of_praise_press : R.drawable.num_of_praise);
      tv_praise_count.setTextColor(comment.getIsPraise() == 1 ? context.getResources().getColor(
          R.color.orange_f58700)
          : context.getResources().getColor(R.color.black_b_8d8d8d));
      // Zero praises shows a fixed label instead of a count.
      if (comment.getPraiseCount() == 0) {
        tv_praise_count.setText("\u70b9\u8d5e");
      } else {
        tv_praise_count.setText(AppCommonUtil.formatCountWithSign(comment.getPraiseCount()));
      }

      // Accept-answer button, only for posts of type 2
      PostCard postCard = getPostCard();
      // Posts of any other type leave rl_accept_answer untouched here.
      if (postCard != null && String.valueOf(2).equals(postCard.getPostTypeId())) {

        // Once the post has an accepted answer, only the accepted comment keeps the label,
        // disabled; every other comment hides it.
        if (postCard.getIsAccept() == 1) {

          if (comment.getAccept() == 1) {
            tv_accept.setEnabled(false);
            tv_accept.setText(context.getString(R.string.post_detail_answer_accepted));
            rl_accept_answer.setVisibility(View.VISIBLE);
          } else {
            rl_accept_answer.setVisibility(View.GONE);
          }
        } else {
          User author = postCard.getAuthor();
          if (author != null && !TextUtils.isEmpty(author.getUserIdStr())) {

            User user = User.getsUserInstance();
            if (user != null && !TextUtils.isEmpty(user.getUserIdStr())
                && user.getUserIdStr().equals(author.getUserIdStr())) {

              User user1 = comment.getUser();
              // The button shows enabled only to the post's author and only on comments by other
              // users.
              if (user1 != null && !user.getUserIdStr().equals(user1.getUserIdStr())) {
                tv_accept.setEnabled(true);
                tv_accept.setText(context.getString(R.string.post_detail_accept_answer));
                rl_accept_answer.setVisibility(View.VISIBLE);
              } else {
                rl_accept_answer.setVisibility(View.GONE);
              }
            }
          }
        }
      }

      // getPostCard() may return null here and is passed on as it is. The reply entry and its
      // divider show only when canModerate returns true.
      boolean mod = PostOperations.PostOperationController.canModerate(getPostCard());
      view_divider_reply.setVisibility(mod ? View.VISIBLE : View.GONE);
      ll_reply.setVisibility(mod ? View.VISIBLE : View.GONE);
    }
  }
}
