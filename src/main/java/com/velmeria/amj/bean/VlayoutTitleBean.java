/*
 * Describes one section header row: the row shows the text and icons, and a tap calls the listener
 * with this same bean.
 */
package com.velmeria.amj.bean;

/**
 * A section title row: its text, the category it opens, its icons and its click listener.
 */
public class VlayoutTitleBean {
    private String titleName;
    private int categoryId;
    private int titleIcon;
    private int funIcon;
    private OnTiTleClickListener onTiTleClickListener;

    public String getTitleName() { return titleName; }
    public void setTitleName(String titleName) { this.titleName = titleName; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public int getTitleIcon() { return titleIcon; }
    public void setTitleIcon(int titleIcon) { this.titleIcon = titleIcon; }
    public int getFunIcon() { return funIcon; }
    public void setFunIcon(int funIcon) { this.funIcon = funIcon; }
    public OnTiTleClickListener getOnTiTleClickListener() { return onTiTleClickListener; }
    public void setOnTiTleClickListener(OnTiTleClickListener listener) { this.onTiTleClickListener = listener; }

    public interface OnTiTleClickListener {
        /**
         * The listener receives the tapped bean, so one listener can serve every header and tell
         * them apart by categoryId.
         */
        void onTitleClick(VlayoutTitleBean bean);
    }
}
