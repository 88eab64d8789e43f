/*
 * Plain data holder for one news article, filled from the server's JSON and read through its
 * getters and setters.
 */
package com.velmeria.amj.bean;

/**
 * A news article in the news list; its page is base + "news/{artId}".
 */
public class AmjArtNewsBean {
    /**
     * artId is the number put into the article's page path, so it has to be the server's id, not a
     * list position.
     */
    private int artId;
    private String artName;
    private String artDesc;
    private String artImage;

    public int getArtId() { return artId; }
    public void setArtId(int artId) { this.artId = artId; }
    public String getArtName() { return artName; }
    public void setArtName(String artName) { this.artName = artName; }
    public String getArtDesc() { return artDesc; }
    public void setArtDesc(String artDesc) { this.artDesc = artDesc; }
    public String getArtImage() { return artImage; }
    public void setArtImage(String artImage) { this.artImage = artImage; }
}
