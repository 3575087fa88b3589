/*
 * Describes one friend entry with profile values, an intimacy score and a selection flag. Equality
 * is defined by uid alone, so collections treat entries with the same uid as one.
 */
package com.ralmero.yr.bean;

import java.util.Objects;

public class PayFriendBean {
    private int age;
    private String avatar;
    private int grade;
    private long imId;
    private int intimacy;
    private boolean isSelected;
    private String nickname;
    private int onlineState;
    private long uid;
    private String yxId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so a subclass instance never equals a
        // PayFriendBean even with the same uid.
        if (o == null || getClass() != o.getClass()) return false;
        PayFriendBean that = (PayFriendBean) o;
        // Only uid is compared; nickname, isSelected and every other field are ignored, so
        // toggling selection does not change equality.
        return uid == that.uid;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGrade() {
        return grade;
    }

    public long getImId() {
        return imId;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public long getUid() {
        return uid;
    }

    public String getYxId() {
        return yxId;
    }

    @Override
    public int hashCode() {
        // Hashes only uid, to match equals; for uid 5, Objects.hash boxes it and returns 31 + 5 =
        // 36. Changing uid while the bean is in a HashSet or used as a HashMap key leaves it in
        // the wrong bucket.
        return Objects.hash(uid);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setImId(long imId) {
        this.imId = imId;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setYxId(String yxId) {
        this.yxId = yxId;
    }
}
