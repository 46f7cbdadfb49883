/*
 * Plays a recorded webinar in a SurfaceView inside a container layout and replays the webinar's
 * timed document and board events alongside the video. When no player exists, start() asks the
 * superclass for pull URLs. RefreshCallBack turns the answer into completeUrl, with the token
 * appended to each address, and reInitVideo builds a player on one entry. PelvadorPlayerListener
 * moves through the entries on errors, requests new URLs once more than five minutes have passed
 * since the reference time, and resizes the surface when video sizes arrive. When a document
 * callback is set, a Document thread loads the event list, groups it by board and by page, polls
 * the player every 500 ms and posts due events to the main thread; seekTo and reInitVideo
 * resynchronise it.
 */
package com.pelvador.business_support;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.pelvador.business.ChatServer;
import com.pelvador.business.MessageServer;
import com.pelvador.business.PelvadorCallback;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.Watch;
import com.pelvador.business.data.DisPatchUrl;
import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.business.data.source.PlaybackDocumentDataSource;
import com.pelvador.business.data.source.PlaybackDocumentRepository;
import com.pelvador.business.data.source.UserInfoRepository;
import com.pelvador.business.data.source.WebinarInfoRepository;
import com.pelvador.business.data.source.local.PlaybackDocumentLocalDataSource;
import com.pelvador.business.data.source.local.UserInfoLocalDataSource;
import com.pelvador.business.data.source.remote.PlaybackDocumentRemoteDataSource;
import com.pelvador.business.data.source.remote.UserInfoRemoteDataSource;
import com.pelvador.business.data.source.remote.WebinarInfoRemoteDataSource;
import com.pelvador.business.utils.LogManager;
import com.pelvador.business.utils.PhoneUtil;
import com.pelvador.business.widget.ContainerLayout;
import com.pelvador.playersdk.player.d.c;
import com.pelvador.playersdk.player.d.d;
import com.pelvador.playersdk.player.d.e;
import com.pelvador.playersdk.player.d.f;
import com.pelvador.playersdk.player.d.g;
import com.pelvador.playersdk.player.util.z;
import com.pelvador.vhalllive.common.NativeLive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看点播
 */
public class WatchPlayback extends Watch_Support {

    private static final String TAG = "WatchPlayback";
    /**
     * Created in setWebinarInfo only when a document callback was given; otherwise it stays null,
     * and seekTo and reInitVideo skip document syncing.
     */
    Document document;
    /**
     * 板书key
     */
    public static final String BOARD_KEY = "board";
    /**
     *  出错时超过该时间则重新请求拉流地址
     */
    private static final int disPatchTime= 5 * 60 * 1000;
    // region 播放器相关
    private volatile boolean flag = false;
    private final Context context;
    private final ContainerLayout frameLayout;
    private SurfaceView surfaceView;
    /**
     * Created lazily by preparePlayer and set back to null by releasePlayer or reInitVideo, so
     * every accessor below checks it for null first.
     */
    private g player;

    /**
     * 可切换的URL数量。点播播放出错时，切换url重试
     */
    private int switchUrlMax = 0;
    /**
     * 拼接token后的真实视频地址列表
     */
    private List<String> completeUrl = new ArrayList<>();

    /**
     * Both hold System.currentTimeMillis() values. startTime is set by start() and moved to
     * errorTime when an error triggers a URL refresh, which restarts the five-minute window.
     */
    private Long errorTime;
    private Long startTime;
    // endregion 播放器相关

    // region 回调相关
    private WatchEventCallback watchEventCallback;
    private DocumentEventCallback docEventCallback;
    /**
     * Static, so every instance shares it and each construction replaces the handler that all
     * Document threads post to.
     */
    private static Handler mDelivery;
    // endregion

    // region 播放器状态控制私有变量
    /**
     * 播放器是否需要重新prepared
     */
    private boolean playerNeedsPrepare = true;
    /**
     * 是否允许后台播放
     */
    private boolean enableBackgroundAudio = false;
    /**
     * 视频宽
     */
    int videoWidth = 0;
    /**
     * 视频高
     */
    int videoHeight = 0;
    // endregion

    /**
     * 记录使用真正视频源的位置
     */
    int useCompleteUrlPaire = 0;

