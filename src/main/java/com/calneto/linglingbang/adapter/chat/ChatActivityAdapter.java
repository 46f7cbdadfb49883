/*
 * Feeds a list of chat messages to a ListView, mapping each EMMessage to one of six row types by
 * direction and message type. A new row inflates the matching left or right layout, binds its
 * views into a ViewHolder and stores that holder as the row's tag, while a reused row takes the
 * holder back from the tag. getView then sets the avatar and a time header, and a per-type bind
 * method fills the rest. Image taps and voice play/stop go out through ChatActionListener. Long
 * presses open ContextMenu for result with request code 20, and location taps open the map
 * activity.
 */
package com.calneto.linglingbang.adapter.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.calneto.linglingbang.activity.chat.EaseBaiduMapActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.UserUtils;
import com.calneto.linglingbang.app.util.chat.ExpressionSpans;
import com.calneto.linglingbang.model.user.User;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.util.List;

public class ChatActivityAdapter extends ArrayAdapter<EMMessage> {
    /**
     * Created once in the constructor from the activity and reused for every row that
     * inflateItemView creates.
     */
    private LayoutInflater inflater;

    /**
     * Receives image taps and voice play/stop. The voice handler skips the call when this is null.
     */
    private ChatActionListener listener;
    /**
     * Serves as the Context for every Intent and as the activity that starts ContextMenu for
     * result, so results with request code 20 return to it.
     */
    private Activity activity;

    /**
     * The values getItemViewType returns. They must stay within 0..5 to match getViewTypeCount.
     */
    private interface ViewType {
        int RECEIVE_OTHER = 0;
        int SEND_OTHER = 1;
        int RECEIVE_TEXT_IMAGE = 2;
        int SEND_TEXT_IMAGE = 3;
        int RECEIVE_LOCATION = 4;
        int SEND_LOCATION = 5;
    }

    /**
     * onVoicePlay is called after the row has switched to its playing look, and it gets the holder
     * along with the message. onVoiceStop is called after the row has switched back.
     */
    public interface ChatActionListener {
        void onImageClick(EMMessage msgObj);

        void onVoicePlay(EMMessage msgObj, ViewHolder holder);

        void onVoiceStop();
    }


    public ChatActivityAdapter(Activity activity, List<EMMessage> list, ChatActionListener listener) {
        // Passes resource id 0 because getView inflates its own layouts, so ArrayAdapter never
        // builds a row itself.
        super(activity, 0, list);
        this.activity = activity;
        this.listener = listener;
        this.inflater = LayoutInflater.from(activity);
    }


