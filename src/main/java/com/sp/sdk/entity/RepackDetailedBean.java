/*
 * Result of MainModel.rewardDetail: a status and a list of rows. Every path there attaches a
 * non-null list, which is empty whenever status is 1.
 */
package com.sp.sdk.entity;

import java.util.List;

/**
 * 红包明细: status 0 成功, 其他失败。
 */
public class RepackDetailedBean {

    private int status;
    /**
     * Nothing here initialises the list, so a bean built elsewhere may hold null.
     */
    private List<Detail> detail;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    /**
     * 一条明细。
     */
    public static class Detail {

        /**
         * Kept as the server's strings; MainModel's optString gives an empty string when a key is
         * missing.
         */
        private String title;
        private String money;
        private String time;

        public Detail(String title, String money, String time) {
            this.title = title;
            this.money = money;
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
