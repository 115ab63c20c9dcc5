/*
 * Plain holder of ad setup values: app id and key, channel, an IAD implementation class, one slot
 * id per ad kind, banner position and size, interact size, video orientation and a
 * download-notification flag. Most fields are public and are also reachable through getters and
 * setters. The three-argument constructor fills only app id, key and channel.
 */
package com.kwai.allin.ad;

import com.kwai.allin.ad.base.IAD;

public class Param {
    public String appId;
    public String appKey;
    public String channel;
    /**
     * Class of an IAD implementation, stored as given; Param itself does not instantiate it.
     */
    public Class<IAD> clazzName;
    public String bannerId;
    public String interactId;
    public String videoId;
    public String rewardVideoId;
    public Position bannerPosition;
    /**
     * Banner size defaults to 600 by 90 unless set.
     */
    public int bannerWidth = 600;
    public int bannerHeight = 90;
    /**
     * Interact size defaults to 1 by 1.
     */
    public int interactWidth = 1;
    public int interactHeight = 1;
    /**
     * Boxed so that null can mean the orientation was never set; setVideoPortrait always stores a
     * non-null value.
     */
    private Boolean videoPortrait;//视频广告横竖屏
    /**
     * Download notifications are shown unless turned off.
     */
    private boolean showNotification = true;//是否显示下载通知

    public Param() {
    }

    /**
     * The other fields keep their defaults, so ids, class and position stay null.
     */
    public Param(String appId, String appKey, String channel) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }


    public String getAppKey() {
        return appKey;
    }


    public String getChannel() {
        return channel;
    }

    public Class<IAD> getClazzName() {
        return clazzName;
    }

    public void setClazzName(Class<IAD> clazzName) {
        this.clazzName = clazzName;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getRewardVideoId() {
        return rewardVideoId;
    }

    public void setRewardVideoId(String rewardVideoId) {
        this.rewardVideoId = rewardVideoId;
    }

    public Position getBannerPosition() {
        return bannerPosition;
    }

    public void setBannerPosition(Position bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public int getInteractWidth() {
        return interactWidth;
    }

    public void setInteractWidth(int interactWidth) {
        this.interactWidth = interactWidth;
    }

    public int getInteractHeight() {
        return interactHeight;
    }

    public void setInteractHeight(int interactHeight) {
        this.interactHeight = interactHeight;
    }

    public void setVideoPortrait(boolean isPortrait) {
        videoPortrait = isPortrait;
    }

    /**
     * Returns null when setVideoPortrait was never called, so unboxing the result directly can
     * throw.
     */
    public Boolean getVideoPortrait() {
        return videoPortrait;
    }

    public boolean getShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    @Override
    public String toString() {
        // videoPortrait and showNotification are left out of this text.
        return "Param{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", channel='" + channel + '\'' +
                ", clazzName=" + clazzName +
                ", bannerId='" + bannerId + '\'' +
                ", interactId='" + interactId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", rewardVideoId='" + rewardVideoId + '\'' +
                ", bannerPosition=" + bannerPosition +
                ", bannerWidth=" + bannerWidth +
                ", bannerHeight=" + bannerHeight +
                ", interactWidth=" + interactWidth +
                ", interactHeight=" + interactHeight +
                '}';
    }
}
