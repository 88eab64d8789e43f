/*
 * Gson target for the login and user endpoints; UserModel keeps the signed-in copy and stores it
 * as JSON in preferences.
 */
package com.velmeria.amj.bean;

/**
 * The logged-in user as the server sends it; token authorises later calls.
 */
public class UserBean {
    private int id;
    private String nickName;
    private String headUrl;
    private int sex;
    /**
     * vip counts only while signed in, because UserModel.isVip checks isLogin first.
     */
    private boolean vip;
    private String vipExpirationTimeDesc;
    /**
     * UserModel.login copies token into its own field, and a later user refresh replaces this bean
     * but keeps that stored token, so a token in the refreshed bean is not used.
     */
    private String token;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public boolean isVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
    public String getVipExpirationTimeDesc() { return vipExpirationTimeDesc; }
    public void setVipExpirationTimeDesc(String desc) { this.vipExpirationTimeDesc = desc; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
