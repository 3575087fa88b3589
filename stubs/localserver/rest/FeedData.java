/*
 * Part of the REST stand-in (RestServer), which stands in for the app's backend: the posts users
 * published, their praises and comments, and the interaction messages these leave for the post's
 * author. One per Store.
 */
package localserver.rest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class FeedData {

    /** A post: text with pictures (dynamicType 2), a video (3) or text only (1). */
    public static final class Post {
        public int id;
        public long uid;
        public String content;
        public int dynamicType;
        /** Each picture or the video: url, coverUrl, width, height. */
        public final List<Map<String, Object>> media = new ArrayList<>();
        public final Set<Long> praisedBy = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public long time;
    }

    public static final class Comment {
        public int id;
        public long uid;
        public String content;
        public int replyCommentId;
        public long time;
    }

    /** A praise or comment another user left on a post, for its author's message list. */
    public static final class Message {
        public long toUid;
        public long fromUid;
        public int postId;
        public String content;
        public long time;
    }

    private static final Map<Store, FeedData> ALL = new WeakHashMap<>();

    public final List<Post> posts = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    /** "uid:yyyy-MM-dd" to the free posts used that day. */
    final Map<String, Integer> freePostsUsed = new java.util.HashMap<>();
    private int lastPostId;
    private int lastCommentId;

    public static FeedData of(Store store) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(store, s -> new FeedData());
        }
    }

    /** A text post by the user, as dynamic/pushWithNoble keeps one (tests and tries publish here too). */
    public synchronized Post publish(long uid, String content, int dynamicType) {
        Post p = new Post();
        p.id = ++lastPostId;
        p.uid = uid;
        p.content = content;
        p.dynamicType = dynamicType;
        p.time = System.currentTimeMillis();
        posts.add(p);
        return p;
    }

    synchronized Comment comment(Post p, long uid, String content, int replyCommentId) {
        Comment c = new Comment();
        c.id = ++lastCommentId;
        c.uid = uid;
        c.content = content;
        c.replyCommentId = replyCommentId;
        c.time = System.currentTimeMillis();
        p.comments.add(c);
        return c;
    }

    /** A praise or comment from another user, told to the post's author (none for one's own post). */
    public synchronized void tellAuthor(Post p, long fromUid, String content) {
        if (p.uid == fromUid) {
            return;
        }
        Message m = new Message();
        m.toUid = p.uid;
        m.fromUid = fromUid;
        m.postId = p.id;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    public synchronized Post post(int id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }
}