    /**
     * Text and image share one type per direction. Location has its own type per direction, and
     * voice and any other type map to the OTHER type for their direction.
     */
    @Override
    public int getItemViewType(int position) {
        // Worked example: a received LOCATION message gives 4, a sent VOICE message gives 1, and a
        // received IMAGE message gives 2.
        EMMessage msgObj = super.getItem(position);
        // Any direction other than RECEIVE is treated as sent.
        if (msgObj.direct == EMMessage.Direct.RECEIVE) {
            if (msgObj.getType() == EMMessage.Type.TXT || msgObj.getType() == EMMessage.Type.IMAGE) {
                return ViewType.RECEIVE_TEXT_IMAGE;
            } else if (msgObj.getType() == EMMessage.Type.LOCATION) {
                return ViewType.RECEIVE_LOCATION;
            } else {
                return ViewType.RECEIVE_OTHER;
            }

        } else {
            if (msgObj.getType() == EMMessage.Type.TXT || msgObj.getType() == EMMessage.Type.IMAGE) {
                return ViewType.SEND_TEXT_IMAGE;
            } else if (msgObj.getType() == EMMessage.Type.LOCATION) {
                return ViewType.SEND_LOCATION;
            } else {
                return ViewType.SEND_OTHER;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of ViewType values. ListView hands getView a convertView only from
        // rows of the same type, and that is what lets a recycled row keep its layout.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EMMessage msgObj = super.getItem(position);
        ViewHolder holder = null;
        // inflateItemView groups type and direction the same way getItemViewType does, so a
        // recycled convertView always already has the layout this message needs.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflateItemView(msgObj);


            // Ids that are missing from the inflated layout leave their holder fields null. Each
            // bind method must therefore touch only views that exist in its own row layouts.
            ButterKnife.inject(holder, convertView);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindAvatar(holder, msgObj);


        String sendTime = AppCommonUtil.formatDayTime(msgObj.getMsgTime());
        //是否显示时间
        holder.rl_time.setVisibility(View.VISIBLE);
        // The header is made visible first because a recycled row may still have it hidden from an
        // earlier position. If messages 3 and 4 format to the same string, row 4 hides its header.
        // Row 0, and any row where either string is null, keeps the header.
        if (position > 0) {
            EMMessage lastMsg = super.getItem(position - 1);
            String lastTime = AppCommonUtil.formatDayTime(lastMsg.getMsgTime());
            if (lastTime != null && sendTime != null && lastTime.equals(sendTime)) {
                holder.rl_time.setVisibility(View.GONE);
            }
        }

        // The text is set even when the header is hidden, so a later rebind that shows the header
        // already has current text.
        holder.tvSendTime.setText(sendTime);
        // Types without a case here get only the avatar and time header bound.
        switch (msgObj.getType()) {
            case TXT:
                bindText(msgObj, holder, position);
                break;
            case IMAGE:
                bindImage(msgObj, holder, position);
                break;
            case VOICE:{
                bindVoice(msgObj, holder, position);
                break;
            }
            case LOCATION:{
                bindLocation(msgObj,holder,position);
                break;
            }
        }
        return convertView;
    }



    /**
     * Hides the user name on every row. A received row loads the avatar by sender id, and a sent
     * row shows the current user's photo with the "_120x120" suffix added by
     * appendThumbnailSuffix.
     */
    private void bindAvatar(ViewHolder holder, EMMessage msgObj) {
        holder.tvUserName.setVisibility(View.GONE);
        if (msgObj.direct == EMMessage.Direct.RECEIVE) {
            UserUtils.loadAvatar(msgObj.getFrom(), holder.ivUserIcon);
        } else {
            ImageOptions.display(AppCommonUtil.appendThumbnailSuffix(User.shareInstance().getPhoto(), "_120x120"),
                    holder.ivUserIcon, ImageOptions.defaultOptions());
        }
    }

    /**
     * The layout is inflated with a null parent, so the layout parameters of the XML root are not
     * applied and the ListView supplies its own.
     */
    private View inflateItemView(EMMessage msgObj) {
        View convertView;
        EMMessage.Type msgType = msgObj.getType();
        switch (msgType) {
            case TXT:
            case IMAGE:
                if (msgObj.direct == EMMessage.Direct.RECEIVE) {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_img_text_left, null);
                } else {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_img_text_right, null);
                }
                break;
            case LOCATION:
                if (msgObj.direct == EMMessage.Direct.RECEIVE) {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_location_left, null);
                } else {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_location_right, null);
                }
                break;
            default:
                if (msgObj.direct == EMMessage.Direct.RECEIVE) {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
                } else {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                }
                break;
        }
        return convertView;
    }

    /**
     * The click listener captures this message's body. Rebinding a recycled row replaces the
     * listener, so a tap always opens the address the row currently shows.
     */
    private void bindLocation(EMMessage msgObj, ViewHolder holder, int position) {
        final LocationMessageBody location = (LocationMessageBody) msgObj.getBody();
        holder.tv_location.setText(location.getAddress());
        holder.tv_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EaseBaiduMapActivity.class);
                intent.putExtra("latitude", location.getLatitude());
                intent.putExtra("longitude", location.getLongitude());
                intent.putExtra("address", location.getAddress());
                intent.putExtra("isNeedSend", false);

                activity.startActivity(intent);
            }
        });
    }

    private void bindText(EMMessage msgObj, ViewHolder holder, final int position) {
        TextMessageBody txtBody = (TextMessageBody) msgObj.getBody();

        try {
            // The pattern matches codes f000 to f099 and f100 to f107. If span building throws,
            // the catch falls back to the raw message text.
            SpannableString span = ExpressionSpans.toExpressionString(activity, txtBody.getMessage(), "f0[0-9]{2}|f10[0-7]", holder.tvContent);
            holder.tvContent.setText(span);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvContent.setText(txtBody.getMessage());
        }
        holder.tvContent.setVisibility(View.VISIBLE);
        // Text and image messages share one layout, so the image view is hidden in case the row
        // last showed an image.
        holder.ivMsgImage.setVisibility(View.GONE);


        // A long press sends the row position and the TXT ordinal to ContextMenu with request code
        // 20. The activity tells message kinds apart by that ordinal.
        holder.msgcontent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ContextMenu.class);
                intent.putExtra("position", position).putExtra("type", EMMessage.Type.TXT.ordinal());
                activity.startActivityForResult(intent, 20);
                return true;
            }
        });

        // Removes any tap handler left by an image message bound earlier to this row, so tapping
        // text does not open an image.
        holder.msgcontent.setOnClickListener(null);
    }


    private void bindImage(final EMMessage msgObj, ViewHolder holder, final int position) {
        final ImageMessageBody imgBody = (ImageMessageBody) msgObj.getBody();
        holder.ivMsgImage.setVisibility(View.VISIBLE);

        // Both the local path and the thumbnail URL are handed over, and ImageOptions.display
        // chooses between them.
        ImageOptions.display(imgBody.getLocalUrl(), imgBody.getThumbnailUrl(), holder.ivMsgImage);

        // Hides the text view, which a text message bound earlier to this row may have left
        // visible.
        holder.tvContent.setVisibility(View.GONE);

        holder.msgcontent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(activity, ContextMenu.class);
                intent.putExtra("position", position).putExtra("type", EMMessage.Type.IMAGE.ordinal());
                activity.startActivityForResult(intent, 20);
                return true;
            }
        });

        // Tapping the bubble forwards the message to the listener, which handles viewing the
        // image.
        holder.msgcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(msgObj);
            }
        });
    }

    private void bindVoice(final EMMessage msgObj, final ViewHolder holder, final int position) {
        holder.tvContent.setLongClickable(false);
        holder.tvContent.setClickable(false);
        holder.tvContent.setFocusable(false);
        holder.tvAudioBt.setClickable(false);
        holder.tvAudioBt.setFocusable(false);
        // voice_layout is null-checked because it is optional and may be absent from the layout.
        if (holder.voice_layout != null) {
            holder.voice_layout.setVisibility(View.VISIBLE);
        }

        // Views that are not clickable do not consume touches, so taps on them on received rows
        // reach the clickable item below.
        if (msgObj.direct == EMMessage.Direct.RECEIVE) {
            holder.chat_audio_error.setClickable(false);
            holder.chat_audio_error.setFocusable(false);
            holder.chat_audio_progress.setClickable(false);
            holder.chat_audio_progress.setFocusable(false);
        }

        // Hides the post and share views that the voice row layout may contain.
        holder.post_Layout.setVisibility(View.GONE);
        holder.tvTile.setVisibility(View.GONE);
        holder.tvContent.setVisibility(View.GONE);
        holder.ivShareImg.setVisibility(View.GONE);

        final View item;
        // The tappable area is the button's grandparent on received rows and its parent on sent
        // rows, matching how deeply the button sits in each layout.
        if (msgObj.direct == EMMessage.Direct.RECEIVE) {
            item = (View) holder.tvAudioBt.getParent().getParent();
        } else {
            item = (View) holder.tvAudioBt.getParent();
        }
        // Resets the row to its idle look, since a recycled row may still show the playing
        // animation.
        holder.tvAudioBt.setVisibility(View.VISIBLE);
        holder.ivAudioAnimImg.setVisibility(View.GONE);
        holder.tvContent.setVisibility(View.VISIBLE);
        // A length of 12 shows as 12'. A length of zero or below shows 0'.
        if (((VoiceMessageBody) msgObj.getBody()).getLength() > 0)
            holder.tvContent.setText(((VoiceMessageBody) msgObj.getBody()).getLength() + "'");
        else
            holder.tvContent.setText("0'");
        // The running state of the animation drawable serves as the play state. A tap starts it
        // and calls onVoicePlay, and a second tap stops it and calls onVoiceStop. The background
        // of ivAudioAnimImg must be an AnimationDrawable, or the cast throws.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDrawable ad = (AnimationDrawable) holder.ivAudioAnimImg.getBackground();
                if (!ad.isRunning()) {
                    ad.start();
                    holder.ivAudioAnimImg.setVisibility(View.VISIBLE);
                    holder.tvAudioBt.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onVoicePlay(msgObj, holder);
                    }
                } else {
                    ad.stop();
                    holder.ivAudioAnimImg.setVisibility(View.GONE);
                    holder.tvAudioBt.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onVoiceStop();
                    }
                }
            }
        });
        // Same long-press contract as the text and image rows, with the VOICE ordinal.
        holder.msgcontent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(activity, ContextMenu.class);
                intent.putExtra("position", position).putExtra("type", EMMessage.Type.VOICE.ordinal());
                activity.startActivityForResult(intent, 20);
                return true;
            }
        });
    }




    public static class ViewHolder {
        @Optional
        @InjectView(R.id.tv_sendtime)
        public TextView tvSendTime;
        @Optional
        @InjectView(R.id.tv_chatcontent)
        public TextView tvContent;
        @Optional
        @InjectView(R.id.post_Layout)
        public LinearLayout post_Layout;
        @Optional
        @InjectView(R.id.voice_layout)
        public RelativeLayout voice_layout;
        @Optional
        @InjectView(R.id.iv_userhead)
        public ImageView ivUserIcon;
        @Optional
        @InjectView(R.id.chat_audio_btn)
        public ImageButton tvAudioBt;
        @Optional
        @InjectView(R.id.chat_audio_img)
        public ImageView ivAudioAnimImg;
        @Optional
        @InjectView(R.id.chat_image)
        public ImageView ivMsgImage;
        @Optional
        @InjectView(R.id.iv_share_img)
        public ImageView ivShareImg;
        @Optional
        @InjectView(R.id.tv_title)
        public TextView tvTile;
        @Optional
        @InjectView(R.id.tv_share_content)
        public TextView tvShareContent;
        @Optional
        @InjectView(R.id.chat_audio_progress)
        public ProgressBar chat_audio_progress;
        @Optional
        @InjectView(R.id.chat_audio_error)
        public ImageView chat_audio_error;
        @Optional
        @InjectView(R.id.tv_username)
        public TextView tvUserName;
        /**
         * The bubble view that receives long presses for every type except location, and taps for
         * images.
         */
        @Optional
        @InjectView(R.id.msgcontent)
        public View msgcontent;
        @Optional
        @InjectView(R.id.rl_time)
        public RelativeLayout rl_time;
        @Optional
        @InjectView(R.id.tv_location)
        public TextView tv_location;
    }


}
