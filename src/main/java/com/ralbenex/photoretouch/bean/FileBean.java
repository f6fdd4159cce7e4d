/*
 * Parcelable holder of three strings: an image URI, a file name and a type. writeToParcel writes
 * them in that order and the Parcel constructor reads them back in the same order, so a field
 * added to one must be added at the same place in the other.
 */
package com.ralbenex.photoretouch.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FileBean implements Parcelable {
    private  String imgUri;
    private  String fileName;
    private  String type;



    public FileBean() {
    }

    public FileBean(String imgUri, String fileName, String type) {
        this.imgUri = imgUri;
        this.fileName = fileName;
        this.type = type;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "FileBean{" +
                "imgUri='" + imgUri + '\'' +
                ", fileName='" + fileName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written and read back as null.
        dest.writeString(this.imgUri);
        dest.writeString(this.fileName);
        dest.writeString(this.type);
    }

    protected FileBean(Parcel in) {
        this.imgUri = in.readString();
        this.fileName = in.readString();
        this.type = in.readString();
    }

    /**
     * Android calls this creator to rebuild a FileBean, or an array of them, from a parcel.
     */
    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel source) {
            return new FileBean(source);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };
}
