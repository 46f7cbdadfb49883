/*
 * Plays a live webinar stream and routes its chat and messages. The Builder collects the context,
 * container, callbacks and player options, and the constructor wires a player event delegate, a
 * message server and a chat server. After setWebinarInfo installs RefreshCallBack, start() asks
 * the base class for play addresses through refreshPullURL. The callback turns the result, or on
 * failure URLs built from the webinar info, into a JSON array of URLs for the player. Player
 * events become state and error codes on WatchEventCallback, and connection failures, CDN-switch
 * events and resolution-switch messages share startTime, refreshCount and switchResultion to
 * decide between re-requesting addresses and replaying fallback URLs.
 */
package com.pelvador.business_support;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.pelvador.business.ChatServer;
import com.pelvador.business.MessageServer;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.Watch;
import com.pelvador.business.data.DisPatchUrl;
import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.utils.LogManager;
import com.pelvador.business.utils.PhoneUtil;
import com.pelvador.business.widget.ContainerLayout;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.NativeLive;
import com.pelvador.vhalllive.playlive.GLPlayInterface;
import com.pelvador.vhalllive.playlive.GLPlayView;
import com.pelvador.vhalllive.playlive.GLVRPlayView;
import com.pelvador.vhalllive.playlive.PelvadorPlayLive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看直播
 */
public class WatchLive extends Watch_Support {
    private static final String TAG = "WatchLive";
    /*
     * 默认清晰度
     */
    public static final int DPI_DEFAULT = 0;
    /*
     * 标清
     */
    public static final int DPI_SD = 1;
    /*
     * 高清
     */
    public static final int DPI_HD = 2;
    /*
     * 超清
     */
    public static final int DPI_UHD = 3;
    /*
     * 纯音频
     */
    public static final int DPI_AUDIO = 4;
    
    //分辨率
    private int definition = DPI_DEFAULT;
    private final Context context;
    private final ContainerLayout frameLayout;
    /**
     * Starts as the builder's view, which may be null, and is replaced by initWH whenever the
     * reported video size changes.
     */
    private GLPlayInterface mPlayView;
    private PelvadorPlayLive mPelvadorPlayLive = null;
    /**
     * Set from is_publish_vr in setWebinarInfo; initWH uses it to choose between the VR and the
     * plain GL view.
     */
    private boolean VR = false;
    private int VRDrawMode = 0;
    private boolean VRHeadTracker = false;
    /**
     * JSON array text of fallback URLs written by changeURL; while it is still empty, the
     * connection-failure retry does not call startPlay.
     */
    private String mURL = "";
    private LiveParam.WatchParam liveParam;
    //是否处于切换分辨率过程中（收到切换分辨率消息后置为true）
    private boolean switchResultion = false;
    /**
     * Five minutes in milliseconds, 300000; dispatch results older than this are not reused.
     */
    private final static int disPatchTime = 5 * 60 * 1000;
    /**
     * Null until start() runs, which makes setDefinition only store its value; case 3 of the event
     * switch moves it forward when it re-requests addresses.
     */
    private Long startTime;
    private Long errorTime;
    /**
     * Rebuilt by switchUrl and changeURL; it stays empty when either falls back to rtmp_video, and
     * the code here reads it only to log its size.
     */
    private List<String> urlList;
    private WatchEventCallback watchEventCallback;
    private MessageServer messageServer;
    private ChatServer chatServer;
    //请求调度接口返回的的地址
    private DisPatchUrl disPatchUrl;
    //请求调度接口的TOKEN
    private String token;
    //是否调度成功
    private boolean isSuccess = false;

