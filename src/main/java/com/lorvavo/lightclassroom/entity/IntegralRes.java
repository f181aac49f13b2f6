package com.lorvavo.lightclassroom.entity;

import java.util.List;

/**
 * Points and one page of their records (user/integral). integral is text, as it goes to setText.
 */
public class IntegralRes {

    private String integral;
    private List<UserIntegralRecordBean> userIntegralRecord;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public List<UserIntegralRecordBean> getUserIntegralRecord() {
        return userIntegralRecord;
    }

    public void setUserIntegralRecord(List<UserIntegralRecordBean> userIntegralRecord) {
        this.userIntegralRecord = userIntegralRecord;
    }

    /**
     * One points record; amount is shown as sent, with its sign.
     */
    public static class UserIntegralRecordBean {

        private String title;
        private String amount;
        private String create_timestamp;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCreate_timestamp() {
            return create_timestamp;
        }

        public void setCreate_timestamp(String create_timestamp) {
            this.create_timestamp = create_timestamp;
        }
    }
}
