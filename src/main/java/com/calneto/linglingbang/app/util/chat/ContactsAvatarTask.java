/*
 * Reads every phone-number row from the device contacts on a background thread. Each number is
 * normalised and the contact photo is decoded when one exists. The three lists are handed to the
 * callback on the main thread. A row is added to all three lists at once or skipped, so index i
 * means the same contact in each list.
 */
package com.calneto.linglingbang.app.util.chat;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 后台读取手机通讯录的姓名、号码和头像，三个列表按下标一一对应
 */
public class ContactsAvatarTask extends AsyncTask<Void, Void, Void> {
    private final Context mContext;
    private final ContactsCallback mCallback;
    private final ArrayList<String> mNames = new ArrayList<String>();
    private final ArrayList<String> mNumbers = new ArrayList<String>();
    private final ArrayList<Bitmap> mPhotos = new ArrayList<Bitmap>();

    public ContactsAvatarTask(Context context, ContactsCallback callback) {
        // Keeping the application context means the task holds no reference to an Activity while
        // it runs.
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentResolver resolver = mContext.getContentResolver();
        // Columns are read by index below: 0 is the name, 1 the number, 2 the contact id and 3 the
        // photo id. The Phone table has one row per number, so a contact with two numbers shows up
        // twice.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_ID}, null, null, null);
        // With no cursor the lists stay empty, and onPostExecute still calls the callback with
        // three empty lists.
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            // 只保留数字，并去掉国家码86
            String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
            // For example, "+86 138-0013-8000" becomes "8613800138000", which has 13 digits and
            // starts with 86, so it is cut to "13800138000".
            if (number.length() == 13 && number.startsWith("86")) {
                number = number.substring(2);
            }
            // Rows with no digits are skipped before anything is added, so the lists stay aligned.
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            Bitmap photo = null;
            // A photo id above 0 means the contact has a photo. It is opened by contact id, not by
            // photo id.
            if (cursor.getLong(3) > 0) {
                InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(2)));
                if (is != null) {
                    // decodeStream can return null, so a null photo entry can occur even when a
                    // photo id exists.
                    photo = BitmapFactory.decodeStream(is);
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            mNames.add(cursor.getString(0));
            mNumbers.add(number);
            mPhotos.add(photo);
        }
        cursor.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after doInBackground, so the callback can update views directly.
        mCallback.onContactsLoaded(mNames, mNumbers, mPhotos);
    }

    public interface ContactsCallback {
        void onContactsLoaded(ArrayList<String> contactsName, ArrayList<String> contactsNumber,
                              ArrayList<Bitmap> contactsPhoto);
    }
}
