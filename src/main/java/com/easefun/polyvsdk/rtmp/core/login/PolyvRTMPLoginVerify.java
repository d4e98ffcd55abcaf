/*
 * Checks a channel id and password on a new thread through LoginTask and passes the outcome to an
 * IPolyvRTMPLoginListener through a static Handler. On success the returned PolyvPublishVO and its
 * publish name are kept in static fields that the getters expose. When verify gets a context, the
 * credentials are saved Base64-encoded in private SharedPreferences. reverify reads them back to
 * run the same login again without the caller supplying them.
 */
package com.easefun.polyvsdk.rtmp.core.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.easefun.polyvrtmp.PublishClient;
import com.easefun.polyvsdk.rtmp.core.vo.PolyvPublishVO;

import java.nio.charset.Charset;

/**
 * 登录验证类
 */
public class PolyvRTMPLoginVerify {
    // <editor-fold defaultstate="collapsed" desc="常量">
    private static final String TAG = PolyvRTMPLoginVerify.class.getSimpleName();
    private static final String CHANNEL_ID_KEY = "channel_id_key"; //保存在本地的id
    private static final String PASSWORD_KEY = "password_key"; //保存在本地的密码
    private static final String LOGIN_ACCOUNT = "login_account_id"; //保存在本地的文件名
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="全局变量">
    private static PolyvPublishVO publishVO;
    private static String publishName;
    /**
     * Created when the class is initialised, so it binds to the Looper of whichever thread first
     * uses this class, and that thread must have a Looper. Every listener callback is posted
     * there.
     */
    private static Handler handler = new Handler();
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="对外方法">
    @Deprecated
    public static PublishClient getClient() {
        // Always returns null; publish data is read through getPolyvPublishVO and getPublishName.
        return null;
    }

    /**
     * Both this and getPolyvPublishVO return null until a verify or reverify succeeds, and each
     * later success replaces them.
     */
    public static String getPublishName() {
        return publishName;
    }

    public static PolyvPublishVO getPolyvPublishVO() {
        return publishVO;
    }

    /**
     * 验证推流身份信息
     * tips：因为耗时操作所以额外开一个线程，所以该方法是线程不安全，若需要并发访问请注意同步问题
     * @param account 频道号
     * @param password 频道密码
     * @param listener 登录结果回调
     */
    public static void verify(final String account, final String password, final IPolyvRTMPLoginListener listener) {
        // Passes a null context, so nothing is saved or cleared and any credentials stored by an
        // earlier call stay available to reverify.
        verify(account, password, listener, null);
    }

    /**
     * 验证推流身份信息
     * tips：因为耗时操作所以额外开一个线程，所以该方法是线程不安全，若需要并发访问请注意同步问题
     * @param account 频道号
     * @param password 频道密码
     * @param listener 登录结果回调
     * @param context 若为非空，则保存频道密码，可在 reverify() 方法中重新获取房间信息，否则请保持为空，增加安全性
     */
    public static void verify(final String account, final String password, final IPolyvRTMPLoginListener listener, final Context context) {
        // Old credentials are wiped before the attempt, so after a failed login none are saved,
        // and a later reverify stops with code 5 without starting a login thread.
        if(context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_ACCOUNT, Context.MODE_PRIVATE).edit();
            editor.remove(CHANNEL_ID_KEY);
            editor.remove(PASSWORD_KEY);
            editor.apply();
        }
        // A new thread is started for every call, and results reach the listener only through the
        // Handler posts in the helper methods.
        new Thread(new LoginTask(account, password, new LoginCallback() {
            @Override
            public void onError(PolyvRTMPLoginErrorReason errorReason) {
                callPolyvLoginListenerOnError(listener, errorReason);
            }

            @Override
            public void onSuccess(PolyvPublishVO publishVO) {
                //将“频道号”和“频道密码”保存至本地SharedPreferences
                if(context != null) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_ACCOUNT, Context.MODE_PRIVATE).edit();
                    // Saved only after success; apply updates memory at once but writes to disk in
                    // the background.
                    editor.putString(CHANNEL_ID_KEY, encode(account));
                    editor.putString(PASSWORD_KEY, encode(password));
                    editor.apply();
                }

                // The static fields are set before the listener is posted, so the listener can
                // already read them through the getters.
                PolyvRTMPLoginVerify.publishVO = publishVO;
                publishName = publishVO.getPublishName();
                callPolyvLoginListenerOnSuccess(listener, publishVO.getInfoArr());
            }
        })).start();
    }

    /**
     * 重新验证（当 verify(String account, String password, IPolyvRTMPLoginListener listener, Context context) 中的 context 非空才有效）
     * @param loginListener 登录结果回调
     * @param context 若为空，则不能获取到保存的“频道号”和“频道密码”
     */
    public static void reverify(final IPolyvRTMPLoginListener loginListener, final Context context) {
        // A null context and a missing saved account both report code 5, while a missing password
        // reports code 6.
        if(context == null) {
            callPolyvLoginListenerOnError(loginListener, new PolyvRTMPLoginErrorReason(5));
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_ACCOUNT, Context.MODE_PRIVATE);
        // Missing keys fall back to an empty string, which decodes to empty and fails the checks
        // below.
        final String account = decode(sharedPreferences.getString(CHANNEL_ID_KEY, ""));
        final String password = decode(sharedPreferences.getString(PASSWORD_KEY, ""));
        if(TextUtils.isEmpty(account)) {
            callPolyvLoginListenerOnError(loginListener, new PolyvRTMPLoginErrorReason(5));
            return;
        }
        if(TextUtils.isEmpty(password)) {
            callPolyvLoginListenerOnError(loginListener, new PolyvRTMPLoginErrorReason(6));
            return;
        }

        new Thread(new LoginTask(account, password, new LoginCallback() {
            @Override
            public void onError(PolyvRTMPLoginErrorReason errorReason) {
                callPolyvLoginListenerOnError(loginListener, errorReason);
            }

            @Override
            public void onSuccess(PolyvPublishVO publishVO) {
                // Unlike verify, this writes nothing back to storage, so the saved values stay as
                // they were.
                PolyvRTMPLoginVerify.publishVO = publishVO;
                publishName = publishVO.getPublishName();
                callPolyvLoginListenerOnSuccess(loginListener, publishVO.getInfoArr());
            }
        })).start();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="工具方法">
    private static void callPolyvLoginListenerOnError(final IPolyvRTMPLoginListener loginListener, final PolyvRTMPLoginErrorReason errorReason) {
        // A null listener drops the result. Otherwise the callback runs later on the Handler's
        // thread, after this method has returned.
        if(loginListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(loginListener != null)
                        loginListener.onError(errorReason);
                }
            });
        }
    }

    private static void callPolyvLoginListenerOnSuccess(final IPolyvRTMPLoginListener loginListener, final String[] infoArr) {
        if(loginListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(loginListener != null)
                        loginListener.onSuccess(infoArr);
                }
            });
        }
    }

    private static String encode(String content) {
        // Both getBytes and new String use the platform default charset, so stored values
        // round-trip on the same device.
        return new String(Base64.encode(content.getBytes(), Base64.DEFAULT), Charset.defaultCharset());
    }

    private static String decode(String content) {
        // Base64.decode throws IllegalArgumentException for text that is not valid Base64.
        return new String(Base64.decode(content.getBytes(), Base64.DEFAULT), Charset.defaultCharset());
    }
    // </editor-fold>
}
