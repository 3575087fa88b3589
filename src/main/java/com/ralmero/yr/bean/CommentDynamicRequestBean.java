/*
 * Request body for posting a comment on a dynamic post. The constructor fills the post ID, the ID
 * of the comment being replied to and the text.
 */
package com.ralmero.yr.bean;

public class CommentDynamicRequestBean {
    /**
     * dynamicId : int
     * replyCommentId : string
     * content : sting
     */

    private int dynamicId;
    /**
     * A String, unlike the int comment IDs in CommentBean, so a caller turns an int ID such as 12
     * into "12" before building this.
     */
    private String replyCommentId;
    private String content;

    public CommentDynamicRequestBean(int dynamicId, String replyCommentId, String content) {
        this.dynamicId = dynamicId;
        this.replyCommentId = replyCommentId;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }
}
