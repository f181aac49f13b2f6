package com.lorvavo.lightclassroom.entity;

import java.util.List;

/**
 * An interest category of course/userlike. Parents hold their children in child_list; checked 1
 * marks a child the user already picked.
 */
public class HobbyBean {

    private int ccid;
    private String name;
    private int checked;
    private List<HobbyBean> child_list;

    public int getCcid() {
        return ccid;
    }

    public void setCcid(int ccid) {
        this.ccid = ccid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public List<HobbyBean> getChild_list() {
        return child_list;
    }

    public void setChild_list(List<HobbyBean> child_list) {
        this.child_list = child_list;
    }
}
