/*
 * Stand-in for the QR scan module's result (com.zxing.activity), which no registry serves: what a
 * scanned code points at. The code's text is JSON with these fields, e.g.
 * {"type":"course","id":12,"sharer":"7"}; type is "course", "live" or "user".
 */
package com.zxing.activity;

import java.io.Serializable;

public class ScanResultInfo implements Serializable {
    private String type;
    private int id;
    private String sharer;

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getSharer() {
        return sharer;
    }
}