    /**
     * Context and container are used at once here, so both must be set on the builder before
     * build(). The surface is added to the container before any player exists.
     */
    public WatchPlayback(Builder builder) {
        super();
        this.context = builder.context;
        this.frameLayout = builder.frameLayout;
        // Registers the resize listener first, so later container changes rescale the surface once
        // video dimensions are known.
        refreshLayout();

        surfaceView = new SurfaceView(context);
        frameLayout.addView(surfaceView);

        this.watchEventCallback = builder.watchEventCallback;
        this.docEventCallback = builder.docCallback;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * handleScaleType reads the scaleType field, so the superclass call runs first; nothing is
     * resized until a nonzero video size has been reported.
     */
    @Override
    public void setScaleType(int scaleType) {
        super.setScaleType(scaleType);
        // 修改缩放类型后，通知播放器缩放
        handleScaleType();
    }

    /**
     * 获取播放器播放状态
     *
     * @return 是否处于播放状态
     */
    public boolean isPlaying() {
        // False without touching anything when no player exists; otherwise it is whatever
        // player.p() returns.
        return player != null && player.p();
    }

    @Override
    protected void setWebinarInfo(WebinarInfo webinarInfo) {
        super.setWebinarInfo(webinarInfo);
        // With this callback registered, any later refreshPullURL result, whether from start() or
        // from the error handler, rebuilds the URL list and the player.
        setRefreshCallback(new RefreshCallBack());

        // The Document reads webinarInfo, which the superclass call has just stored. It reports
        // everything through docEventCallback, so it is built only when that callback exists.
        if (this.docEventCallback != null){
            document = new Document();
        }
    }

    private void refreshLayout() {
        // 响应frameLayout变化，更新surfaceView容器大小
        frameLayout.setReFix(new ContainerLayout.ReFixListener() {
            @Override
            public void onReFix() {
                // Does nothing until a nonzero video size is known, because handleScaleType
                // returns early before then.
                handleScaleType();
            }
        });
    }

    //region 业务
    @Override
    public void start() {
        // Without valid video info nothing starts, and the caller is told through onStartFailed if
        // a callback was set.
        if (!isAvaliable()){
            if (this.watchEventCallback != null) {
                watchEventCallback.onStartFailed("请先初始化视频信息！");
            }
            return;
        }
        // startTime is the reference for the five-minute check in PelvadorPlayerListener.onError.
        startTime = System.currentTimeMillis();
        // With no player yet, URLs are fetched first and the player is created later through
        // RefreshCallBack and reInitVideo. An existing player only receives the two flag calls and
        // keeps its current URL.
        if(player == null){
            super.refreshPullURL();
        }else{
            player.a(false);
            player.b(true);
        }
    }

    /**
     * Rebuilds the player on entry i of completeUrl, or on the fallback address when i is negative
     * or the list is empty (see getRendererBuilder), then rewinds document events to time 0. The
     * old player is released with player.l() first because preparePlayer creates a new player only
     * when the field is null.
     */
    private void reInitVideo(int i){
        if(player == null){
            preparePlayer(true,i);
            if(document!=null){
                document.seek(0);
            }
        }else{
            try {
                player.l();
                player = null;
            } catch (Exception e) {
                player.l();
                player = null;
            }
            preparePlayer(true,i);
            if(document!=null){
                document.seek(0);
            }
        }
    }

    /**
     * Rebuilds completeUrl from the dispatch answer and sets switchUrlMax to its size, which
     * bounds how many entries the error handler may try. Example: entries a and b with token t
     * give [a?token=t, b?token=t] and switchUrlMax 2. An empty list gives only webinarInfo.video
     * and switchUrlMax 1.
     */
    private void switchUrl(String token, DisPatchUrl disPatchUrl){
        completeUrl.clear();
        if(disPatchUrl.valueVideo.size() < 0 || disPatchUrl.valueVideo.isEmpty()){
            completeUrl.add(webinarInfo.video);
        }else {
            for (int i = 0; i < disPatchUrl.valueVideo.size(); i++) {
                String str = disPatchUrl.valueVideo.get(i).containUrl + "?token=" + token;
                completeUrl.add(str);
            }
        }

        switchUrlMax = completeUrl.size();
    }

    /**
     * 暂停
     */
    public void pause() {
        // Does nothing before a player exists; otherwise it passes false to player.b, the same
        // call preparePlayer uses for playWhenReady.
        if (player != null) {
            player.b(false);
        }
    }

    /**
     * Creates the player only when the field is null, so a caller changing URL must clear the old
     * player first; i selects the completeUrl entry. The listener is attached once, at creation.
     * playerNeedsPrepare is never changed in this class, so player.k() runs on every call before
     * the surface and the flag are passed in.
     */
    private void preparePlayer(boolean playWhenReady, int i) {
        if (player == null) {
            player = new g(getRendererBuilder(i),getDataCollectionStr());
            PelvadorPlayerListener pelvadorPlayerListener = new PelvadorPlayerListener();
            player.a(pelvadorPlayerListener);  // 监听播放状态、错误与视频尺寸变化
        }

        if (playerNeedsPrepare) {
            player.k();
        }
        player.b(surfaceView.getHolder().getSurface());
        player.b(playWhenReady);
    }

    /**
     * 获取数据采集所需字段
     */
    private String getDataCollectionStr(){
        // Returns the empty string when webinarInfo is null or a JSON put fails, so the player
        // always gets a non-null string.
        String collect = "";
        if (webinarInfo != null){
            JSONObject collectInfo = new JSONObject();
            try {
                collectInfo.put("aid",webinarInfo.webinar_id);
                collectInfo.put("sessionId",webinarInfo.session_id);
                collectInfo.put("uid",webinarInfo.join_id);
                collectInfo.put("pf",5);
                collectInfo.put("topic",webinarInfo.data_report.topic);
                collectInfo.put("vfid",webinarInfo.data_report.vfid);
                collectInfo.put("vid",webinarInfo.data_report.vid);
                collectInfo.put("vtype",webinarInfo.data_report.vtype);
                // ndi is added only when a context exists; the other fields come straight from
                // webinarInfo and its data_report.
                if (context != null){
                    collectInfo.put("ndi", PhoneUtil.getIMEI(context));
                }
                collect = collectInfo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return collect;
    }

    /**
     * Picks the URL for position. When completeUrl is empty or position is negative (as after a
     * failed refresh), it uses webinarInfo.video with a token from NativeLive.TokenTransition;
     * otherwise it uses completeUrl.get(position). The builder class is then chosen by substring:
     * m3u8 gives type 2, otherwise mp4 gives type 3, and anything else gives type 1. Example:
     * a.m3u8?x=mp4 gives type 2, because m3u8 is checked first.
     */
    private g.g_2 getRendererBuilder(int position) {
        String url;
        if(completeUrl.isEmpty() || completeUrl.size()<0 || position < 0){
            url = webinarInfo.video + "?token=" + NativeLive.TokenTransition(webinarInfo.against_token);
        }else {
            url = completeUrl.get(position);
        }
        String userAgent = z.a(context, "ExoPlayerDemo");
        // 1: 其他, 2: HLS, 3: MP4
        int type;
        if (url.contains("m3u8")) {
            type = 2;
        } else if (url.contains("mp4")) {
            type = 3;
        } else {
            type = 1;
        }

        Uri uri = Uri.parse(url);
        g.g_2 rendererBuilder = null;
        switch (type) {
            case 1:
                rendererBuilder = new e(context, userAgent, uri.toString(),
                        new f());
                break;
            case 2:
                rendererBuilder = new d(context, userAgent, uri.toString());
                break;
            case 3:
                rendererBuilder = new c(context, userAgent, uri);
                break;
            // Unreachable, because the checks above always set type to 1, 2 or 3.
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return rendererBuilder;
    }

    /**
     * Passes false to player.b only when player.p() is true and player.m() is not 5, then calls
     * player.l() and clears the field. An exception from l() is swallowed and leaves player set,
     * so a later preparePlayer reuses that same instance.
     */
    private void releasePlayer() {
        if (player != null) {
            if (player.p() && player.m() != 5) {
                player.b(false);
            }
            try {
                player.l();
                player = null;
            } catch (Exception e) {

            }
        }
    }

    private void onHidden() {
        if (!enableBackgroundAudio) {
            releasePlayer();
        } else {
            player.a(true);
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        // Leaves flag untouched, so a running Document thread keeps looping; only destory() ends
        // it.
        releasePlayer();
    }


    /**
     * 销毁，释放播放器
     */
    @Override
    public void destory() {
        // Clearing flag ends the Document thread's loop and makes later seek calls return
        // immediately.
        releasePlayer();
        flag = false;
    }

    /**
     * 获取 DLNA 地址
     *
     * @return DLNA地址
     */
    @Override
    public String getDLNAURI() {
        // Returns the plain video address without the token that is appended to completeUrl
        // entries.
        return webinarInfo.video;
    }

    /**
     * This and getDuration return 0 while no player exists; otherwise they return player.c() and
     * player.n().
     */
    public long getCurrentPosition(){
        return player!=null?player.c():0;
    }

    public long getDuration(){
        return player!=null?player.n():0;
    }

    /**
     * position is in the units of player.c(). Document.seek divides it by 1000 to compare with
     * event created_at values, as the polling loop does.
     */
    public void seekTo(long position){
        if (player != null){
            player.a(position);
        }
        if (document != null){
            document.seek(position);
        }
    }
    // endregion 业务

    // region 计算视频缩放类型

    /**
     * 处理缩放类型 （按照要求对surfaceView重新测量）
     */
    private void handleScaleType() {
        // Nothing is computed until onVideoSizeChanged has stored a nonzero size, which also rules
        // out division by zero below.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int fixedHeight = 0;
        int fixedWidth = 0;
        switch (scaleType) {
            //等比缩放
            case 0:
                // Example: a 1080x1920 container with 1280x720 video gives ratios 0.5625 < 1.78,
                // so the width stays 1080 and the height becomes 720*1080/1280 = 607 with integer
                // division.
                if (frameLayout != null && videoWidth > 0 && videoHeight > 0) {
                    fixedWidth = frameLayout.getWidth();
                    fixedHeight = frameLayout.getHeight();
                    // 以较小的缩放比例作为最终的视频尺寸进行展示
                    if ((fixedWidth * 1.0f / fixedHeight) < (videoWidth * 1.0f / videoHeight)) {
                        // 固定宽度，计算视频高度
                        fixedHeight = videoHeight * fixedWidth / videoWidth;
                    } else {
                        // 固定高度，计算宽度
                        fixedWidth = videoWidth * fixedHeight / videoHeight;
                    }
                }
                break;
            // 原始宽高
            case 1:
                if (videoWidth > 0 && videoHeight > 0) {
                    fixedWidth = videoWidth;
                    fixedHeight = videoHeight;
                }
                break;
            // 填充宽度
            case 2:
                // Height follows the video ratio: a container 1080 wide with 1280x720 video gives
                // 720*1080/1280 = 607.
                if (frameLayout != null && videoWidth > 0 && videoHeight > 0) {
                    fixedWidth = frameLayout.getWidth();
                    fixedHeight = videoHeight * fixedWidth / videoWidth;
                }
                break;
            // 填充高度
            case 3:
                // Example: a container 1920 high with 1280x720 video gives 1280*1920/720 = 3413,
                // which can exceed the container width.
                if (frameLayout != null && videoHeight > 0 && videoWidth > 0) {
                    fixedHeight = frameLayout.getHeight();
                    fixedWidth = videoWidth * fixedHeight / videoHeight;
                }
                break;
            // 填满容器
            case 4:
                // Stretches to the container size whatever the aspect ratio.
                if (frameLayout != null) {
                    fixedWidth = frameLayout.getWidth();
                    fixedHeight = frameLayout.getHeight();
                }
                break;
        }

        // 动态刷新视频尺寸
        if (surfaceView != null && fixedWidth > 0 && fixedHeight > 0) {
            //修改surfaceview宽高，从而修改外层容器宽高，使得视频达到不同的缩放效果
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            // The cast requires the surface's layout params to be RelativeLayout.LayoutParams; the
            // rule centres the surface in its parent.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Sets the holder's buffer size. A scaleType outside 0 to 4 leaves both sizes at 0, so
            // this step is skipped.
            surfaceView.getHolder().setFixedSize(fixedWidth, fixedHeight);
        }
        LogManager.innerLog(TAG, "videowidth:" + videoWidth + "videoheight:" + videoHeight + "fixwidth:" + fixedWidth + "fixheight:" + fixedHeight + " frameWidth："+frameLayout.getWidth() + " frameHeight:"+frameLayout.getHeight());
    }
    // endregion 计算视频缩放类型

    /**
     * {@link WatchPlayback} 支持的回调接口
     */
    public interface WatchEventCallback {
        /**
         * 视频播放出错
         */
        void onError(Exception e);

        /**
         * 视频尺寸发生变化回调
         */
        void onVideoSizeChanged(int videoWidth, int videoHeight);

        /**
         * 播放状态改变
         */
        void onStateChanged(boolean playWhenReady, int playbackState);

        /**
         * 开始播放失败<br /> 原因：没有初始化视频信息等
         */
        void onStartFailed(String errMsg);
    }

    /**
     * 文档、板书事件回调
     */
    public interface DocumentEventCallback {
        /**
         * 单条事件通知
         * @param info 事件消息
         */
        void onEvent(MessageServer.MsgInfo info);

        /**
         * 成组事件消息
         * @param key 组分类KEY：板书 {@link #BOARD_KEY}、文档页（文档/页码）或 "empty"
         * @param data 消息内容，未封装，根据需要进行转换
         */
        void onEvent(String key, List<MessageServer.MsgInfo> data);
    }

    /**
     * 播放状态回调监听
     */
    private class PelvadorPlayerListener implements g.e {

        /**
         * Forwards state changes unchanged; this listener is attached once per player in
         * preparePlayer.
         */
        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            if (watchEventCallback != null) {
                watchEventCallback.onStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onError(Exception e) {
            errorTime = System.currentTimeMillis();
            // An error more than disPatchTime (5 * 60 * 1000 = 300000 ms) after the last start()
            // or URL refresh requests fresh pull URLs through refreshPullURL, whose result arrives in
            // RefreshCallBack. An earlier error moves to the next entry of completeUrl, and the
            // callback hears of it only once every entry has been tried.
            if ((int)(errorTime - startTime) > disPatchTime){
                // Resetting startTime restarts the five-minute window, so errors soon after the
                // refresh try the next entries instead of refreshing again.
                startTime = errorTime;
                refreshPullURL();
            }else{
                // Example: with switchUrlMax 3, the first two errors move the index to 1 and then
                // 2 and rebuild the player each time; the third makes it 3 and reaches the
                // callback. After a failed refresh the index is -1, so the next error gives 0,
                // which is tried only if switchUrlMax is above 0.
                useCompleteUrlPaire = useCompleteUrlPaire+1;
                if(useCompleteUrlPaire < switchUrlMax){
                    reInitVideo(useCompleteUrlPaire);
                }else {
                    if (watchEventCallback != null) {
                        watchEventCallback.onError(e);
                    }
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (watchEventCallback != null) {
                watchEventCallback.onVideoSizeChanged(width, height);
            }
            // A zero dimension is still forwarded to the callback but is not stored, so scaling
            // keeps the last valid size.
            if (width != 0 && height != 0) {
                videoWidth = width;
                videoHeight = height;
                handleScaleType();
            }
        }
    }

    /**
     * 文档信息展示
     */
    class Document extends Thread{
        /**
         * documentList keeps the loaded order and currentPosition is the index of the next entry
         * to deliver. boardList and docMap are filled once by separateData, and seeking is true
         * only while seek runs.
         */
        private List<MessageServer.MsgInfo> documentList ;
        private ArrayList<MessageServer.MsgInfo> boardList = new ArrayList<>();// 板书
        private HashMap<String, ArrayList<MessageServer.MsgInfo>> docMap = new HashMap<>();// 按文档页分组的消息
        private int currentPosition = 0;
        private boolean seeking = false;

        /**
         * Requests the event list asynchronously. Only a non-empty result sets flag, builds the
         * groups and starts this thread; an empty result leaves flag false, so seek returns at
         * once. Nothing happens when webinarInfo is null or the data is unavailable.
         */
        public Document() {
            if (webinarInfo != null){
                //同步文档数据
                PlaybackDocumentRepository.getInstance(PlaybackDocumentLocalDataSource.getInstance(),PlaybackDocumentRemoteDataSource.getInstance())
                        .getDocumentList(webinarInfo, new PlaybackDocumentDataSource.LoadDocumentCallback() {
                            @Override
                            public void onLoaded(WebinarInfo info, List<MessageServer.MsgInfo> documentList) {
                                LogManager.innerLog(TAG, "document has been loaded...");
                                Document.this.documentList = documentList;
                                if (Document.this.documentList != null && Document.this.documentList.size() > 0){
                                    flag = true;
                                    separateData();
                                    // This is the thread's own start, not WatchPlayback.start,
                                    // because Document is the nearest enclosing class that has a
                                    // start method.
                                    start();
                                }else{
                                    flag = false;
                                }
                            }

                            @Override
                            public void onDataNotAvailable(String error) {

                            }
                        });
            }
        }
        /**
         * Loops while flag is true and pauses 500 ms after each pass that is not cut short by
         * continue. Each pass delivers at most one event, the one at currentPosition, once
         * player.c() divided by 1000 is strictly greater than its created_at. Example: 12500 gives
         * 12, so an event at 11 is posted and one at 12 waits.
         */
        @Override
        public void run() {
            super.run();
            while (flag) {
                try {
                    if (player == null || player.m() == 5) {
                        // quitting or quit already
                        continue;
                    }
                    if (!player.p() || !player.p() || currentPosition >= documentList.size()) {
                        continue;
                    }
                    // Shares the Document monitor with seek, so currentPosition is not read here
                    // while seek is rewriting it.
                    synchronized (this) {
                    if (seeking) { LogManager.innerLog(TAG, "seeking------->");
                        continue;
                    }
                    MessageServer.MsgInfo msgInfo = documentList.get(currentPosition);
                    long playerPosition = player.c() / 1000;
                    int create_at = msgInfo.created_at;
                    if (playerPosition > create_at) {
                        LogManager.innerLog(TAG, "playerPosition:" + playerPosition + "create_at:" + create_at + "currentPosition:" + currentPosition);
                        // Delivery is posted to the main looper so callbacks run there.
                        // currentPosition advances at once on this thread, so the following event
                        // is judged on the next pass.
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                LogManager.innerLog(TAG, "currentPosition:" + currentPosition);
                                dealNewPosition(msgInfo);
                            }
                        });
                        currentPosition ++;
                    }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 重置播放位置
         *
         */
        public synchronized void seek(long position) {
            // Rebuilds the visible state for position. It scans documentList up to the first event
            // later than position/1000, leaving currentPosition there, keeps the last page key and
            // page-event index, and counts board events. It then reports the board prefix and the
            // current page's events. It returns without reporting when no events have loaded or
            // flag is false.
            LogManager.innerLog(TAG, "seek-->position:"+position);
            if(documentList == null || documentList.size() <= 0){
                return;
            }
            if(boardList == null){
                return;
            }
            if(docMap == null){
                return;
            }
            if(!flag){
                return;
            }
            seeking = true;

            String docName = "";
            int docIndex = 0;
            int boardIndex = 0;
            int boardCount = 0;
            // 遍历获取参数值（刷新的位置，文档名称，页码等）
            for (int i = 0; i < documentList.size(); i++) {
                MessageServer.MsgInfo info = documentList.get(i);
                currentPosition = i;
                if (info.created_at > position / 1000) {
                    break;
                }
                // Event 6 falls through, so it sets both docName and docIndex. Event 23 falls
                // through, so it stores the current boardCount in boardIndex and is then counted
                // like events 19 to 22.
                switch (info.event) {
                    case 6:// 文档
                        docName = info.doc+"/"+info.page;
                    case 24:
                    case 25:
                    case 32:
                        docIndex = i;
                        break;
                    case 23:
                        boardIndex = boardCount;
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                        boardCount++;
                        break;
                }
            }
            // 刷新板书
            if (boardList != null && boardList.size() > 0 && boardCount-boardIndex > 0){
                docEventCallback.onEvent(BOARD_KEY, boardList.subList(0,boardCount));
            }
            // 刷新文档页内容
            ArrayList<MessageServer.MsgInfo> chatInfos = docMap.get(docName);
            if (chatInfos != null && chatInfos.size() > 0){
                // When the last page-related event is the final entry of documentList, the whole
                // page list is sent; otherwise only page entries no later than that event's
                // created_at are sent.
                if (docIndex >= documentList.size()-1){
                    docEventCallback.onEvent(docName,chatInfos);
                } else {
                    // 找到最后一次文档与页面变换的时间戳（刷新时间）
                    MessageServer.MsgInfo msgInfo = documentList.get(docIndex);
                    // 获取对应文档对应页内容
                    if (chatInfos != null && chatInfos.size() > 0) {
                        int length = 0;
                        for (int i1 = 0; i1 < chatInfos.size(); i1++) {
                            MessageServer.MsgInfo info = chatInfos.get(i1);
                            if (info.created_at > msgInfo.created_at){
                                break;
                            }
                            length ++;
                        }
                        docEventCallback.onEvent(docName, chatInfos.subList(0,length));
                    }
                }
            }else{
                // The placeholder is a list holding one new MsgInfo with event 6, sent under the
                // key empty.
                ArrayList<MessageServer.MsgInfo> obtain = new ArrayList<>();
                MessageServer.MsgInfo msgInfo = new MessageServer.MsgInfo();
                msgInfo.event = 6;
                obtain.add(msgInfo);
                docEventCallback.onEvent("empty", obtain);
            }

            seeking = false;
        }

        /**
         * 处理新位置的信息
         * 1. 刷新当前页面 -》板书 和 文档
         * 2. 过滤当前页无用的数据
         * 3. 处理数据
         */
        private void dealNewPosition(MessageServer.MsgInfo msgInfo) {
            // Runs on the main thread for each event the polling loop finds due. An event 6 is
            // reported only when its doc/page key has a list; that list holds the page's events in
            // load order.
            if (msgInfo.event == 6){// 文档
                String key = msgInfo.doc+"/"+msgInfo.page;
                ArrayList<MessageServer.MsgInfo> chatInfos = docMap.get(key);
                if (chatInfos != null && chatInfos.size() > 0){
                    // 第一条晚于当前消息的位置，没有则取列表长度
                    int index = -1;
                    for (int i = 0; i < chatInfos.size(); i++) {
                        MessageServer.MsgInfo info = chatInfos.get(i);
                        if (info.created_at > msgInfo.created_at){
                            index = i;
                            break;
                        }
                    }
                    if (index == -1){
                        index = chatInfos.size();
                    }
                    // Index 0 sends msgInfo alone. Otherwise the entries before index are sent as
                    // a group, so when no entry is later, the whole page list is sent.
                    if (index == 0){
                        docEventCallback.onEvent(msgInfo);
                    }else{
                        docEventCallback.onEvent(key, chatInfos.subList(0,index));
                    }
                }
            } else if (msgInfo.event == 19 && msgInfo.showType == 1){// 板书
                // Finds the board entry with the same created_at. When none matches, index stays 0
                // and the event is sent alone, as it also is when it is the first board entry.
                // Example: a match at 3 sends entries 0 to 3.
                int index = 0;
                for (int i = 0; i < boardList.size(); i++) {
                    MessageServer.MsgInfo info = boardList.get(i);
                    if (info.created_at == msgInfo.created_at){
                        index = i;
                        break;
                    }
                }
                if (index == 0){
                    docEventCallback.onEvent(msgInfo);
                } else {
                    docEventCallback.onEvent(BOARD_KEY, boardList.subList(0,index+1));
                }
            } else {// 其他消息
                // Board events other than 19 with showType 1 also land here and are sent one at a
                // time.
                docEventCallback.onEvent(msgInfo);
            }
        }

        /**
         * 对文档数据进行分类，判断是否含有有效的子数据
         */
        private void separateData() {
            // Fills boardList with events 19 to 23 in order, and fills docMap with one list per
            // doc/page key, started by the first event 6 for that key; a repeated event 6 for the
            // same key is not added. Events 24, 25 and 32 join the list named by step.pageID, or
            // by the latest page key when that is empty, and are dropped when that key has no
            // list. Example: 6 for d/1 then a 24 without pageID gives d/1 = [6, 24].
            String docName = "";
            for (int i = 0; i < documentList.size(); i++) {
                MessageServer.MsgInfo info = documentList.get(i);
                switch (info.event) {
                    case 19:// 板书
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        boardList.add(info);
                        break;
                    case 6:// 文档翻页。
                        docName = info.doc+"/"+info.page;
                        if (!docMap.keySet().contains(docName)){
                            ArrayList<MessageServer.MsgInfo> infos = new ArrayList<>();
                            infos.add(info);
                            docMap.put(docName,infos);
                        }
                        break;
                    case 24:
                    case 25:
                    case 32:
                        String pageID = docName;
                        // 是否有新页码值
                        MessageServer.Step step = info.step;
                        if (step!=null && !TextUtils.isEmpty(step.pageID)){
                            pageID = step.pageID;
                        }
                        if (!TextUtils.isEmpty(pageID)){
                            ArrayList<MessageServer.MsgInfo> infos = docMap.get(pageID);
                            if (infos!=null){
                                infos.add(info);
                            }
                        }
                        break;
                }
            }
        }
    }


    /**
     * Collects the four settings without checks, and build() hands itself to the constructor.
     * Context and container must be set; either callback may be left null.
     */
    public static class Builder {
        private Context context;
        private ContainerLayout frameLayout;
        private WatchEventCallback watchEventCallback;
        private DocumentEventCallback docCallback;

        public Builder() {

        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder containerLayout(ContainerLayout layout) {
            this.frameLayout = layout;
            return this;
        }

        /**
         * 配置视频播放相关回调，使用 {@link WatchEventCallback}
         *
         * @param callback 回调监听
         * @return builder
         */
        public Builder callback(WatchEventCallback callback) {
            this.watchEventCallback = callback;
            return this;
        }

        public Builder docCallback(DocumentEventCallback callback){
            this.docCallback = callback;
            return this;
        }

        public WatchPlayback build() {
            return new WatchPlayback(this);
        }
    }

    /**
     * 发送聊天
     *
     * @param msg      聊天内容
     * @param callback 返回
     */
    public void sendComment(String msg, RequestCallback callback) {
        // Checks run in order: login (20003), then video info and webinar id (20001), then the
        // keyword filter (20020). Each failure reports through PelvadorCallback.ErrorCallback and
        // ends the call.
        if (!PelvadorSDK.isLogin()) {
            PelvadorCallback.ErrorCallback(callback, 20003, "请先登录!");
            return;
        }

        // 判断视频信息是否正确
        if (!isAvaliable() || TextUtils.isEmpty(webinarInfo.webinar_id)) {
            PelvadorCallback.ErrorCallback(callback, 20001, "获取视频信息失败！");
            return;
        }
        // 消息过滤
        if (this.webinarInfo.filters != null) {
            // Any filter word that appears as a substring rejects the message; for example, filter
            // abc rejects xabcy.
            for (int i = 0; i < this.webinarInfo.filters.size(); i++) {
                if (msg.contains(this.webinarInfo.filters.get(i))) {
                    PelvadorCallback.ErrorCallback(callback, 20020, "消息中含有禁用关键字");
                    return;
                }
            }
        }
        UserInfoRepository.getInstance(UserInfoRemoteDataSource.getInstance(), UserInfoLocalDataSource.getInstance())
                .sendComment(webinarInfo.webinar_id, msg, PelvadorSDK.user.user_id, callback);
    }

    /**
     * 请求历史消息<br />
     * 该方法只能在回放状态下调用
     *
     * @param key      请求分类
     * @param pos      请求起始位置
     * @param limit    请求数据数量
     * @param callback 返回
     */
    public void requestCommentHistory(String key, final int pos, final int limit, final ChatServer.ChatRecordCallback callback) {
        // Fetches only when checkCommentParameter passes. pos and limit are sent as strings, and
        // both results are passed unchanged to the caller's callback.
        if (checkCommentParameter(pos, limit, callback)) {
            WebinarInfoRepository.getInstance(WebinarInfoRemoteDataSource.getInstance())
                    .getCommentHistory(webinarInfo.join_id, key, String.valueOf(pos), String.valueOf(limit), new ChatServer.ChatRecordCallback() {
                        @Override
                        public void onDataLoaded(List<ChatServer.ChatInfo> data) {
                            callback.onDataLoaded(data);
                        }

                        @Override
                        public void onFailed(int errorNo, String msg) {
                            callback.onFailed(errorNo, msg);
                        }
                    });
        }
    }

    /**
     * 检查请求历史消息参数
     * @param pos 起始位置
     * @param limit 拉取信息条数
     * @param callback 回调
     * @return 参数是否有效
     */
    private boolean checkCommentParameter(int pos, int limit, ChatServer.ChatRecordCallback callback) {
        // Throws for a null callback. Otherwise it reports only the first rule that fails and
        // returns false. pos must be at least 1 and limit may be 0; a webinar with status 1 is
        // refused with the live-video message.
        boolean can = false;
        if (callback == null) {
            throw new IllegalArgumentException("callback should not be null!");
        }

        if (!isAvaliable() || TextUtils.isEmpty(webinarInfo.join_id)) {
            callback.onFailed(20001, "获取视频信息失败！");
        } else if (webinarInfo.status == 1) {
            callback.onFailed(20003, "当前视频正在直播！");
        } else if (pos <= 0 || limit < 0) {
            callback.onFailed(20003, "error param !");
        } else {
            can = true;
        }

        return can;
    }

    /**
     * 拉流地址刷新回调
     */
    private class RefreshCallBack implements Watch.RefreshCallback {

        /**
         * Replaces completeUrl and restarts from entry 0, rebuilding the player on the first new
         * address.
         */
        @Override
        public void refreshSuccess(DisPatchUrl disPatchUrl, String token) {
            switchUrl(token,disPatchUrl);
            useCompleteUrlPaire = 0;
            reInitVideo(useCompleteUrlPaire);
        }

        /**
         * The index becomes -1, so reInitVideo plays the fallback webinarInfo.video with a
         * converted token.
         */
        @Override
        public void onError(int errorNo, String msg) {
            useCompleteUrlPaire = -1;
            reInitVideo(useCompleteUrlPaire);
        }
    }
}
