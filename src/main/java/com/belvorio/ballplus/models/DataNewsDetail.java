/*
 * Pairs a news article's content with its top comments; isNull treats the whole detail as empty
 * when Utils.isStringNull holds for the content, whatever the comment list holds.
 */
package com.belvorio.ballplus.models;

import com.belvorio.ballplus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DataNewsDetail {

    private String content;
    /**
     * The constructor replaces this initial list with whatever it is given, null included.
     */
    private List<NewsComment> listTopComment = new ArrayList<>();

    public DataNewsDetail(String content, List<NewsComment> listTopComment) {
        this.content = content;
        this.listTopComment = listTopComment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<NewsComment> getListTopComment() {
        return listTopComment;
    }

    public void setListTopComment(List<NewsComment> listTopComment) {
        this.listTopComment = listTopComment;
    }

    public boolean isNull() {
        return Utils.isStringNull(getContent());
    }
}
