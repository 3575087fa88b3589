/*
 * One comment on a dynamic post, with the commenter's profile summary, the comment text and times,
 * and the comment and user it replies to. All fields are plain values with getters and setters and
 * no logic. commentType and identityAuth are int codes whose meanings appear beside the fields.
 */
package com.ralmero.yr.bean;

/**
 * @类名 CommentBean
 */
public class CommentBean {

    /**
     * dynamicId : 11
     * identityAuth : 1
     * commentType : 2
     * createTime : 2019-07-22 17:57:12
     * replyCommentId : 0
     * content : 好
     * pushTime : 1分钟前
     */

    private int age;//年龄
    private String avatar;//头像
    /**
     * An int here, while CommentDynamicRequestBean sends replyCommentId as a String, so replying
     * to this comment needs a conversion, for example 12 to "12".
     */
    private int commentId;//评论id
    private int commentType;//评论类型: "0":关注,"1":动态,"2":评论
    private String content;//评论内容
    /**
     * The sample gives a full date-time string such as 2019-07-22 17:57:12, kept as text.
     */
    private String createTime;//评论时间
    /**
     * An int, matching the int dynamicId taken by CommentDynamicRequestBean's constructor, so it
     * can be passed straight through.
     */
    private int dynamicId;//动态id
    private int height;//用户身高
    private int identityAuth;//身份是否认证 1：是 0：否
    private String medal;//身份标识
    private String nickName;//用户昵称
    /**
     * The sample shows relative text such as "1分钟前", kept exactly as received.
     */
    private String pushTime;//评论发布时间戳
    /**
     * The field and accessors are spelled replayName and must keep that spelling to match this
     * field.
     */
    private String replayName;//被回复者昵称
    /**
     * The sample shows 0 here; this is the ID of the comment being replied to, separate from
     * commentId.
     */
    private int replyCommentId;//回复的评论id
    /**
     * A long, like uid, whereas the comment IDs are ints.
     */
    private long replyUid;//回复的id
    private int sex;//性别
    private long uid;//发布人id

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public int getHeight() {
        return height;
    }

    public int getIdentityAuth() {
        return identityAuth;
    }

    public String getMedal() {
        return medal;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getReplayName() {
        return replayName;
    }

    public int getReplyCommentId() {
        return replyCommentId;
    }

    public long getReplyUid() {
        return replyUid;
    }

    public int getSex() {
        return sex;
    }

    public long getUid() {
        return uid;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIdentityAuth(int identityAuth) {
        this.identityAuth = identityAuth;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setReplayName(String replayName) {
        this.replayName = replayName;
    }

    public void setReplyCommentId(int replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setReplyUid(long replyUid) {
        this.replyUid = replyUid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
