/*
 * Part of the REST stand-in (RestServer), which stands in for the app's backend: what profiles,
 * albums and the Me tabs keep beside Store's users (WeChat unlocks, album items,
 * banners, tasks) and the objects the app uploads through its OSS service. One per Store.
 */
package localserver.rest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ProfileData {

    /** One photo (sourceType 1) or video (2) of a user's album. */
    public static final class AlbumItem {
        public long id;
        public long uid;
        public String picUrl;
        public int sourceType;
        public String sourceUrl;
        public int width;
        public int height;
        /** 1: only buyers and VIPs see it. */
        public int privacy;
        public String createTime;
    }

    /** A banner an admin put up at a location (index/getAdBannerList?location=). */
    public static final class Banner {
        public int location;
        public int type;
        public String url;
        public String photoUrl;
    }

    /** A task an admin set for women (mission/getMissionList); done per user. */
    public static final class Task {
        public int id;
        public String name;
        public String content;
        public int diamondAmount;
        public String url;
        public final Set<Long> doneBy = new HashSet<>();
    }

    private static final Map<Store, ProfileData> ALL = new WeakHashMap<>();

    /** "viewer:owner" uid pairs whose WeChat id was unlocked. */
    final Set<String> wechatUnlocks = new HashSet<>();
    final List<AlbumItem> albums = new ArrayList<>();
    /** Objects put through the OSS service, by path (/bucket/key). */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    private long lastAlbumId;

    public static ProfileData of(Store store) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(store, s -> new ProfileData());
        }
    }

    /** The user's album, oldest first. */
    public synchronized List<AlbumItem> album(long uid) {
        List<AlbumItem> list = new ArrayList<>();
        for (AlbumItem item : albums) {
            if (item.uid == uid) {
                list.add(item);
            }
        }
        return list;
    }

    /** Adds an item to a user's album, as saveUserAlbum does (tests and tries add others' items here). */
    public synchronized AlbumItem addAlbumItem(long uid, int sourceType, String picUrl, String sourceUrl, int privacy) {
        AlbumItem item = new AlbumItem();
        item.id = ++lastAlbumId;
        item.uid = uid;
        item.sourceType = sourceType;
        item.picUrl = picUrl;
        item.sourceUrl = sourceUrl;
        item.privacy = privacy;
        item.createTime = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        albums.add(item);
        return item;
    }

    public synchronized void addBanner(int location, int type, String url, String photoUrl) {
        Banner b = new Banner();
        b.location = location;
        b.type = type;
        b.url = url;
        b.photoUrl = photoUrl;
        banners.add(b);
    }

    public synchronized Task addTask(String name, String content, int diamondAmount) {
        Task t = new Task();
        t.id = tasks.size() + 1;
        t.name = name;
        t.content = content;
        t.diamondAmount = diamondAmount;
        t.url = "";
        tasks.add(t);
        return t;
    }
}
