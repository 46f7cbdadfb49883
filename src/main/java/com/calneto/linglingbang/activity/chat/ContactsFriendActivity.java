/*
 * Shows the phone's contacts as two kinds of rows: contacts who already have accounts, as User
 * rows offering "add friend", and all other contacts, as Contacts rows offering an SMS invite. A
 * refresh first checks READ_CONTACTS. Once it is granted, ContactsAvatarTask supplies names,
 * numbers and photos; each contact is stored in contactMap under its raw number, and the MD5 of
 * every number is sent to getInvitedList. The reply's users fill the list first, each returned
 * mobile is removed from contactMap, and the contacts left in the map are appended after them. Row
 * buttons either call ChatManager.addFriend2 or send an SMS and then record the invite on the
 * server.
 */
package com.calneto.linglingbang.activity.chat;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.Md5Utils;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PermissionHelper;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.util.chat.ContactsAvatarTask;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.model.chat.Contacts;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * 通讯录朋友界面
 */
public class ContactsFriendActivity extends BaseRecyclerViewRefreshActivity<Object> {
    /**
     * Rebuilt on every load that returns numbers. Keys are the raw number strings as read, so two
     * contacts sharing a number collapse to the one read last. Entries whose key equals a
     * registered user's mobile are removed once the server replies.
     */
    private HashMap<String, Contacts> contactMap;   //存储手机通讯录名单

    @Override
    public BaseListPresenter<Object> createRefreshController() {
        // loadPage ignores the page number, so every refresh reloads the whole contact book rather
        // than a page of it.
        return new BaseListPresenter<Object>(this) {

            @Override
            public void loadPage(int page) {
                // The spinner is stopped up front when the permission is not yet held.
                // checkPermissions is still called either way, and the granted or denied result is
                // handled in onPermissionResult.
                if (!PermissionHelper.hasPermissions(ContactsFriendActivity.this, Manifest.permission.READ_CONTACTS)) {
                    getRefreshController().getSwipeLayout().setRefreshing(false);
                }

                checkPermissions(0, getString(R.string.permission_contacts_pre), getString(R.string.permission_contacts_setting), Manifest.permission.READ_CONTACTS);
            }
        };
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<Object> items) {
        // Items are either User or Contacts objects, and the view holder branches on their runtime
        // type.
        return new ContactsAdapter(this, items);
    }

