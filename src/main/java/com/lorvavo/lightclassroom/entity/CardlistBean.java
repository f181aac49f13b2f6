/*
 * Holds a unit test's id, name and card price, set and read only through accessors.
 */
package com.lorvavo.lightclassroom.entity;

/**
 * A unit test whose admission card can be bought (unit/snlist, unit/sncheck).
 */
public class CardlistBean {

    private int unit_test_id;
    private String test_name;
    /**
     * price is a float, so amounts like 0.1 are not exact. Format it before showing or comparing
     * it.
     */
    private float price;

    public int getUnit_test_id() {
        return unit_test_id;
    }

    public void setUnit_test_id(int unit_test_id) {
        this.unit_test_id = unit_test_id;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
