/*
 * Builds Intents for starting activities and packs one optional value into a Bundle under a shared
 * key, then reads it back on the receiving side. Start methods go through createIntent, which
 * calls createBundle to choose a typed put from the runtime class of the value. Readers go through
 * getExtraFromBundle, which picks the matching typed get from the class of the default value.
 * Sender and receiver must therefore agree on the key, and the default must have the same type as
 * the value sent. Two helpers open the phone dialer and the SMS composer.
 */
package com.calneto.linglingbang.activity.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * 用于构造Intent实现Activity启动的类
 */
public class ActivityLauncher {

    /**
     * Default key under which the single-value helpers store and read their parameter;
     * startActivityForResultWithKey and getExtraFromBundle accept another key instead.
     */
    public static final String EXTRA_COMMON = "INTENT_EXTRA_COMMON";

    /**
     * Key for the int origin marker that startActivityWithFrom stores next to the common extra.
     */
    public static final String EXTRA_FROM = "INTENT_EXTRA_FROM";

    /**
     * 启动Activity
     *
     * @param context Activity上下文
     * @param target  目标Activity
     */
    public static void startActivity(Context context, Class<?> target) {
        // A null param still yields an Intent carrying an empty Bundle, because createBundle skips
        // every put for null.
        startActivityWithExtra(context, target, null);
    }

    /**
     * 启动Activity
     *
     * @param context Activity上下文
     * @param target  目标Activity
     * @param param   传递参数
     */
    public static void startActivityWithExtra(Context context, Class<?> target, Object param) {
        Intent intent = createIntent(context, target, EXTRA_COMMON, param);
        startIntent(context, intent);
    }

    public static void startActivityWithFrom(Context context, Class<?> target, Object param, int from) {
        Intent intent = createIntent(context, target, EXTRA_COMMON, param);
        // Both extras sit in the same Intent: the value under EXTRA_COMMON and the int under
        // EXTRA_FROM, so the receiver reads them separately.
        intent.putExtra(EXTRA_FROM, from);
        startIntent(context, intent);
    }

    /**
     * 启动Activity
     *
     * @param context Activity上下文
     * @param intent  Intent实例
     */
    public static void startIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startActivityWithBundle(Activity activity, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        // The whole Bundle is copied into the Intent's extras, so the receiver reads the caller's
        // own keys rather than EXTRA_COMMON.
        intent.putExtras(bundle);
        startIntent(activity, intent);
    }

    /**
     * 启动Activity,等待回调
     *
     * @param context     Activity上下文
     * @param target      目标Activity
     * @param requestCode 启动Activity的标识
     */
    public static void startActivityForResult(Activity context, Class<?> target, int requestCode) {
        // Delegates with a null param, so the target gets an empty extras Bundle and the result
        // comes back to the activity's onActivityResult with requestCode.
        startActivityForResultWithKey(context, target, requestCode, EXTRA_COMMON, null);
    }

    /**
     * 启动Activity,等待回调
     *
     * @param context     Activity上下文
     * @param target      目标Activity
     * @param requestCode 启动Activity的标识
     * @param param       传递参数
     */
    public static void startActivityForResultWithExtra(Activity context, Class<?> target, int requestCode, Object param) {
        startActivityForResultWithKey(context, target, requestCode, EXTRA_COMMON, param);
    }

    /**
     * 启动Activity,等待回调
     *
     * @param context     Activity上下文
     * @param target      目标Activity
     * @param requestCode 启动Activity的标识
     * @param key         传递参数Key
     * @param param       传递参数
     */
    public static void startActivityForResultWithKey(Activity context, Class<?> target, int requestCode, String key, Object param) {
        Intent intent = createIntent(context, target, key, param);
        startActivityIntentForResult(context, intent, requestCode);
    }

