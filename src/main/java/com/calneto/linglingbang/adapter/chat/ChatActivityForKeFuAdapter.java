/*
 * Renders chat messages (EMMessage) in a list, choosing a left or right row layout by message
 * direction and filling it by message type. getView reuses rows by the code from getItemViewType,
 * binds the sender name and avatar, and hides the time header when the previous message formats to
 * the same time string. It then dispatches to one bind method per type; TXT messages that
 * MessageEvaluationHelper marks as evaluation invites get a rating button instead of text. User
 * actions leave the adapter two ways: long presses start ContextMenu for a result with the row
 * position, and taps call the ChatActionListener given to the constructor.
 */
package com.calneto.linglingbang.adapter.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.chat.ContextMenu;
import com.calneto.linglingbang.activity.chat.MessageEvaluationHelper;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.chat.ExpressionSpans;
import com.calneto.linglingbang.app.util.chat.KeFuConstants;
import com.calneto.linglingbang.model.user.User;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivityForKeFuAdapter extends ArrayAdapter<EMMessage>
{
    /**
     * Kept as an Activity because long presses call startActivityForResult on it and bindUserInfo
     * reads a string resource through it.
     */
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * The voice toggle and the rating button skip their calls when this is null.
     */
    private ChatActionListener listener;

    /**
     * Callbacks through which rows hand taps back to the screen. playVoice and stopVoice come from
     * the voice toggle, onImageClick from an image row, and onEvaluate, with the message id, from
     * an unrated evaluation invite.
     */
    public interface ChatActionListener
    {

        void playVoice(EMMessage msg, ViewHolder holder);

        void stopVoice();

        void onImageClick(EMMessage msg);

        void onEvaluate(String msgId);
    }

    public ChatActivityForKeFuAdapter(Activity application, List<EMMessage> data, ChatActionListener listener)
    {
        // Resource id 0 is passed because getView is overridden and inflates its own layouts.
        super(application, 0, data);
        this.activity = application;
        this.listener = listener;
        inflater = LayoutInflater.from(application);
    }

    /**
     * Maps a message to one of the eight ViewTypes codes, so a convertView handed back to getView
     * came from a row with the same code. FILE has its own code for each direction, and every other
     * type besides TXT and IMAGE, including VOICE, falls into the OTHER code for its direction.
     */
    @Override
    public int getItemViewType(int position)
    {
        // For example, a received VOICE message yields RECEIVE_OTHER (0) and a sent FILE message
        // yields SEND_FILE (7).
        EMMessage msg = super.getItem(position);
        int type;

        if (msg.direct == EMMessage.Direct.RECEIVE)
        {
            if (msg.getType() == EMMessage.Type.TXT)
            {
                type = ViewTypes.RECEIVE_TXT;
            }else if(msg.getType() == EMMessage.Type.IMAGE)
            {
                type = ViewTypes.RECEIVE_IMAGE;
            }else if(msg.getType() == EMMessage.Type.FILE)
            {
                type = ViewTypes.RECEIVE_FILE;
            }else
            {
                type = ViewTypes.RECEIVE_OTHER;
            }
        } else
        {
            if (msg.getType() == EMMessage.Type.TXT)
            {
                type = ViewTypes.SEND_TXT;
            }else if(msg.getType() == EMMessage.Type.IMAGE)
            {
                type = ViewTypes.SEND_IMAGE;
            }else if(msg.getType() == EMMessage.Type.FILE)
            {
                type = ViewTypes.SEND_FILE;
            }else
            {
                type = ViewTypes.SEND_OTHER;
            }
        }
        return type;
    }

    /**
     * Picks the layout from type and direction alone. TXT, IMAGE and FILE share the img_text
     * layouts and every other type uses the text layouts; left is for received messages and right
     * for sent ones. Inflating with a null parent means the root's layout params from the XML are
     * not applied.
     */
    private View createMessageView(EMMessage message)
    {
        if(message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.IMAGE)
        {
            if(message.direct == EMMessage.Direct.RECEIVE)
            {
                return inflater.inflate(R.layout.chatting_item_msg_img_text_left, null);
            }else
            {
                return inflater.inflate(R.layout.chatting_item_msg_img_text_right, null);
            }
        }else if(message.getType() == EMMessage.Type.FILE)
        {
            if(message.direct == EMMessage.Direct.RECEIVE)
            {
                return inflater.inflate(R.layout.chatting_item_msg_img_text_left, null);
            }else
            {
                return inflater.inflate(R.layout.chatting_item_msg_img_text_right, null);
            }
        }else
        {
            if(message.direct == EMMessage.Direct.RECEIVE)
            {
                return inflater.inflate(R.layout.chatting_item_msg_text_left, null);
            }else
            {
                return inflater.inflate(R.layout.chatting_item_msg_text_right, null);
            }
        }
    }

    /**
     * Must equal the number of ViewTypes codes (0 to 7). A code at or above this count makes
     * ListView recycling throw.
     */
    @Override
    public int getViewTypeCount()
    {
        return 8;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        EMMessage message = super.getItem(position);

        final ViewHolder holder;

        // A new row is inflated, injected and tagged with its holder. A reused row always has the
        // same view type, so its tag holds a holder for the same layout.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = createMessageView(message);
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        bindUserInfo(holder, message);

        String timeCV = AppCommonUtil.formatDayTime(message.getMsgTime());
        // Made visible first so that a reused row whose header was hidden gets it back. The header
        // is then hidden only when the previous message formats to the same non-null string, so
        // position 0 always shows its time.
        holder.rl_time.setVisibility(View.VISIBLE);
        if (position > 0)
        {
            EMMessage prevMessage = super.getItem(position - 1);
            String timeLV = AppCommonUtil.formatDayTime(prevMessage.getMsgTime());
            if (timeLV != null && (timeCV != null && timeLV.equals(timeCV)))
            {
                holder.rl_time.setVisibility(View.GONE);
            } else
            {
                holder.rl_time.setVisibility(View.VISIBLE);
            }

        }

        holder.tvSendTime.setText(timeCV);

        switch (message.getType())
        {
            // 根据消息type显示item
            case TXT: //文本消息
                // Evaluation invites are also TXT messages, so they share the text view type. That
                // is why both binders rebuild msgcontent's children instead of relying on a
                // separate layout.
                if (MessageEvaluationHelper.isEvaluationInvite(message))
                {
                    bindRatingMessage(message, holder, position);
                } else
                {
                    bindTextMessage(message, holder, position);
                }
                break;
            case IMAGE: // 图片消息
                bindImageMessage(message, holder, position);
                break;
            case VOICE: // 语音消息
                bindVoiceMessage(message, holder, position);
                break;
            case FILE: // 普通文件消息
                bindFileMessage(message, holder, position);
                break;
            // VOICE has no view type of its own but is handled above. Any other type only gets the
            // user info and the time.
            default:
                // not supported
        }

        return convertView;
    }

    /**
     * Received rows show a name and avatar taken from the message's agent JSON when it exists,
     * otherwise from the sender id. Sent rows hide the name and show the shared User instance's
     * photo.
     */
    private void bindUserInfo(ViewHolder holder, EMMessage message)
    {
        if (message.direct == EMMessage.Direct.RECEIVE)
        {
            holder.tvUserName.setVisibility(View.VISIBLE);
            JSONObject userInfo = getAgentInfo(message);
            if (userInfo == null)
            {
                // With no agent info, the icon is given the literal "errorImg" path with the
                // default options, and the name falls back to the sender id.
                ImageOptions.displayImage("errorImg", holder.ivUserIcon, ImageOptions.getDefaultOptions());
                String userName = message.getFrom();
                // Calling equals on the configured id keeps a null sender from throwing here. A
                // sender equal to that id is shown as "客服".
                if (KeFuConstants.getKefuId().equals(userName))
                {
                    userName = "客服";
                }

                holder.tvUserName.setText(userName);
            } else
            {
                String nickName = null;
                String avatar = null;
                // Both reads share one try block, so if userNickname is missing the exception also
                // skips the avatar read, and both values stay null.
                try
                {
                    nickName = userInfo.getString("userNickname");
                    avatar = userInfo.getString("avatar");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(nickName))
                {
                    // Only this exact nickname is replaced, by the twenty_four_hours string
                    // resource. Any other non-empty nickname is shown as it is, and an empty one
                    // falls back to the sender id.
                    if ("调度员".equals(nickName))
                    {
                        nickName = activity.getString(R.string.twenty_four_hours);
                    }
                    holder.tvUserName.setText(nickName);
                } else
                {
                    String userName = message.getFrom();
                    holder.tvUserName.setText(userName);
                }

                if (!TextUtils.isEmpty(avatar))
                {
                    if (!avatar.startsWith("http"))
                    {
                        avatar = "http:" + avatar;
                    }
                }

                ImageOptions.displayImage(avatar, holder.ivUserIcon, ImageOptions.getDefaultOptions());
            }

        } else
        {
            holder.tvUserName.setVisibility(View.GONE);
            // Requests the 120x120 thumbnail by appending "_120x120" to the photo URL.
            ImageOptions.displayImage(AppCommonUtil.appendThumbnailSuffix(User.shareInstance().getPhoto(), "_120x120"), holder.ivUserIcon, ImageOptions.getDefaultOptions());
        }
    }

    /**
     * 处理文字消息
     */
    private void bindTextMessage(EMMessage message, ViewHolder holder, final int position)
    {
        TextView textView = null;

        // The text layouts must hold a RelativeLayout here; any other type makes this cast throw.
        RelativeLayout msgcontent = (RelativeLayout) holder.msgcontent;

        // Old children are removed first because a reused TXT row may still hold an earlier text
        // view or a rating view.
        msgcontent.removeAllViews();
        textView = (TextView) inflater.inflate(R.layout.chat_text_content, null);
        textView.setVisibility(View.VISIBLE);
        msgcontent.addView(textView);

        String message_ = ((TextMessageBody) message.getBody()).getMessage();
        if (TextUtils.isEmpty(message_))
        {
            textView.setText("消息为空");
        } else
        {
            // The pattern matches the codes f000 to f099 and f100 to f107. ExpressionSpans turns
            // each match into spans inside a SPANNABLE buffer.
            textView.setText(ExpressionSpans.toExpressionString(activity, message_, "f0[0-9]{2}|f10[0-7]", textView), TextView.BufferType.SPANNABLE);
        }

        holder.msgcontent.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(activity, ContextMenu.class);
                // The context menu receives the row position and the ordinal of the message type,
                // and its result returns to the activity with request code 20.
                intent.putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal());
                activity.startActivityForResult(intent, 20);
                return true;
            }
        });

        // Clears any click handler left on a reused row, so a tap on plain text does nothing.
        holder.msgcontent.setOnClickListener(null);
    }

    /**
     * 处理图片消息
     */
    private void bindImageMessage(EMMessage message, ViewHolder holder, int position)
    {
        ImageMessageBody imgMsg = (ImageMessageBody) message.getBody();

        // The shared img_text layout holds both views, so the text is hidden and the image shown.
        holder.tvContent.setVisibility(View.GONE);
        holder.ivMsgImage.setVisibility(View.VISIBLE);

        // Both the local path and the thumbnail URL are passed, and ImageOptions decides which one
        // to show.
        ImageOptions.displayThumbnail(imgMsg.getLocalUrl(), imgMsg.getThumbnailUrl(), holder.ivMsgImage);

        holder.msgcontent.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                activity.startActivityForResult(new Intent(activity, ContextMenu.class).putExtra("position",
                        position).putExtra("type", EMMessage.Type.IMAGE.ordinal()), 20);
                return true;
            }
        });

        // A tap passes the whole message to onImageClick.
        holder.msgcontent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onImageClick(message);
            }
        });
    }

    /**
     * 处理语音消息
     */
    private void bindVoiceMessage(final EMMessage message, final ViewHolder holder, final int position)
    {
        // The length label is made non-clickable and non-focusable so it does not take taps meant
        // for the voice toggle set below.
        holder.tvContent.setLongClickable(false);
        holder.tvContent.setClickable(false);
        holder.tvContent.setFocusable(false);
        holder.tvContent.setVisibility(View.VISIBLE);
        // The length is shown with a trailing apostrophe, so 12 becomes "12'". Zero or a negative
        // length shows "0'".
        int length = ((VoiceMessageBody) message.getBody()).getLength();
        if (length > 0)
        {
            holder.tvContent.setText(length + "'");
        } else
        {
            holder.tvContent.setText("0'");
        }
        holder.post_Layout.setVisibility(View.GONE);
        holder.ivAudioAnimImg.setVisibility(View.GONE);
        holder.tvAudioBt.setClickable(false);
        holder.tvAudioBt.setFocusable(false);
        holder.tvAudioBt.setVisibility(View.VISIBLE);
        // voice_layout is an optional field, so it may be null here.
        if (holder.voice_layout != null)
        {
            holder.voice_layout.setVisibility(View.VISIBLE);
        }

        // On received rows, the progress and error views are made non-clickable and non-focusable.
        // Sent rows leave them as they are.
        if (message.direct == EMMessage.Direct.RECEIVE)
        {
            // 接收语音消息
            holder.chat_audio_error.setClickable(false);
            holder.chat_audio_error.setFocusable(false);
            holder.chat_audio_progress.setClickable(false);
            holder.chat_audio_progress.setFocusable(false);


        }


        View v = null;

        // The tap target depends on how the layouts nest the play button. It is the button's
        // grandparent on received rows and its parent on sent rows.
        if (message.direct == EMMessage.Direct.RECEIVE)
        {
            v = (View) holder.tvAudioBt.getParent().getParent();
        } else
        {
            v = (View) holder.tvAudioBt.getParent();
        }

        // Toggles playback based on the animation's state. A stopped animation starts, swaps the
        // button for the animated image and asks the listener to play; a running one stops, swaps
        // back and asks the listener to stop. The background of ivAudioAnimImg must be an
        // AnimationDrawable, or the cast throws.
        View.OnClickListener voiceBtCLick = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnimationDrawable voiceAnimation = (AnimationDrawable) holder.ivAudioAnimImg.getBackground();
                if (!voiceAnimation.isRunning())
                {
                    voiceAnimation.start();
                    holder.ivAudioAnimImg.setVisibility(View.VISIBLE);
                    holder.tvAudioBt.setVisibility(View.GONE);
                    if (listener != null)
                    {
                        listener.playVoice(message, holder);
                    }
                } else
                {
                    voiceAnimation.stop();

                    holder.ivAudioAnimImg.setVisibility(View.GONE);
                    holder.tvAudioBt.setVisibility(View.VISIBLE);
                    if (listener != null)
                    {
                        listener.stopVoice();
                    }
                }
            }
        };

        // The same toggle is set on both the outer view and msgcontent, so a tap on either one
        // starts or stops the same playback.
        v.setOnClickListener(voiceBtCLick);

        holder.msgcontent.setOnClickListener(voiceBtCLick);

        holder.msgcontent.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                activity.startActivityForResult(new Intent(activity, ContextMenu.class).putExtra("position",
                        position).putExtra("type", EMMessage.Type.VOICE.ordinal()), 20);
                return true;
            }
        });
    }

    /**
     * 处理文件消息
     */
    private void bindFileMessage(final EMMessage message, final ViewHolder holder, final int position)
    {
        // Received files get a new TextView inside msgcontent. Sent files reuse tvContent and hide
        // the image view. Both show the same notice.
        if (message.direct == EMMessage.Direct.RECEIVE)
        {
            RelativeLayout msgcontent = (RelativeLayout) holder.msgcontent;

            msgcontent.removeAllViews();
            final TextView textView = (TextView) inflater.inflate(R.layout.chat_text_content, null);
            textView.setVisibility(View.VISIBLE);
            msgcontent.addView(textView);
            textView.setText("暂不支持发送文件");
        } else
        {
            holder.tvContent.setText("暂不支持发送文件");
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.ivMsgImage.setVisibility(View.GONE);

        }

        holder.msgcontent.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {

                Intent intent = new Intent();
                intent.setClass(activity, ContextMenu.class);
                // As for text rows, the context menu is told the type is TXT.
                intent.putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal());

                activity.startActivityForResult(intent, 20);
                return true;
            }
        });

        holder.msgcontent.setOnClickListener(null);

    }

    /**
     * Returns the agent object inside the message's "weichat" JSON attribute. It returns null when
     * the attribute or its agent entry is missing, is JSON null, or cannot be read; errors are
     * printed, not thrown. A null result sends bindUserInfo to its sender-id fallback.
     */
    public JSONObject getAgentInfo(EMMessage message)
    {

        JSONObject agent = null;
        try
        {
            JSONObject weichat = message.getJSONObjectAttribute("weichat");
            if (weichat != null && weichat.has("agent") && !weichat.isNull("agent"))
                agent = weichat.getJSONObject("agent");
        } catch (EaseMobException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return agent;

    }

    private void bindRatingMessage(final EMMessage message, final ViewHolder holder, final int position)
    {

        // Received invites get a view_rank_score child with a rank button. Sent ones show a
        // confirmation text in tvContent instead.
        if (message.direct == EMMessage.Direct.RECEIVE)
        {
            RelativeLayout msgcontent = (RelativeLayout) holder.msgcontent;

            msgcontent.removeAllViews();
            View v = inflater.inflate(R.layout.view_rank_score, null);
            msgcontent.addView(v);
            Button btn_rank = (Button) v.findViewById(R.id.btn_rank);
            // The handler is chosen at bind time. After a rating, the button switches to the
            // already-rated toast only once getView runs again for this row.
            if (MessageEvaluationHelper.hasEvaluated(message))
            {
                btn_rank.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        MessageToast.showLongMessage(activity, "您已进行过评价了");
                    }
                });
            } else
            {
                btn_rank.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (listener != null)
                        {
                            listener.onEvaluate(message.getMsgId());
                        }
                    }
                });
            }
        } else
        {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText("您已评价成功");
            holder.ivMsgImage.setVisibility(View.GONE);
        }

        holder.msgcontent.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {

                Intent intent = new Intent();
                intent.setClass(activity, ContextMenu.class);
                intent.putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal());

                activity.startActivityForResult(intent, 20);
                return true;
            }
        });

        holder.msgcontent.setOnClickListener(null);
    }

    /**
     * These are the codes returned by getItemViewType. They are contiguous from 0 to 7, and
     * getViewTypeCount must match them.
     */
    public interface ViewTypes
    {
        int RECEIVE_OTHER = 0;
        int SEND_OTHER = 1;
        int RECEIVE_TXT = 2;
        int SEND_TXT = 3;
        int RECEIVE_IMAGE = 4;
        int SEND_IMAGE = 5;
        int RECEIVE_FILE = 6;
        int SEND_FILE = 7;
    }

    /**
     * One holder class serves every row layout. Each field is optional, so a view whose id the
     * inflated layout lacks stays null.
     */
    public static class ViewHolder
    {

        @InjectView(R.id.tv_sendtime)
        @Optional
        public TextView tvSendTime;

        @InjectView(R.id.tv_chatcontent)
        @Optional
        public TextView tvContent;

        @InjectView(R.id.post_Layout)
        @Optional
        public LinearLayout post_Layout;

        @InjectView(R.id.voice_layout)
        @Optional
        public RelativeLayout voice_layout;

        @InjectView(R.id.iv_userhead)
        @Optional
        public ImageView ivUserIcon;

        @InjectView(R.id.chat_audio_btn)
        @Optional
        public ImageButton tvAudioBt;

        @InjectView(R.id.chat_audio_img)
        @Optional
        public ImageView ivAudioAnimImg;

        @InjectView(R.id.chat_image)
        @Optional
        public ImageView ivMsgImage;

        @InjectView(R.id.chat_audio_progress)
        @Optional
        public ProgressBar chat_audio_progress;

        @InjectView(R.id.chat_audio_error)
        @Optional
        public ImageView chat_audio_error;

        @InjectView(R.id.tv_username)
        @Optional
        public TextView tvUserName;

        /**
         * Typed as View, not as a layout class. The text, file and rating binders cast it to
         * RelativeLayout.
         */
        @InjectView(R.id.msgcontent)
        @Optional
        public View msgcontent;

        @InjectView(R.id.rl_time)
        @Optional
        public RelativeLayout rl_time;


    }

}
