/*
 * Response entity whose data is a FileInfo, returned through an override of the base getData.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.baseuilibrary.entity.FileInfo;
import com.lorvavo.httplibrary.http.BaseEntity;

public class UploadRes extends BaseEntity {
    FileInfo data;

    @Override
    public FileInfo getData() {
        return data;
    }

    public void setData(FileInfo data) {
        this.data = data;
    }
}