    public static void startFragmentForResult(Fragment fragment, Intent intent, int requestCode) {
        // The result is delivered to the fragment's onActivityResult with requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动Activity,等待回调
     *
     * @param context     Activity上下文
     * @param intent      Intent实例
     * @param requestCode 启动Activity的标识
     */
    public static void startActivityIntentForResult(Activity context, Intent intent, int requestCode) {
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 创建Intent
     *
     * @param context Activity上下文
     * @param target  目标Activity
     * @return 创建的Intent实例
     */
    public static Intent createIntent(Context context, Class<?> target, String key, Object param) {
        // The explicit class makes the Intent resolve only to that activity, and the Bundle is
        // attached even when empty.
        Intent retIntent = new Intent();
        retIntent.setClass(context, target);
        retIntent.putExtras(createBundle(key, param));

        return retIntent;
    }

    /**
     * 将额外参数放入Bundle中
     *
     * @param param 传递的额外参数
     * @return 创建的Bundle实例
     */
    public static Bundle createExtrasBundle(Object param) {
        return createBundle(EXTRA_COMMON, param);
    }

    /**
     * 转换为Bundle
     *
     * @param param 传递的额外参数
     * @return 创建的Bundle实例
     */

    public static Bundle createBundle(String key, Object param) {
        Bundle bundle = new Bundle();
        // Integer, Long, Float, Double, Boolean and String each go to their typed put; for example
        // Integer 5 becomes putInt(key, 5) and is read back through getExtraFromBundle with an
        // Integer default.
        if (param != null) {
            if (param instanceof Integer) {
                bundle.putInt(key, (Integer) param);
            } else if (param instanceof Long) {
                bundle.putLong(key, (Long) param);
            } else if (param instanceof Float) {
                bundle.putFloat(key, (Float) param);
            } else if (param instanceof Double) {
                bundle.putDouble(key, (Double) param);
            } else if (param instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) param);
            } else if (param instanceof String) {
                bundle.putString(key, param.toString());
            } else {
                try {
                    // Any other value is cast to Serializable; a class that does not implement it
                    // throws ClassCastException here, which is caught so its toString text is
                    // stored as a String instead.
                    bundle.putSerializable(key, (Serializable) param);
                } catch (Exception e) {
                    bundle.putString(key, param.toString());
                }
            }
        }

        return bundle;
    }

    public static void dial(Context context, String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; the user still
        // has to start the call.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    public static void sendSms(Context context, String phoneNumber, String content) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        // SENDTO with an smsto: URI addresses the message, and the sms_body extra fills in its
        // text.
        intent.setData(Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

    public static String getStringExtra(Bundle bundle) {
        // The String default makes getExtraFromBundle use getString, and the cast relies on that;
        // the default comes back when the bundle is null or lacks the key.
        return (String) getExtra(bundle, "");
    }

    public static Object getExtra(Bundle bundle, Object defaultValue) {
        return getExtraFromBundle(bundle, EXTRA_COMMON, defaultValue);
    }

    public static Object getExtraFromIntent(Intent intent, Object defaultValue) {
        // A null Intent, or one without extras, leaves bundle null, so the caller gets
        // defaultValue back.
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        return getExtra(bundle, defaultValue);
    }

    public static Object getExtraFromBundle(Bundle bundle, String key, Object defaultValue) {
        Object ret = null;
        if (bundle != null) {
            // The class of defaultValue selects the getter: getExtraFromBundle(b, EXTRA_COMMON, 0)
            // uses getInt and yields 0 when the key is absent, while a null default reads through
            // getSerializable, which returns null when absent.
            if (defaultValue == null) {
                ret = bundle.getSerializable(key);
            } else if (defaultValue instanceof String) {
                ret = bundle.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                ret = bundle.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                ret = bundle.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                ret = bundle.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                ret = bundle.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Double) {
                ret = bundle.getDouble(key, (Double) defaultValue);
            }
        }

        // Covers a null bundle and a default whose type matches no branch, such as a Character:
        // ret stays null and the default is returned; with a null default, ret is returned as
        // read.
        return (ret == null && defaultValue != null) ? defaultValue : ret;
    }
}
