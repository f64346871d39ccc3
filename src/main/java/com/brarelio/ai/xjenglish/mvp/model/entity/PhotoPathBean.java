/*
 * Describes one row of a multi-item list: either an ADD row or a PHOTO row carrying a local path,
 * an optional File, an UpStatus int, a status flag and a remote URL. getItemType returns the
 * stored itemType, which the adapter uses to pick the row layout.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

public class PhotoPathBean implements MultiItemEntity {
    public static final int ADD = 1;
    public static final int PHOTO = 2;
    private String path;
    private String url;
    /**
     * Starts at -1; only the four-argument constructor or setUpStatus changes it.
     */
    private int UpStatus = -1;
    private Boolean status = false;
    /**
     * 如果单布局，itemType传 ADD 或 PHOTO 即可，
     * 注意，这些常量不能是一样的，否则会导致viewType的值一样
     */
    private int itemType = ADD;

    /**
     * Marked transient, so Java serialization and, by default, Gson skip it; the two-argument
     * constructor leaves it null.
     */
    private transient File mFile;


    public PhotoPathBean(int itemType, String path) {
        this.itemType = itemType;
        this.path = path;
    }
    public PhotoPathBean(int itemType, String path, File mFile,int UpStatus) {
        this.itemType = itemType;
        this.path = path;
        this.mFile = mFile;
        this.UpStatus=UpStatus;
    }
    public File getFile() {
        return mFile;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPath() {
        return path;
    }

    public Boolean getStatus() {
        return status;
    }

    public int getUpStatus() {
        return UpStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setFile(File file) {
        mFile = file;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setUpStatus(int upStatus) {
        this.UpStatus = upStatus;
    }



    public void setUrl(String url) {
        this.url = url;
    }
}
