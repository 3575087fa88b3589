/*
 * Holds text content, a string dynamic type, an int type and a list of media entries. Each entry
 * in the nested class records a URL, an optional cover URL, a width and a height. The sample in
 * the comment above shows the list as an array of objects with those four keys. The setter stores
 * the given list itself and the getter returns that same list, so a caller that changes it
 * afterwards changes this object's contents.
 */
package com.ralmero.yr.bean;

import java.util.List;

public class PublishDynamicRequestBean {

    /**
     * dynamicType : normal
     * resources : [{"coverUrl":"url","height":1920,"url":"uurl","width":1080}]
     * type : 1
     */

    private String content;
    /**
     * There are two type fields, dynamicType as text and type as an int, and nothing here keeps
     * them consistent.
     */
    private String dynamicType;
    /**
     * Null until set; null and an empty list are different states, and any reader must handle
     * both.
     */
    private List<DynamicMedia> resources;

    public String getContent() {
        return content;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public List<DynamicMedia> getResources() {
        return resources;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setResources(List<DynamicMedia> resources) {
        this.resources = resources;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared after the accessors that use it.
     */
    private int type;


    /**
     * A static nested class, so entries can be created without an outer instance.
     */
    public static class DynamicMedia {
        /**
         * 视频的截图url（可为空）
         */
        private String coverUrl;
        /**
         * 视频/图片的高度
         */
        private int height;
        /**
         * 视频/图片的url
         */
        private String url;
        /**
         * 视频/图片的宽度
         */
        private int width;

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Width and height have no unit stated, and both default to 0 when not set.
         */
        public void setWidth(int width) {
            this.width = width;
        }
    }
}
