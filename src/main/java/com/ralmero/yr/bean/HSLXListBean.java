/*
 * Holds a list of chat types, each an HSLXLIST with an id, a name, a count and a state, together
 * with a list of tip strings. Both lists are stored and returned by reference, with no logic.
 */
package com.ralmero.yr.bean;

import java.util.List;

/**
 * Describe: 恋环境类型
 */
public class HSLXListBean {
    private List<HSLXLIST> chatTypeList;
    /**
     * tips is independent of chatTypeList, and either can be null or empty on its own.
     */
    private List<String> tips;

    public List<HSLXLIST> getChatTypeList() {
        return chatTypeList;
    }

    public List<String> getTips() {
        return tips;
    }

    public void setChatTypeList(List<HSLXLIST> chatTypeList) {
        this.chatTypeList = chatTypeList;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }


    /**
     * 0免费体验 1付费体验
     */
    public static class HSLXLIST {
        private long chatTypeId;
        private String chatTypeName;
        private long num;
        /**
         * state is an int with no check, so values other than those documented above are kept as
         * they are.
         */
        private int state;

        public long getChatTypeId() {
            return chatTypeId;
        }

        public String getChatTypeName() {
            return chatTypeName;
        }

        public long getNum() {
            return num;
        }

        public int getState() {
            return state;
        }

        public void setChatTypeId(long chatTypeId) {
            this.chatTypeId = chatTypeId;
        }

        public void setChatTypeName(String chatTypeName) {
            this.chatTypeName = chatTypeName;
        }

        public void setNum(long num) {
            this.num = num;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
