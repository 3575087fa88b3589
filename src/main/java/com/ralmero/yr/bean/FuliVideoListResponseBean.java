/*
 * Response holder for a page of videos: an outer object with a total count and a list of the
 * nested FuliVideoBean entries. Only the nested class implements Serializable, so a single entry
 * can go through Java serialization while the outer wrapper cannot. Neither class has logic beyond
 * plain getters and setters.
 */
package com.ralmero.yr.bean;

import java.io.Serializable;
import java.util.List;

public class FuliVideoListResponseBean {

    /**
     * total is set independently of list and nothing keeps them in step, so a total of 40 with a
     * list of 10 entries is accepted as it is.
     */
    private int total;
    private List<FuliVideoBean> list;

    public List<FuliVideoBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<FuliVideoBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Every field is a String or an int, so serializing an entry needs nothing beyond the default
     * mechanism.
     */
    public static class FuliVideoBean implements Serializable {

        private String avatar;
        private String coverUrl;
        private String description;
        /**
         * isBought and isFree are ints rather than booleans and are not checked against each other
         * or against price.
         */
        private int isBought;
        private int isFree;
        private String nickname;
        private int price;
        private String title;
        private int uid;
        private int videoId;
        public String getAvatar() {
            return avatar;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDescription() {
            return description;
        }

        public int getIsBought() {
            return isBought;
        }

        public int getIsFree() {
            return isFree;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public int getUid() {
            return uid;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIsBought(int isBought) {
            this.isBought = isBought;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }
    }
}
