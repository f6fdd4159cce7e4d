/*
 * Parcelable record of a root URI, creation and update time strings, and a list of FileBean
 * entries. getDefault builds a fresh record stamped with the current time and no list. getList
 * never returns null, and the Parcel constructor always ends with a non-null list.
 */
package com.ralbenex.photoretouch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FilesBean implements Parcelable {

    private String rootUri;
    private String creatTime;
    private String updateTime;
    private List<FileBean> list;

    public FilesBean(String rootUri, String creatTime, String updateTime, List<FileBean> list) {
        this.rootUri = rootUri;
        this.creatTime = creatTime;
        this.updateTime = updateTime;
        this.list = list;
    }

    public String getRootUri() {
        return rootUri;
    }

    public void setRootUri(String rootUri) {
        this.rootUri = rootUri;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public static FilesBean getDefault(){
        // The pattern gives times such as 2000-01-31 14:05:09, in the default time zone.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each time is taken from its own new Date(), so the two strings can differ by a second if
        // the clock ticks between the calls.
        return new FilesBean("https://files.example/",sdf.format(new Date()),sdf.format(new Date()),null);
    }

    public List<FileBean> getList() {
        // When list is null a new empty list is returned and not stored, so items added to it are
        // lost.
        return list!=null?list:new ArrayList<>();
    }

    public void setList(List<FileBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FilesBean{" +
                "rootUri='" + rootUri + '\'' +
                ", creatTime='" + creatTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", list=" + list +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rootUri);
        dest.writeString(this.creatTime);
        dest.writeString(this.updateTime);
        // Each entry is written with its class name, which readList needs to rebuild FileBean
        // items with the given class loader.
        dest.writeList(this.list);
    }

    protected FilesBean(Parcel in) {
        this.rootUri = in.readString();
        this.creatTime = in.readString();
        this.updateTime = in.readString();
        // A list written as null comes back as an empty list, not null.
        this.list = new ArrayList<FileBean>();
        in.readList(this.list, FileBean.class.getClassLoader());
    }

    public static final Creator<FilesBean> CREATOR = new Creator<FilesBean>() {
        @Override
        public FilesBean createFromParcel(Parcel source) {
            return new FilesBean(source);
        }

        @Override
        public FilesBean[] newArray(int size) {
            return new FilesBean[size];
        }
    };
}
