package com.ralbenex.photoretouch.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/**
 * A user album, stored with LitePal. Its files sit in the folder named after the album under
 * Constants.ALBUM. A locked album asks for its password before it opens.
 */
public class AlbumBean extends LitePalSupport implements Parcelable {

    /** The row id, filled by LitePal; it travels in the parcel so a copy saves to the same row. */
    private long id;
    private String albumName;
    private String password;
    private boolean lock;

    public AlbumBean() {
    }

    public AlbumBean(String albumName) {
        this.albumName = albumName;
    }

    protected AlbumBean(Parcel in) {
        id = in.readLong();
        albumName = in.readString();
        password = in.readString();
        lock = in.readByte() != 0;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(albumName);
        dest.writeString(password);
        dest.writeByte((byte) (lock ? 1 : 0));
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
}
