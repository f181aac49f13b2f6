package com.lorvavo.lightclassroom.entity;

import java.util.List;

/**
 * VIP cards on sale and the user's membership (vip/lists); user_info is null for a non-member.
 */
public class VipInfo {

    private List<ListBean> list;
    private CourseBaseInfo.VipInfo user_info;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public CourseBaseInfo.VipInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(CourseBaseInfo.VipInfo user_info) {
        this.user_info = user_info;
    }

    /**
     * A VIP card on sale.
     */
    public static class ListBean {

        private int card_id;
        private String card_name;
        private float price;
        /**
         * UI state: the card picked on the VIP screen.
         */
        public boolean isChecked;

        public int getCard_id() {
            return card_id;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }
    }
}
