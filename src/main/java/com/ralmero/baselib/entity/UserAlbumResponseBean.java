/*
 * Wraps a list of UserAlbumBean items. albums stays null until setAlbums runs, and the getter
 * returns the stored list itself, so changes made through it affect this object.
 */
package com.ralmero.baselib.entity;

import java.util.List;

public class UserAlbumResponseBean {
    private List<UserAlbumBean> albums;

    public List<UserAlbumBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<UserAlbumBean> albums) {
        this.albums = albums;
    }
}
