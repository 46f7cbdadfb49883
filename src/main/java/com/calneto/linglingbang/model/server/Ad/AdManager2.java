/*
 * Process-wide singleton that holds the splash, home and welfare ad lists and saves itself to a
 * file whenever a list is replaced. getInstance builds it once and restores the lists from the
 * saved file before publishing it. setAds swaps the contents of one list and schedules a save of
 * the whole object.
 */
package com.calneto.linglingbang.model.server.Ad;

import com.calneto.linglingbang.app.log.Logger;
import com.calneto.linglingbang.app.util.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdManager2 implements Serializable{
    private static final long serialVersionUID = 6426532583047557907L;

    /**
     * volatile makes the double-checked creation in getInstance hand a fully loaded instance to
     * other threads.
     */
    private static volatile AdManager2 instance = null;

    private List<Ad2> homeAds;
    private List<Ad2> splashAds;
    private List<Ad2> welfareAds;
    /**
     * Long.MIN_VALUE means no ads have been set in this process; loadLocalAd does not restore this
     * value.
     */
    private long mSavedTimeMillis = Long.MIN_VALUE;// 广告保存的时间戳

    private AdManager2() {
        homeAds = new ArrayList<>(8);
        splashAds = new ArrayList<>(8);
        welfareAds = new ArrayList<>(8);

    }

    public static AdManager2 getInstance() {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    AdManager2 manager = new AdManager2();
                    // The file is read before instance is assigned, so no caller sees the lists
                    // half loaded.
                    manager.loadLocalAd();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public List<Ad2> getHomeAds() {
        // Returns the live list, so changes made by callers alter the shared state and what is
        // saved next.
        return homeAds;
    }

    public List<Ad2> getSplashAds() {
        return splashAds;
    }

    public List<Ad2> getWelfareAds() {
        return welfareAds;
    }

    public long getSavedTimeMillis() {
        return mSavedTimeMillis;
    }

    public void setAds(int position, List<Ad2> ads, long savedTimeMillis) {
        if (ads != null) {
            // The timestamp is updated for any position, even one the switch below ignores, and
            // the object is saved in that case too.
            mSavedTimeMillis = savedTimeMillis;
            switch (position) {
                case Ad2.POSITION.SPLASH:
                    splashAds.clear();
                    splashAds.addAll(ads);
                    break;
                case Ad2.POSITION.HOME_TOP:
                    homeAds.clear();
                    homeAds.addAll(ads);
                    break;
                case Ad2.POSITION.WELFARE:
                    welfareAds.clear();
                    welfareAds.addAll(ads);
                    break;
                default:
                    break;
            }
            // 同步到文件
            try {
                // Serializes the whole manager under the key that loadLocalAd reads. A failure is
                // only printed, and the in-memory lists stay updated.
                FileUtil.saveObjectDelayed("ads", this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载本地文件的广告信息
     *
     */
    private void loadLocalAd() {
        clear();

        boolean success = false;

        try {
            // Only the three lists are taken from the loaded object; a null result still counts as
            // success and leaves the lists empty after clear().
            AdManager2 tempAdManager = (AdManager2) (FileUtil.loadObject("ads"));
            if (tempAdManager != null) {
                splashAds = tempAdManager.getSplashAds();
                homeAds = tempAdManager.getHomeAds();
                welfareAds = tempAdManager.getWelfareAds();
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (success) {
            Logger.info("load local ads ok");
        } else {
            Logger.info("load local ads error");
        }

    }

    private void clear() {
        homeAds.clear();
        splashAds.clear();
        welfareAds.clear();
    }

    @Override
    public String toString() {
        return "AdManager{" +
                ", homeAds=" + homeAds +
                ", splashAds=" + splashAds +
                ", welfareAds=" + welfareAds +
                '}';
    }
}
