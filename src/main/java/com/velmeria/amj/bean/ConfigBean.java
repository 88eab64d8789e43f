/*
 * Server settings as one object. UserModel.applyConfig stores the whole bean and copies
 * drawSketchSample, vipRecharge and forceShowNotify into its own fields, while isShowAd and
 * showAnimeModule read showAd and showAnime from it directly.
 */
package com.velmeria.amj.bean;

/**
 * The app settings the server sends.
 */
public class ConfigBean {
    private String drawSketchSample;
    private boolean vipRecharge;
    /**
     * showAd is only half of the ad rule: UserModel.isShowAd also hides ads from a VIP user, so
     * true here does not guarantee that ads show.
     */
    private boolean showAd;
    private boolean showAnime;
    private String notice;
    private boolean forceShowNotify;
    private String shareText;

    public String getDrawSketchSample() { return drawSketchSample; }
    public void setDrawSketchSample(String drawSketchSample) { this.drawSketchSample = drawSketchSample; }
    public boolean isVipRecharge() { return vipRecharge; }
    public void setVipRecharge(boolean vipRecharge) { this.vipRecharge = vipRecharge; }
    public boolean isShowAd() { return showAd; }
    public void setShowAd(boolean showAd) { this.showAd = showAd; }
    public boolean isShowAnime() { return showAnime; }
    public void setShowAnime(boolean showAnime) { this.showAnime = showAnime; }
    public String getNotice() { return notice; }
    public void setNotice(String notice) { this.notice = notice; }
    public boolean isForceShowNotify() { return forceShowNotify; }
    public void setForceShowNotify(boolean forceShowNotify) { this.forceShowNotify = forceShowNotify; }
    public String getShareText() { return shareText; }
    public void setShareText(String shareText) { this.shareText = shareText; }
}
