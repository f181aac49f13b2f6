/*
 * Holds the order preview a checkout screen reads: the courses being bought, their count and total
 * price, the user's points balance, how many points this order can use and their money value,
 * whether an address is needed, and the chosen address. Setters store references as given and
 * getters return them, so the returned list is the same object the setter received and changes to
 * it show through.
 */
package com.lorvavo.lightclassroom.entity;

import java.util.List;

/**
 * Order preview (order/view). used_integral_pay is the money value of can_used_integral points;
 * address_info is null when the user has no address yet.
 */
public class PlaceorderRes {

    /**
     * course_list stays null if never set; total_number is stored on its own and is not computed
     * from this list's size.
     */
    private List<CourseListBean> course_list;
    private int total_number;
    /**
     * total_price is a double while each course price is a float; nothing here adds up the course
     * prices, so the two agree only if whoever fills the bean keeps them in step.
     */
    private double total_price;
    /**
     * user_integral is the whole points balance and can_used_integral the part usable on this
     * order; no check keeps the second at or below the first.
     */
    private int user_integral;
    private int can_used_integral;
    private double used_integral_pay;
    /**
     * need_user_address is an int flag with no meaning fixed here, and address_info can be set
     * independently of it.
     */
    private int need_user_address;
    private AddressInfoBean address_info;

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseListBean> course_list) {
        this.course_list = course_list;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public int getUser_integral() {
        return user_integral;
    }

    public void setUser_integral(int user_integral) {
        this.user_integral = user_integral;
    }

    public int getCan_used_integral() {
        return can_used_integral;
    }

    public void setCan_used_integral(int can_used_integral) {
        this.can_used_integral = can_used_integral;
    }

    public double getUsed_integral_pay() {
        return used_integral_pay;
    }

    public void setUsed_integral_pay(double used_integral_pay) {
        this.used_integral_pay = used_integral_pay;
    }

    public int getNeed_user_address() {
        return need_user_address;
    }

    public void setNeed_user_address(int need_user_address) {
        this.need_user_address = need_user_address;
    }

    public AddressInfoBean getAddress_info() {
        return address_info;
    }

    public void setAddress_info(AddressInfoBean address_info) {
        this.address_info = address_info;
    }

    /**
     * A course of the order.
     */
    public static class CourseListBean {

        private int cid;
        private String title;
        private String cover;
        private int lesson_number;
        /**
         * price is a float; widening it to the outer double total_price type is exact, so no
         * precision is lost in that direction.
         */
        private float price;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getLesson_number() {
            return lesson_number;
        }

        public void setLesson_number(int lesson_number) {
            this.lesson_number = lesson_number;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }
    }

    /**
     * The delivery address; address_info is the full address text.
     */
    public static class AddressInfoBean {

        private int address_id;
        private String consignee;
        private String mobile;
        /**
         * This String address_info shares its name with the outer field, so getAddress_info()
         * returns text on AddressInfoBean but a whole AddressInfoBean on PlaceorderRes.
         */
        private String address_info;

        public int getAddress_id() {
            return address_id;
        }

        public void setAddress_id(int address_id) {
            this.address_id = address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress_info() {
            return address_info;
        }

        public void setAddress_info(String address_info) {
            this.address_info = address_info;
        }
    }
}