    /**
     * Builder options override the watch params only when positive, so a zero leaves the value
     * that LiveParam supplied.
     */
    public WatchLive(Builder builder) {
        this.context = builder.context;
        this.frameLayout = builder.frameLayout;
        if (builder.bufferDelay > 0) {
            getLiveParam().buffer_time = builder.bufferDelay;
        }
        if (builder.reconnectTimes > 0) {
            getLiveParam().watch_reconnect_times = builder.reconnectTimes;
        }
        if (builder.connectTimeout > 0) {
            getLiveParam().watch_timeout = builder.connectTimeout;
        }
        mPlayView = builder.playView;
        watchEventCallback = builder.watchEventCallback;
        mPelvadorPlayLive = new PelvadorPlayLive();
        // Translates the player's integer events into callbacks; event values not listed in the
        // switch are ignored.
        mPelvadorPlayLive.setPelvadorPlayEventDelegate(new PelvadorPlayLive.PelvadorPlayEventDelegate() {
            @Override
            public void onEvent(int i, String s) {
                switch (i) {
                    // Reports error 20210 and then state 20256, the same state that stop()
                    // reports.
                    case 7:
                        watchEventCallback.onError(20210, "获取数据失败!");
                        watchEventCallback.onStateChanged(20256);
                        break;
                    case 10:
                        watchEventCallback.uploadSpeed(s);
                        break;
                    case 3:
                        LogManager.e(TAG, "ERROR_WatchConnect == 连接失败");
                        watchEventCallback.onStateChanged(20256);
                        // A connection failure follows one of three paths. After a resolution
                        // switch it always re-requests dispatch. If more than five minutes have
                        // passed since start() or the last such re-request it also re-requests
                        // dispatch. Otherwise it retries
                        // once with the default-definition URLs, and the second failure reports
                        // 20208.
                        if (switchResultion) {
                            switchResultion = false;
                            refreshPullURL();
                        } else {
                            errorTime = System.currentTimeMillis();
                            // Example: a failure 400000 ms after startTime exceeds 300000, so
                            // addresses are re-requested and the window restarts at the failure
                            // time.
                            int finalTime = (int) (errorTime - startTime);
                            if (finalTime > disPatchTime) {
                                startTime = errorTime;
                                refreshPullURL();
                            } else {
                                // This counter is also raised by the CDN-switch branch below, so a
                                // re-request made there uses up one of the two attempts counted
                                // here.
                                refreshCount++;
                                if (refreshCount < 2) {
                                    setCurrentVideoDefinition(DPI_DEFAULT);
                                    if (!TextUtils.isEmpty(mURL)) {
                                        startPlay(mURL);
                                    }
                                } else {
                                    watchEventCallback.onError(20208, "连接失败!");
                                }
                            }
                        }
                        break;
                    case 12:
                        try {
                            // The payload is JSON with width and height; optInt yields 0 for a
                            // missing key, and initWH ignores non-positive sizes.
                            JSONObject obj = new JSONObject(s);
                            int videoWidth = obj.optInt("width");
                            int videoHeight = obj.optInt("height");
                            watchEventCallback.videoInfo(videoWidth, videoHeight);
                            initWH(videoWidth, videoHeight);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Events 2, 4 and 5 are forwarded as states 20251, 20254 and 20255 with no
                    // other handling.
                    case 2:
                        watchEventCallback.onStateChanged(20251);
                        break;
                    case 4:
                        watchEventCallback.onStateChanged(20254);
                        break;
                    case 5:
                        watchEventCallback.onStateChanged(20255);
                        break;
                    // Re-requests addresses only after five minutes since startTime and while
                    // refreshCount is below 2. startTime is not moved here, so after the window
                    // passes, each such event re-requests until the count reaches 2.
                    case 16:
                        Log.e(TAG, "CDN_Start_Switch  " + urlList.size());
                        errorTime = System.currentTimeMillis();
                        int finalTime = (int) (errorTime - startTime);
                        Log.e(TAG, "errorTime   == " + String.valueOf(errorTime) + "startTime == " + String.valueOf(startTime) + " finalTime == " + finalTime);
                        if (finalTime > disPatchTime) {
                            if (refreshCount < 2) {
                                Log.e(TAG, "CDN_Start_Switch  " + "重新请求调度 == " + finalTime);
                                refreshCount++;
                                refreshPullURL();
                            }
                        }
                        break;
                }
            }
        });
        // The message server gets the same player instance that plays the video.
        messageServer = new MessageServer();
        messageServer.setCallback(builder.messageCallback);
        messageServer.setmPlayLive(mPelvadorPlayLive);
        chatServer = new ChatServer();
        chatServer.setCallback(builder.chatCallback);
        if (frameLayout != null) {
            // When the container refits, handleScaleType resizes the plain GL view to the
            // container's new size.
            frameLayout.setReFix(new ContainerLayout.ReFixListener() {
                @Override
                public void onReFix() {
                    handleScaleType();
                }
            });
        }
        // A resolution-switch message only sets the flag. The next connection failure or
        // setDefinition call then re-requests addresses instead of reusing old ones.
        MessageServer.SwitchVideoCallback.getInstance().setCommonCallback(new MessageServer.SwitchVideoCallback.CommonCallback() {
            @Override
            public void onCommon(String event, HashMap data) {
                switchResultion = true;
                LogManager.e(TAG, "当前切换分辨率 ");
            }
        });
    }

    public boolean isVR() {
        return VR;
    }

    //VR模式 获取是否采用陀螺仪
    public boolean isVRHeadTracker() {
        return VRHeadTracker;
    }

    //VR模式 设置是否采用陀螺仪
    public void setVRHeadTracker(boolean headTracker) {
        this.VRHeadTracker = headTracker;
        if (mPlayView != null) {
            mPlayView.setIsHeadTracker(headTracker);
        }
    }

    public int getDefinition() {
        return definition;
    }

    /**
     * While playing and not mid-switch, this only stores the value, and it takes effect on the
     * next dispatch result or fallback. When stopped, a dispatch result under five minutes old is
     * reused. Without one, the URLs are rebuilt from the webinar info. Before start() it only
     * stores the value.
     */
    public void setDefinition(int definition) {
        this.definition = definition;
        if (startTime == null) {
            return;
        }
        errorTime = System.currentTimeMillis();
        // Example: a call 200000 ms after start is under 300000, so a stopped player reuses the
        // last dispatch result if there is one.
        int finalTime = (int) (errorTime - startTime);
        // A pending switch re-requests addresses whether or not the player is running, and clears
        // the flag so this happens once per message.
        if (switchResultion) {
            switchResultion = false;
            super.refreshPullURL();
        } else if (!isPlaying()) {
            if (finalTime > disPatchTime) {
                Log.e(TAG, "CDN_Start_Switch  " + "重新请求调度 == " + finalTime);
                super.refreshPullURL();
            } else {
                // isSuccess reflects the most recent dispatch outcome, set by RefreshCallBack.
                if (isSuccess && disPatchUrl != null) {
                    setCurrentVideoUrl(definition, disPatchUrl);
                } else {
                    setCurrentVideoDefinition(this.definition);
                    startPlay(mURL);
                }
            }
        }
    }

    //设置视频显示模式
    @Override
    public void setScaleType(int scaleType) {
        // The base class keeps scaleType, and initWH applies it to each new non-VR view.
        super.setScaleType(scaleType);
        if (null != mPlayView) {
            mPlayView.setDrawMode(scaleType);
        }
    }

    //VR模式 设置显示模式
    public void setVRDrawMode(int scaleType) {
        // Stored even when the current view is not VR, so the next VR view built by initWH starts
        // in this mode.
        this.VRDrawMode = scaleType;
        if (mPlayView != null && mPlayView instanceof GLVRPlayView) {
            mPlayView.setDrawMode(scaleType);
        }
    }

    /**
     * Created on first use, so the constructor's overrides and start() share one param object.
     */
    private LiveParam.WatchParam getLiveParam() {
        if (liveParam == null) {
            liveParam = LiveParam.getWarchParam();
        }
        return liveParam;
    }

    @Override
    protected void setWebinarInfo(WebinarInfo webinarInfo) {
        super.setWebinarInfo(webinarInfo);
        // Only the value 1 turns VR on.
        VR = webinarInfo.is_publish_vr == 1;
        messageServer.setWebinarInfo(webinarInfo);
        chatServer.setWebinarInfo(webinarInfo);
        // Dispatch results from refreshPullURL arrive through this callback, which picks URLs by
        // the current definition.
        setRefreshCallback(new RefreshCallBack());
    }

    /**
     * 获取分辨率是否可用
     *
     * @return 分辨率是否可用
     */
    public HashMap<String, Integer> getDefinitionAvailable() {
        // Returns null before webinar info is set; otherwise it maps keys SD, HD, UHD and A to
        // their raw valid flags, where 1 means available as isDifinitionAvailable reads them.
        if (webinarInfo == null) {
            return null;
        } else {
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("SD", webinarInfo.SD.valid);
            map.put("HD", webinarInfo.HD.valid);
            map.put("UHD", webinarInfo.UHD.valid);
            map.put("A", webinarInfo.A.valid);
            return map;
        }
    }

    /**
     * 当前输入分辨率是否可用
     *
     * @param definition 分辨率类型，见 {@link WatchLive#DPI_AUDIO},{@link WatchLive#DPI_DEFAULT},{@link WatchLive#DPI_HD},{@link WatchLive#DPI_SD},{@link WatchLive#DPI_UHD}
     * @return 当前输入分辨率是否可用
     */
    public boolean isDifinitionAvailable(int definition) {
        // Any non-default value reads webinarInfo, so webinar info must be set first; integers
        // outside the five constants give false.
        boolean flag;
        switch (definition) {
            case DPI_DEFAULT:
                //对于默认不进行判断
                flag = true;
                break;
            case DPI_SD:
                flag = webinarInfo.SD.valid == 1;
                break;
            case DPI_HD:
                flag = webinarInfo.HD.valid == 1;
                break;
            case DPI_UHD:
                flag = webinarInfo.UHD.valid == 1;
                break;
            case DPI_AUDIO:
                flag = webinarInfo.A.valid == 1;
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    @Override
    public void start() {
        // Does nothing while the player reports it is watching.
        if (!isPlaying()) {
            if (!isAvaliable()) {//未初始化
                watchEventCallback.onError(20202, "未初始化视频信息!");
                return;
            }
            // A fresh start gets one default-definition retry after a connection failure.
            refreshCount = 0;
            // Params and report data are given to the player before the address request, because
            // its result starts playback.
            mPelvadorPlayLive.setWatchParam(getLiveParam());
            mPelvadorPlayLive.setMonitorLogParam(getDataCollectionStr());
            // Opens the five-minute window checked by the event handler and setDefinition.
            startTime = System.currentTimeMillis();
            super.refreshPullURL();
        }
    }

    /**
     * The argument is a JSON array string of URLs; a negative return from the player is reported
     * as error 20204.
     */
    private void startPlay(String url) {
        int ret = mPelvadorPlayLive.startPlay(url);
        if (ret < 0) {
            watchEventCallback.onError(20204, "观看地址有误!");
        }
    }


    /**
     * Maps DPI_DEFAULT to SAME, DPI_SD to LDR, DPI_HD to SDR, DPI_UHD to HDR and DPI_AUDIO to
     * AUDIO. For any other value, or a null result, playURL stays null and is still handed to
     * startPlay.
     */
    private void setCurrentVideoUrl(int definition, DisPatchUrl disPatchUrl) {
        String playURL = null;
        if (disPatchUrl != null) {
            switch (definition) {
                case DPI_DEFAULT:
                    playURL = switchUrl(disPatchUrl.valueRTMP.SAME);
                    break;
                case DPI_SD:
                    playURL = switchUrl(disPatchUrl.valueRTMP.LDR);
                    break;
                case DPI_HD:
                    playURL = switchUrl(disPatchUrl.valueRTMP.SDR);
                    break;
                case DPI_UHD:
                    playURL = switchUrl(disPatchUrl.valueRTMP.HDR);
                    break;
                case DPI_AUDIO:
                    playURL = switchUrl(disPatchUrl.valueRTMP.AUDIO);
                    break;
            }
        }
        LogManager.innerLog(TAG, " current PlayIng url == " + playURL);
        startPlay(playURL);
    }

    /**
     * Example: two entries holding u1 and u2 give ["u1","u2"] and a two-item urlList. An empty
     * list gives an array holding only rtmp_video, and urlList stays empty.
     */
    private String switchUrl(List<DisPatchUrl.ContainUrl> containUrls) {
        JSONArray jsonArray = new JSONArray();
        urlList = new ArrayList<>();
        if (containUrls.size() < 0 || containUrls.isEmpty()) {
            jsonArray.put(webinarInfo.rtmp_video);
        } else {
            for (int i = 0; i < containUrls.size(); i++) {
                String url = containUrls.get(i).containUrl;
                urlList.add(url);
                jsonArray.put(url);
            }
        }
        return jsonArray.toString();
    }

    /**
     * Returns an empty string when there is no data_report or JSON building fails; the ndi field
     * is added only when a context exists.
     */
    private String getDataCollectionStr() {
        JSONObject jsonObject;
        String dataCollectionStr = "";
        if (webinarInfo != null && webinarInfo.data_report != null) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("topic", webinarInfo.data_report.topic);
                jsonObject.put("vfid", webinarInfo.data_report.vfid);
                jsonObject.put("vid", webinarInfo.data_report.vid);
                jsonObject.put("vtype", webinarInfo.data_report.vtype);
                jsonObject.put("aid", webinarInfo.webinar_id);
                if (context != null) {
                    jsonObject.put("ndi", PhoneUtil.getIMEI(context));
                }
                dataCollectionStr = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dataCollectionStr;
    }

    public boolean isPlaying() {
        return mPelvadorPlayLive.getIsWatching();
    }

    /**
     * Rebuilds mURL from the webinar streams. For SD, HD, UHD or audio with a valid flag other
     * than 1, changeURL is not called and mURL keeps its previous value. DPI_DEFAULT and unknown
     * values substitute an empty definition.
     */
    private void setCurrentVideoDefinition(int definition) {
        String webinarToken = NativeLive.TokenTransition(webinarInfo.against_token);
        switch (definition) {
            case DPI_DEFAULT:
                changeURL("", webinarToken);
                break;
            case DPI_SD:
                if (webinarInfo.SD.valid == 1) {
                    changeURL(webinarInfo.SD.value, webinarToken);
                }
                break;
            case DPI_HD:
                if (webinarInfo.HD.valid == 1) {
                    changeURL(webinarInfo.HD.value, webinarToken);
                }
                break;
            case DPI_UHD:
                if (webinarInfo.UHD.valid == 1) {
                    changeURL(webinarInfo.UHD.value, webinarToken);
                }
                break;
            case DPI_AUDIO:
                if (webinarInfo.A.valid == 1) {
                    changeURL(webinarInfo.A.value, webinarToken);
                }
                break;
            default:
                changeURL("", webinarToken);
                break;
        }
        LogManager.innerLog(TAG, "url->" + mURL);
    }

    /**
     * Example: src x/{definition}/s with definition hd and token T gives x/hd/s?token=T. Without
     * streams the token is appended to rtmp_video, and urlList is left empty.
     */
    private void changeURL(String definition, String webinarToken) {
        JSONArray jsonArray = new JSONArray();
        urlList = new ArrayList<>();
        if ((null != webinarInfo.streams) && (webinarInfo.streams.size() > 0)) {
            for (int i = 0; i < webinarInfo.streams.size(); i++) {
                String url = webinarInfo.streams.get(i).src.replace("{definition}", definition) + "?token=" + webinarToken;
                urlList.add(url);
                jsonArray.put(url);
            }
            mURL = jsonArray.toString();
        } else {
            jsonArray.put(webinarInfo.rtmp_video + "?token=" + webinarToken);
            mURL = jsonArray.toString();
        }
    }

    /**
     * With HLS streams, returns the last entry's src with {definition} replaced, as a plain string
     * with no token. Without them, it returns a JSON array holding rtmp_video.
     */
    private String changeHLSURL(String definition) {
        JSONArray jsonArray = new JSONArray();
        String url = null;
        if ((webinarInfo.hlsStreams != null) && (webinarInfo.hlsStreams.size() > 0)) {
            for (int i = 0; i < webinarInfo.hlsStreams.size(); i++) {
                url = webinarInfo.hlsStreams.get(i).src.replace("{definition}", definition);
            }
        } else {
            jsonArray.put(webinarInfo.rtmp_video);
            url = jsonArray.toString();
        }
        return url;
    }

    @Override
    public void stop() {
        // startTime is left as it is, so a setDefinition call after stopping follows the
        // stopped-player path.
        mPelvadorPlayLive.stopPlay();
        watchEventCallback.onStateChanged(20256);
    }

    /**
     * 发送文本消息
     *
     * @param content  文本内容
     * @param callback 回调
     */
    public void sendChat(String content, RequestCallback callback) {
        chatServer.sendChat(content, callback);
    }

    /**
     * 发送自定义消息
     *
     * @param content  自定义消息
     * @param callback 回调
     */
    public void sendCustom(String content, RequestCallback callback) {
        chatServer.sendCustom(content, callback);
    }

    /**
     * 发送问答
     *
     * @param content  问答内容
     * @param callback 回调
     */
    public void sendQuestion(String content, RequestCallback callback) {
        // When no user is logged in, nothing is sent and the callback is not called.
        if (PelvadorSDK.isLogin()) {
            chatServer.sendQuestion(PelvadorSDK.user.user_id, content, callback);
        }
    }

    @Override
    public void destory() {
        // The player is stopped before its view is released, and both servers are disconnected
        // afterwards.
        mPelvadorPlayLive.stopPlay();
        destoryPlayview();
        messageServer.disconnect();
        chatServer.disconnect();
    }

    /**
     * Size of the last view built by initWH; the initial 0 means none has been built yet.
     */
    int videoWidth = 0;
    int videoHeight = 0;

    /**
     * Example: 1280x720 reported twice builds one view; the second call only rebinds it to the
     * player. Without a container no view is built, and whatever mPlayView holds, possibly null,
     * is still passed to the player.
     */
    public void initWH(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (this.frameLayout != null && (width != videoWidth || height != videoHeight)) {
            videoWidth = width;
            videoHeight = height;
            destoryPlayview();
            if (VR) {
                mPlayView = new GLVRPlayView(context);
                mPlayView.setDrawMode(VRDrawMode);
                mPlayView.setIsHeadTracker(VRHeadTracker);
            } else {
                mPlayView = new GLPlayView(context);
                mPlayView.setDrawMode(scaleType);
            }
            mPlayView.init(videoWidth, videoHeight);
            frameLayout.addView(mPlayView);
        }
        mPelvadorPlayLive.setPlayView(mPlayView);
    }

    /**
     * Detaches the view from the container before releasing it, then clears the field so later
     * calls skip it.
     */
    private void destoryPlayview() {
        if (mPlayView != null) {
            if (frameLayout != null) {
                frameLayout.removeView(mPlayView);
            }
            mPlayView.release();
            mPlayView = null;
        }
    }

    @Override
    public String getDLNAURI() {
        String streams = null;
        if (webinarInfo.HLS_HD.valid == 1) {
            streams = changeHLSURL(webinarInfo.HLS_HD.value);
        } else if (webinarInfo.HLS_SD.valid == 1) {
            streams = changeHLSURL(webinarInfo.HLS_SD.value);
        }
        return streams;
    }

    //容器尺寸变化时，按容器宽高重设播放视图大小
    private void handleScaleType() {
        // Only GLPlayView instances are resized, and the cast relies on such a view being a
        // GLSurfaceView.
        if (frameLayout != null && mPlayView != null && mPlayView instanceof GLPlayView) {
            int frameWidth = frameLayout.getWidth();
            int frameHeight = frameLayout.getHeight();
            Log.e(TAG, "frameWidth:" + frameWidth + " frameHeight:" + frameHeight);
            GLSurfaceView surface = (GLSurfaceView) mPlayView;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
            surface.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shared by the connection-failure and CDN-switch branches, and reset to 0 by start().
     */
    private int refreshCount = 0;
    /*
     * 用于回调当前直播的状态信息以及错误提示
     */
    public interface WatchEventCallback {
        /**
         * States used here are 20251, 20254, 20255 and 20256.
         */
        void onStateChanged(int state);

        /**
         * Codes raised here are 20202, 20204, 20208 and 20210.
         */
        void onError(int errorCode, String msg);

        void videoInfo(int width, int height);

        void uploadSpeed(String s);
    }

    /**
     * 建造者模式
     */
    public static class Builder {
        private Context context;
        private ContainerLayout frameLayout;
        private WatchEventCallback watchEventCallback;
        private MessageServer.Callback messageCallback;
        private ChatServer.Callback chatCallback;
        /**
         * A value of 0 means unset, so the watch param keeps its own value.
         */
        private int bufferDelay;
        private int reconnectTimes;
        private int connectTimeout;
        private GLPlayInterface playView;

        public Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder containerLayout(ContainerLayout frameLayout) {
            this.frameLayout = frameLayout;
            return this;
        }

        public Builder callback(WatchEventCallback watchEventCallback) {
            this.watchEventCallback = watchEventCallback;
            return this;
        }


        public Builder messageCallback(MessageServer.Callback callback) {
            this.messageCallback = callback;
            return this;
        }

        public Builder chatCallback(ChatServer.Callback callback) {
            this.chatCallback = callback;
            return this;
        }

        /**
         * @param bufferDelay 播放器提前缓存时间
         * @return .
         */
        public Builder bufferDelay(int bufferDelay) {
            // Non-positive input is ignored and keeps any earlier value, as in the next two
            // setters.
            if (bufferDelay > 0) {
                this.bufferDelay = bufferDelay;
            }
            return this;
        }

        /**
         * @param reconnectTimes 播放器重连次数
         * @return .
         */
        public Builder reconnectTimes(int reconnectTimes) {
            if (reconnectTimes > 0) {
                this.reconnectTimes = reconnectTimes;
            }
            return this;
        }

        /**
         * @param connectTimeout 播放器重连超时毫秒数
         * @return .
         */
        public Builder connectTimeoutMils(int connectTimeout) {
            if (connectTimeout > 0) {
                this.connectTimeout = connectTimeout;
            }
            return this;
        }

        public Builder playView(GLPlayInterface playView) {
            this.playView = playView;
            return this;
        }

        public WatchLive build() {
            // Returns null only when neither a context nor a play view was given.
            if (context == null && playView == null) {
                return null;
            }
            return new WatchLive(this);
        }
    }

    private class RefreshCallBack implements Watch.RefreshCallback {

        @Override
        public void refreshSuccess(DisPatchUrl disPatchUrl, String token) {
            WatchLive.this.disPatchUrl = disPatchUrl;
            WatchLive.this.token = token;
            isSuccess = true;
            setCurrentVideoUrl(definition, WatchLive.this.disPatchUrl);
        }

        @Override
        public void onError(int errorCode, String msg) {
            // Clearing isSuccess makes setDefinition rebuild URLs from webinar info rather than
            // reuse an old dispatch result.
            isSuccess = false;
            LogManager.innerLog(TAG, "调度请求失败" + msg);
            setCurrentVideoDefinition(definition);
            startPlay(mURL);
        }
    }

    public void connectChatServer() {
        // Both connect and disconnect act only once the base class reports the webinar info as
        // available.
        if (chatServer != null && isAvaliable()) {
            chatServer.connect();
        }
    }

    public void disconnectChatServer() {
        if (chatServer != null && isAvaliable()) {
            chatServer.disconnect();
        }
    }

    public void connectMsgServer() {
        if (messageServer != null && isAvaliable()) {
            messageServer.connect();
        }
    }

    public void disconnectMsgServer() {
        if (messageServer != null && isAvaliable()) {
            messageServer.disconnect();
        }
    }

    /**
     * 获取聊天信息
     *
     * @param callback 回调
     */
    public void acquireChatRecord(boolean refresh, ChatServer.ChatRecordCallback callback) {
        // The refresh flag is passed through to the chat server unchanged.
        chatServer.acquireChatRecord(refresh,callback);
    }
}
