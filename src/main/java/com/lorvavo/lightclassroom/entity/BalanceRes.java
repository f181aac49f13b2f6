package com.lorvavo.lightclassroom.entity;

import java.util.List;

/**
 * Balance and one page of its records (user/balance). balance is text, as it goes to setText.
 */
public class BalanceRes {

    private String balance;
    private List<UserBalanceRecordBean> userBalanceRecord;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<UserBalanceRecordBean> getUserBalanceRecord() {
        return userBalanceRecord;
    }

    public void setUserBalanceRecord(List<UserBalanceRecordBean> userBalanceRecord) {
        this.userBalanceRecord = userBalanceRecord;
    }

    /**
     * One balance record; amount is shown as sent (the tab tells in from out).
     */
    public static class UserBalanceRecordBean {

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
