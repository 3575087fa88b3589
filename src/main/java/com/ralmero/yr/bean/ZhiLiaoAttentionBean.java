package com.ralmero.yr.bean;

import com.ralmero.baselib.entity.UserAlbumBean;
import com.ralmero.baselib.entity.UserDetailBean;
import java.util.List;

/**
 * A user in the follow, nearby and relation lists: the user fields of UserDetailBean with the list's own uid, intimacy and album.
 */
public class ZhiLiaoAttentionBean extends UserDetailBean {
    private long uid;
    private String intimacy;
    private List<UserAlbumBean> albumDTOS;

    public long getUid() {
        return uid;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public List<UserAlbumBean> getAlbumDTOS() {
        return albumDTOS;
    }

    public void setAlbumDTOS(List<UserAlbumBean> albumDTOS) {
        this.albumDTOS = albumDTOS;
    }
}