    @Override
    public Observable<BaseResponse<List<Object>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
        return null;
    }

    @Override
    protected void onPermissionResult(boolean result, int requestCode) {
        super.onPermissionResult(result, requestCode);
        // Granted starts the contact read. Denied only stops the spinner, so rows from an earlier
        // load stay on screen.
        if (result) {
            loadLocalContacts();    //加载本地通讯录
        } else {
            getRefreshController().getSwipeLayout().setRefreshing(false);
        }
    }

    /**
     * 加载本地通讯录
     */
    private void loadLocalContacts() {
        ContactsAvatarTask contactsAvatarTask = new ContactsAvatarTask(this, new ContactsAvatarTask.ContactsCallback() {
            @Override
            public void onContactsLoaded(ArrayList<String> contactsName, ArrayList<String> contactsNumber, ArrayList<Bitmap> contactsPhoto) {
                // The three lists are read in parallel by index. Name, photo and number at index i
                // must describe the same contact, and encryptedNumber[i] is the hash of
                // contactsNumber.get(i).
                String[] encryptedNumber = null;

                // A null or empty number list shows the empty toast and ends the refresh without
                // any network call. The current rows are left unchanged.
                if ((contactsNumber != null) && (contactsNumber.size() > 0)) {
                    //1. 将读取到的联系人信息转存到Map中，方便后期使用，Key为手机号，Value为通讯录联系人信息

                    contactMap = new HashMap<>();

                    // Sized to every number read, duplicates included. For example, three numbers
                    // with two identical give three hashes but only two map entries.
                    encryptedNumber = new String[contactsNumber.size()];

                    for (int i = 0, size = contactsNumber.size(); i < size; i++) {
                        //设置常用的用于联网请求的Key
                        encryptedNumber[i] = Md5Utils.md5(contactsNumber.get(i));

                        //初始化通讯录对象
                        Contacts contacts = new Contacts();
                        // contactsPhoto and contactsName must be at least as long as
                        // contactsNumber, or get(i) throws here.
                        contacts.setIcon(contactsPhoto.get(i));
                        contacts.setName(contactsName.get(i));
                        contacts.setPhone(contactsNumber.get(i));

                        //存储通讯录对象
                        contactMap.put(contactsNumber.get(i), contacts);
                    }

                    //2.加载完本地通讯录后，发送请求至网络查询是否已注册

                    queryInvitedUsers(encryptedNumber);
                } else {
                    MessageToast.showMessageRes(ContactsFriendActivity.this, R.string.contacts_friend_toast_empty);

                    getRefreshController().getSwipeLayout().setRefreshing(false);
                }
            }
        });
        // The callback above runs when the task delivers its data. Until then the refresh spinner
        // stays on.
        contactsAvatarTask.execute();
    }

    /**
     * 查询邀请用户信息
     */
    private void queryInvitedUsers(String[] encryptedNumber) {
        //获取已注册用户
        //传递数据：联系电话（加密）
        L00bangRequestManager2.getServiceInstance().getInvitedList(encryptedNumber)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new NormalSubscriber(this) {

                    @Override
                    public void onSuccess(Object o) {
                        // The response payload is cast to a list of User before the merge.
                        handleInvitedList((ArrayList<User>) o);
                    }

                    /**
                     * 处理已注册用户资料
                     */
                    public void handleInvitedList(ArrayList<User> data) {
                        // Passes the list on to NormalSubscriber's own success handling before the
                        // rows are rebuilt.
                        super.onSuccess(data);
                        // Clearing first means a refresh replaces the earlier rows instead of
                        // appending, and registered users always come before the invite rows.
                        getRefreshController().getItems().clear();
                        getRefreshController().getItems().addAll(data);

                        for (int i = 0; i < data.size(); i++) {
                            // Removal needs getMobile() to equal the raw number string used as the
                            // map key exactly.
                            contactMap.remove(data.get(i).getMobile());
                        }

                        // HashMap iteration order is unspecified, so unregistered contacts are
                        // appended in no particular order.
                        Set<Map.Entry<String, Contacts>> entries = contactMap.entrySet();

                        for (Map.Entry<String, Contacts> entry : entries) {
                            getRefreshController().getItems().add(entry.getValue());
                        }

                        //通知界面刷新
                        getRefreshController().getAdapter().notifyDataSetChanged();
                        // On this path the spinner is stopped only after the adapter has been told
                        // about the new rows.
                        getRefreshController().getSwipeLayout().setRefreshing(false);
                    }
                });
    }


    /**
     * Uses one item layout for both row kinds; the holder decides per item what the button does.
     */
    private class ContactsAdapter extends BaseListAdapter<Object> {


        public ContactsAdapter(Context context, List<Object> data) {
            super(context, data);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_contacts_friend;
        }

        @Override
        protected BaseViewHolder<Object> createViewHolder(View itemView) {
            return new ContactViewHolder(itemView);
        }


        /**
         * Holds the row's views, which are looked up once per holder, and reconfigures them on
         * each bind.
         */
        private class ContactViewHolder extends BaseViewHolder<Object> {
            ImageView icon;
            TextView nameView;
            TextView phoneView;
            PressEffectiveButton addButton;

            public ContactViewHolder(View itemView) {
                super(itemView);
            }


            /**
             * The click listener is attached only once per holder. It reads the adapter position
             * at click time, so a recycled holder acts on whatever row it currently shows.
             */
            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);

                icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                phoneView = (TextView) itemView.findViewById(R.id.tv_phone_number);
                addButton = (PressEffectiveButton) itemView.findViewById(R.id.btn_add_friend);

                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder has no current row, for example while the
                        // data is changing, so the click is dropped.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }

                        Object object = mData.get(position);

                        if (object instanceof User) {
                            //Add friend
                            User user = (User) object;
                            // Only isFriend == 0 sends a friend request; bindTo already disables
                            // the button when it is 1.
                            if (user.getIsFriend() == 0) {
                                MobclickAgent.onEvent(mContext, "32");
                                ChatManager.addFriend2(user.getUserIdStr(), ContactsFriendActivity.this);
                            }
                        } else if (object instanceof Contacts) {
                            //Send SMS
                            final Contacts contacts = (Contacts) object;
                            // The event is logged before the send attempt, so it is counted even
                            // when sendSms fails.
                            MobclickAgent.onEvent(mContext, "33");
                            // The SMS goes out before the invite is recorded on the server. A
                            // failed send skips the server call.
                            if (!sendSms(getString(R.string.sms_content), contacts.getPhone(), null)) {
                                return;
                            }

                            //1. 调用后台发送邀请记录
                            L00bangRequestManager2.getServiceInstance().inviteRegister()
                                    .compose(L00bangRequestManager2.setSchedulers())
                                    .subscribe(new NormalSubscriber(mContext) {
                                        @Override
                                        public void onSuccess(Object o) {
                                            handleInviteResult((String) o);
                                        }

                                        /**
                                         * 处理邀请注册结果
                                         */
                                        public void handleInviteResult(String response) {
                                            super.onSuccess(response);

                                            // contacts is the same object held in mData, so
                                            // flagging it and rebinding turns its button into the
                                            // disabled "invited" state. A later refresh builds new
                                            // Contacts objects, so the flag is not kept across
                                            // refreshes.
                                            contacts.setIsInvited(true);
                                            // Rebinds every row, not only the one that was
                                            // clicked.
                                            notifyDataSetChanged();
                                        }
                                    });
                        }
                    }
                });
            }

            /**
             * 发送系统短信
             */
            private boolean sendSms(String content, String destPhoneNumber, PendingIntent callBackReceiver) {
                //返回结果状态码
                boolean result = false;
                // divideMessage splits the text into parts that fit one SMS, and each part is sent
                // separately with the same two PendingIntents. True means every part was handed to
                // SmsManager without an exception, not that any part was delivered. The callers
                // here pass null for the sent intent.
                String sendStatus = "DELIVERED_SMS_ACTION";

                //短信发送状态监听服务
                Intent intentReceive = new Intent(sendStatus);
                // Request code 0 with no flags, so repeated sends reuse one matching PendingIntent
                // for the "DELIVERED_SMS_ACTION" broadcast.
                PendingIntent mDeliverReceive = PendingIntent.getBroadcast(mContext, 0, intentReceive, 0);

                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    ArrayList<String> divideContents = smsManager.divideMessage(content);

                    for (String text : divideContents) {
                        smsManager.sendTextMessage(destPhoneNumber, null, text, callBackReceiver, mDeliverReceive);
                    }

                    result = true;

                } catch (Exception e) {
                    result = false;
                }

                return result;
            }


            @Override
            public void bindTo(Object item, int position) {
                super.bindTo(item, position);

                if (item instanceof User) {
                    phoneView.setVisibility(View.VISIBLE);
                    User user = (User) item;
                    nameView.setText(user.getNickname());
                    phoneView.setText(user.getMobile());

                    ImageLoad.UserHeadLoader.loadUserHead(mContext, icon, user.getPhoto());

                    // isFriend == 1 gives the disabled "attended" button; any other value gives
                    // the enabled "attend" button.
                    if (user.getIsFriend() == 1) {
                        addButton.setText(mContext.getString(R.string.item_contacts_friend_attended));
                        updateButtonState(false);
                    } else {
                        addButton.setText(mContext.getString(R.string.item_contacts_friend_attend));
                        updateButtonState(true);
                    }
                } else if (item instanceof Contacts) {
                    phoneView.setVisibility(View.GONE);
                    Contacts contacts = (Contacts) item;
                    nameView.setText(contacts.getName());
                    icon.setImageBitmap(contacts.getIcon());

                    if (contacts.isInvited()) {
                        addButton.setText(mContext.getString(R.string.item_contacts_friend_invited));
                        updateButtonState(false);
                    } else {
                        addButton.setText(mContext.getString(R.string.item_contacts_friend_invite));
                        updateButtonState(true);
                    }
                }
            }

            /**
             * 更新按钮状态
             */
            private void updateButtonState(boolean state) {
                // true gives the white-on-orange enabled style, false the all-grey disabled style.
                // refreshAll applies the new shape and colours before the enabled state changes.
                if (state) {
                    addButton.setNormalShapeType(1);
                    addButton.setPressedShapeType(1);

                    addButton.setNormalTextColor(mContext.getResources().getColor(R.color.white));
                    addButton.setPressedTextColor(mContext.getResources().getColor(R.color.white));

                    addButton.setNormalShapeColor(mContext.getResources().getColor(R.color.orange_ff7000));
                    addButton.setPressedShapeColor(mContext.getResources().getColor(R.color.orange_bt_press));

                    addButton.refreshAll();

                    addButton.setEnabled(true);
                } else {
                    addButton.setNormalShapeType(2);
                    addButton.setPressedShapeType(2);

                    addButton.setNormalTextColor(mContext.getResources().getColor(R.color.gray_divider_e2e2e2));
                    addButton.setPressedTextColor(mContext.getResources().getColor(R.color.gray_divider_e2e2e2));

                    addButton.setNormalShapeColor(mContext.getResources().getColor(R.color.gray_divider_e2e2e2));
                    addButton.setPressedShapeColor(mContext.getResources().getColor(R.color.gray_divider_e2e2e2));

                    addButton.refreshAll();
                    addButton.setEnabled(false);
                }
            }

        }
    }
}
