/*
 * Fills a list with the replies under one post comment, each row a single TextView built from
 * spans. A row holds the replier's nickname, the word "回复", the replied-to user's nickname, then
 * ":" plus the comment text with expression codes rendered by ExpressionSpans. Tapping a nickname
 * opens that user's profile, and tapping the text asks PostDetailActivity to reply to that comment
 * with the stored post id. A long press offers to copy the raw comment text. The context must be a
 * PostDetailActivity, because the text tap casts it.
 */
package com.calneto.linglingbang.activity.community.post;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.chat.ExpressionSpans;
import com.calneto.linglingbang.app.widget.dialog.ConfirmDialogs;
import com.calneto.linglingbang.model.Comment;

import java.util.List;

class CommentReplyAdapter extends BaseAdapter {
    /** 内容 */
    private List<Comment> comments;

    /**
     * Used to inflate rows, to read colours, to navigate, and is cast to PostDetailActivity when
     * the text is tapped.
     */
    private Context context;

    /** post唯一标识符 */
    private int postId;

    public CommentReplyAdapter(Context context, List<Comment> comments, int postId) {
        this.context = context;
        this.comments = comments;
        this.postId = postId;
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The parent is passed only for layout params; false leaves attaching the row to the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Injection runs on every call, recycled rows included, and rebinds the same TextView
        // found under the row.
        ButterKnife.inject(holder, convertView);
        final Comment item = comments.get(position);

        String nickname = null;
        String replyNickname = null;
        // The colon is part of the content string, so the content span and its length at the end
        // of setSpan cover it too.
        final String replyContent = ":" + item.getCommentContent();
        if (item.getUser() != null) {
            nickname = item.getUser().getNickname();
        }
        if (item.getReplyUser() != null) {
            replyNickname = item.getReplyUser().getNickname();
        }
        // A recycled row still holds the previous row's text. If the nickname is null, the row
        // then starts directly with "回复".
        holder.tv_reply_content.setText("");
        // 对TextView某一行的字符设置点击事件
        if (nickname != null) {
            SpannableString nick = new SpannableString(nickname);
            nick.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.toolbar_blue));
                    ds.setUnderlineText(false);//去掉下划线
                }

                @Override
                public void onClick(View widget) {
                    if (item.getUser() != null) {
                        PageNavigator.openUserOrTechnicianInfo(context, item.getUser().getUserIdStr(), item.getUser().getTechUser());
                    }
                }
            }, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A highlight colour of 0 is fully transparent, so a pressed span shows no highlight
            // box.
            holder.tv_reply_content.setHighlightColor(0);
            holder.tv_reply_content.setText(nick);
        }

        // 回复TextView
        holder.tv_reply_content.append("回复");


        if (replyNickname != null) {
            SpannableString replyNick = new SpannableString(replyNickname);
            replyNick.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.toolbar_blue));
                    ds.setUnderlineText(false);//去掉下划线
                }

                @Override
                public void onClick(View widget) {
                    if (item.getReplyUser() != null) {
                        PageNavigator.openUserOrTechnicianInfo(context, item.getReplyUser().getUserIdStr(), item.getReplyUser().getTechUser());
                    }
                }
            }, 0, replyNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_reply_content.append(replyNick);
        }
        // The comment is fetched at press time through the captured position. True consumes the
        // press.
        holder.tv_reply_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Comment comment = comments.get(position);
                String content = comment.getCommentContent();
                if (!TextUtils.isEmpty(content)) {

                    ConfirmDialogs.showCopyTextConfirm(context, content);
                }

                return true;
            }
        });
        // 内容TextView
        SpannableString c = ExpressionSpans.toExpressionString(context, replyContent, "f0[0-9]{2}|f10[0-7]", holder.tv_reply_content);
        // The whole content, colon included, becomes one span coloured llb_black and not
        // underlined.
        c.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.llb_black));
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                Comment comment = comments.get(position);
                if (comment != null) {
                    ((PostDetailActivity) context).replyToComment(comment, postId);
                }
            }
        }, 0, replyContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_reply_content.append(c);

        // Without a LinkMovementMethod, the ClickableSpans in this TextView would not receive
        // taps.
        holder.tv_reply_content.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    /**
     * Stored as the row view's tag so that recycled rows can reuse it. Its field is filled by the
     * ButterKnife injector.
     */
    class ViewHolder {
        @InjectView(R.id.tv_reply_content)
        TextView tv_reply_content;
    }
}
