package com.velmeria.amj.bean;

import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.List;

/**
 * The recommendation page: one section per category with its first items.
 */
public class CommentPageBean {
    /**
     * getCommentPage returns this bean directly, with no BaseResponse code around it.
     */
    public List<CategoryData> data;

    public static class CategoryData {
        public String title;
        public int categoryId;
        public List<AmjDetailBean> pageInfo;
    }
}
