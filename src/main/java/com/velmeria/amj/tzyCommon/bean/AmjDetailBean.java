/*
 * Carries one item's fields between the server and the pages that show it, with no logic beyond
 * getters and setters that store whatever they are given. Because it is Serializable, a whole
 * item, including its tags and episode list, can be written out as one object. That only works
 * because the nested Episode class is Serializable as well. Unset fields keep Java's defaults: 0
 * for the ints, false for vip and null for every String and both lists, so readers must allow for
 * null text and missing lists.
 */
package com.velmeria.amj.tzyCommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A media or comic item as the server sends it. original: 2 opens the detail page, 4 the web
 * page (h5Url); mediaType: 1 media, 2 comic.
 */
public class AmjDetailBean implements Serializable {
    /**
     * An unset id reads as 0, which cannot be told apart from a real id of 0.
     */
    private int id;
    private String name;
    private String nameSub;
    private int original;
    private String h5Url;
    private String posterImageUrlOpt;
    private int mediaType;
    private int categoryId;
    private String categoryName;
    private String director;
    private String starring;
    private String scriptwriter;
    private String country;
    private String language;
    private String debut;
    private String quarter;
    private String alias;
    private String desc;
    private String aWord;
    /**
     * number and playTimes are counts kept as int, so an unset value reads as 0 rather than as
     * unknown.
     */
    private int number;
    private int playTimes;
    private String mark;
    /**
     * vip defaults to false, so isVip reports an item that never had vip set as not vip.
     */
    private boolean vip;
    /**
     * Both lists are stored as given, neither copied nor replaced by an empty list when null. A
     * caller that changes the list it passed in, or the one a getter returns, changes this item.
     */
    private List<String> tags;
    private List<Episode> episodes;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameSub() { return nameSub; }
    public void setNameSub(String nameSub) { this.nameSub = nameSub; }
    public int getOriginal() { return original; }
    public void setOriginal(int original) { this.original = original; }
    public String getH5Url() { return h5Url; }
    public void setH5Url(String h5Url) { this.h5Url = h5Url; }
    public String getPosterImageUrlOpt() { return posterImageUrlOpt; }
    public void setPosterImageUrlOpt(String posterImageUrlOpt) { this.posterImageUrlOpt = posterImageUrlOpt; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getDirector() { return director; }
    public void setDirector(String director) { this.director = director; }
    public String getStarring() { return starring; }
    public void setStarring(String starring) { this.starring = starring; }
    public String getScriptwriter() { return scriptwriter; }
    public void setScriptwriter(String scriptwriter) { this.scriptwriter = scriptwriter; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getDebut() { return debut; }
    public void setDebut(String debut) { this.debut = debut; }
    public String getQuarter() { return quarter; }
    public void setQuarter(String quarter) { this.quarter = quarter; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getAWord() { return aWord; }
    public void setAWord(String aWord) { this.aWord = aWord; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public int getPlayTimes() { return playTimes; }
    public void setPlayTimes(int playTimes) { this.playTimes = playTimes; }
    public String getMark() { return mark; }
    public void setMark(String mark) { this.mark = mark; }
    public boolean isVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public List<Episode> getEpisodes() { return episodes; }
    public void setEpisodes(List<Episode> episodes) { this.episodes = episodes; }

    /**
     * One playable entry of an item: a display name and the url it plays from, both null until
     * set. It must stay Serializable, or an item with episodes cannot be serialized.
     */
    public static class Episode implements Serializable {
        private String name;
        private String url;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
