/*
 * Wraps a list of MyTaskItemBean tasks with an unFinishedAmount counter. The counter is stored
 * separately and is not recalculated from the items' finish flags, so the two can disagree if only
 * one side is updated.
 */
package com.ralmero.yr.bean;

import java.util.List;

public class MyTaskBean {

    private int unFinishedAmount;
    private List<MyTaskItemBean> list;

    public List<MyTaskItemBean> getList() {
        return list;
    }

    public int getUnFinishedAmount() {
        return unFinishedAmount;
    }

    public void setList(List<MyTaskItemBean> list) {
        this.list = list;
    }

    public void setUnFinishedAmount(int unFinishedAmount) {
        this.unFinishedAmount = unFinishedAmount;
    }

    /**
     * MyTaskItemBean is static, so items can be created without a MyTaskBean instance. Each has an
     * int id, a name, content, a url, a diamondAmount count and a finish flag that defaults to
     * false.
     */
    public static class MyTaskItemBean {

        private String content;
        private int diamondAmount;
        private boolean finish;
        private int id;
        private String name;
        private String url;

        public String getContent() {
            return content;
        }

        public int getDiamondAmount() {
            return diamondAmount;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public boolean isFinish() {
            return finish;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDiamondAmount(int diamondAmount) {
            this.diamondAmount = diamondAmount;
        }

        public void setFinish(boolean finish) {
            this.finish = finish;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
