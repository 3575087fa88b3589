/*
 * Part of the local IM server (stand-in for the app's IM server, which can't be had): where it
 * finds its users. The REST backend stand-in's user store answers it, so the IM server knows the
 * users the app registered there.
 */
package localserver.im;

import java.util.Set;

public interface UserDirectory {

    /** Whether this IM token was issued to the user with this IM id (and the user may log in). */
    boolean checkImToken(long imId, String imToken);

    /** What user_center tells about an IM user, or null if there is no such user. */
    UserInfo userInfo(long imId);

    /** The IM ids this user has blacklisted; the set is live, the IM server adds and removes ids. */
    Set<Long> blacklist(long imId);

    /** The IM server hands its ServiceNotify push here, so the REST side can tell a user (type, JSON body). */
    default void setNotifier(Notifier notifier) {
    }

    interface Notifier {
        void notify(long imId, int type, String body);
    }

    /** The IM server hands over a user's state, 1 online, 2 busy (in an answered call), 3 not logged in (the REST side reports it). */
    default void setOnlineCheck(java.util.function.LongToIntFunction online) {
    }

    final class UserInfo {
        public final long imId;
        public final String nickname;
        public final String gender;
        public final String sign;
        public final String avatar;

        public UserInfo(long imId, String nickname, String gender, String sign, String avatar) {
            this.imId = imId;
            this.nickname = nickname;
            this.gender = gender;
            this.sign = sign;
            this.avatar = avatar;
        }
    }
}
