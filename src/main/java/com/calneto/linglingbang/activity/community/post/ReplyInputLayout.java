/*
 * Shows a reply box for a post or a comment, with text, optional images and an expression panel,
 * and sends the reply to the server. A caller opens it with showForPost or showInput, which set
 * the target post, parent comment and list position, and rewrite one Comment object reused across
 * opens. Send checks login and disables input. When photos are chosen, it first gets an images
 * string from choose_image_layout, then posts the comment. Success resets and hides the box and
 * notifies the ReplyInputCallback. The host must forward activity and permission results for image
 * picking to work.
 */
package com.calneto.linglingbang.activity.community.post;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.KeyboardUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.ExpressionViewPager;
import com.calneto.linglingbang.model.Comment;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;

/**
 * *********************************************
 * <br/>
 * <b>类的描述：回复输入布局</b>
 * <p/>
 * ********************************************
 */
public class ReplyInputLayout extends RelativeLayout {

    private long postId;
    /**
     * 0 means the reply goes to the post itself, and any other value marks a reply to a comment; a
     * change between opens clears the draft.
     */
    private long parentCommentId;
    /**
     * Reused across opens; showInput rewrites its reply user, parent id and images, and send sets
     * its content.
     */
    private Comment replyComment;
    /**
     * Passed back unchanged in onReplySuccess; showForPost sets -1.
     */
    private int position;

    private int maxLength;

    @InjectView(R.id.btn_send)
    Button btn_send;
    @InjectView(R.id.et_content)
    EditText et_content;

    //表情键盘
    @InjectView(R.id.iv_expression)
    ImageView iv_expression;
    @InjectView(R.id.expression_view_pager)
    ExpressionViewPager viewPager;

    //添加图片
    @InjectView(R.id.iv_add_photo)
    ImageView iv_add_photo;
    @InjectView(R.id.rl_input)
    RelativeLayout rl_input;
    @InjectView(R.id.choose_image_layout)
    ChooseImageLayout choose_image_layout;

    private ReplyInputCallback callback;




    public ReplyInputLayout(Context context) {
        super(context);
        initViews();
    }

    public ReplyInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReplyInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void showForPost(long postId){
        showInput(postId, -1, 0, null, null);
    }

    public void showInput(long postId, int position, long parentCommentId, String commentParentId, User parentUser){
        this.position = position;
        // The field starts at 0, so a first showForPost clears nothing, while moving from comment
        // 5 to the post (0) clears the text and selected photos.
        if(this.parentCommentId != parentCommentId){
            //父评论发生变化时清空回复内容
            et_content.getText().clear();
            choose_image_layout.getSelPhotoURLList().clear();
            choose_image_layout.refreshPhotoViews();
        }

        this.postId = postId;
        this.parentCommentId = parentCommentId;
        if(parentCommentId == 0){
            et_content.setHint("回复楼主");
            iv_add_photo.setVisibility(VISIBLE);
        }else{
            if(parentUser != null)
                et_content.setHint("回复" + parentUser.getNickname());
            iv_add_photo.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        focusEditText();

        if(replyComment == null)
            replyComment = new Comment();

        // A reply to the post drops reply user and parent id but keeps any images; a reply to a
        // comment clears images, matching the hidden photo button.
        if(parentCommentId == 0){
            replyComment.setReplyUserId(null);
            replyComment.setCommentParentId(null);
        }else{
            if(parentUser != null){
                replyComment.setReplyUserId(parentUser.getUserIdStr());
            }else{
                replyComment.setReplyUserId(null);
            }
            replyComment.setCommentParentId(commentParentId);
            replyComment.setImages(null);
        }
    }



    private void initViews(){
        // maxLength must be read before the watcher and expression panel use it, and inflation
        // must come before inject so the views exist to bind.
        maxLength = this.getResources().getInteger(R.integer.post_detail_reply_max_length);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_reply_input, this, true);
        ButterKnife.inject(this);

        // Trims input that pushes the text past maxLength by cutting the excess from the end of
        // the inserted span. With maxLength 10 and 8 characters, pasting 5 at position 8 gives
        // start 8, after 5, length 13 and over 3. delete(10, 13) then keeps the first two pasted
        // characters.
        inputWatcher = new TextWatcher() {

            private int start;
            private int after;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.start = start;
                this.after = after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int over = s.length() - maxLength;
                if (over > 0) {
                    // The watcher is detached during the delete so that edit does not re-enter
                    // afterTextChanged.
                    et_content.removeTextChangedListener(inputWatcher);
                    s.delete(start + after - over, start + after);
                    MessageToast.showMessage(getContext(), getContext().getString(R.string.post_detail_input_reply_max_length, maxLength));
                    et_content.addTextChangedListener(inputWatcher);
                }
            }
        };

        et_content.addTextChangedListener(inputWatcher);

        //表情键盘关联输入框及最大长度
        viewPager.setEditText2(et_content,maxLength);
    }

    private TextWatcher inputWatcher;


    @OnClick({R.id.rl_root, R.id.btn_send, R.id.iv_expression, R.id.iv_add_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_expression:
                    // Tapping the icon toggles between panel and keyboard; the panel appears 100
                    // ms after the keyboard hide call rather than in the same step.
                    if(viewPager.getVisibility() == View.VISIBLE){
                        focusEditText();
                        viewPager.setVisibility(View.GONE);
                    }else{
                        hideKeyboard();
                        viewPager.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                viewPager.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }
                break;
            case R.id.iv_add_photo:
                choose_image_layout.showChooseDialog();
                break;
            case R.id.btn_send: {
                // Without login nothing is changed, so the controls stay enabled.
                if (!AppCommonUtil.checkLogin(getContext())) {
                    return;
                }

                // Both controls stay disabled until the send succeeds or fails, the image step is
                // cancelled, or the text proves empty, which blocks a second send meanwhile.
                btn_send.setEnabled(false);
                et_content.setEnabled(false);
                btn_send.setTextColor(getResources().getColor(R.color.white));
                replyComment.setCommentContent(et_content.getText().toString());

                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    MessageToast.showMessage(getContext(), "请输入回复内容");
                    btn_send.setEnabled(true);
                    et_content.setEnabled(true);
                    return;
                }

                // With no photos the images field is nulled and the comment goes at once;
                // otherwise submit supplies the images string and the send happens in its
                // callback.
                if(choose_image_layout.getSelPhotoURLList().size()==0){
                    replyComment.setImages(null);
                    sendComment(replyComment);
                }else{
                    choose_image_layout.submit(new ChooseImageLayout.ImageSelectListener() {
                        @Override
                        public void onImagesReady(String images) {
                            replyComment.setImages(images);
                            sendComment(replyComment);
                        }

                        @Override
                        public void onCancel() {
                            btn_send.setEnabled(true);
                            et_content.setEnabled(true);
                        }
                    });
                }




                break;
            }

            // Closes the box; the text and selected photos stay for the next open.
            case R.id.rl_root:
                cancelReply();
                break;
        }
    }

    /**
     * Hides keyboard and box, then calls onCancel; this also runs after a successful send, so the
     * callback sees onCancel before onReplySuccess.
     */
    private void cancelReply() {
        hideKeyboard();
        setVisibility(GONE);

        if(callback != null){
            callback.onCancel();
        }
    }

    protected void hideKeyboard(){
        KeyboardUtil.hideSoftInput(getContext(), this);
    }

    protected void focusEditText(){
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus(View.FOCUS_DOWN);
        KeyboardUtil.showSoftInput(et_content);
    }


    /**
     * 发送留言
     *
     * @param comment
     */
    private void sendComment(final Comment comment) {
        // 发送请求
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().commentCard(String.valueOf(postId), comment))
                .subscribe(new ProgressSubscriber<Comment>(getContext()) {
            @Override
            public void onSuccess(Comment o) {
                onCommentSent(o);
            }

            public void onCommentSent(Comment comment) {
                super.onSuccess(comment);
                choose_image_layout.setCompressed(false);
                btn_send.setEnabled(true);
                et_content.setEnabled(true);
                // A fresh Comment drops content, images and reply targets so the next open starts
                // from showInput's values alone.
                replyComment = new Comment();
                et_content.setText("");
                iv_add_photo.setVisibility(VISIBLE);
                cancelReply();
                MessageToast.showMessage(ReplyInputLayout.this.getContext(), "回复成功！");
                if(callback != null){
                    callback.onReplySuccess(comment, position);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                btn_send.setEnabled(true);
                et_content.setEnabled(true);
            }
        });
    }

    /**
     * 监听Activity回传的数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host must call this with its own activity results so that photos picked or taken
        // reach choose_image_layout.
        choose_image_layout.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 监听权限授权结果
     * @param granted
     * @param requestCode
     */
    public void onPhotoPermissionResult(boolean granted, int requestCode){
        choose_image_layout.handlePermissionResult(granted, requestCode);
    }

    public void setReplyInputCallBack(ReplyInputCallback callback){
        this.callback = callback;
    }

    /**
     * Implementers receive the created comment together with the position given to showInput.
     */
    interface ReplyInputCallback{
        void onReplySuccess(Comment comment, int position);
        void onCancel();
    }

}
