/*
 * Shared holder for two callback interfaces. The first starts a chat from a chat type, a call type
 * and a target user id. The second has two product actions keyed by owner id and product id. Code
 * registers implementations through the setters and later fetches them, and each getter returns
 * null until its setter has run.
 */
package com.dalmelia.ui.primsg;

public class AVChatHelper {
    public static AVChatHelper instance;
    public StartAVChatProvider startAVChatProvider;
    public ShoppingProvider shoppingProvider;

    public interface ShoppingProvider {
        void payProductAct(long ownerId, long productId);
        void toProductAct(long ownerId, long productId);
    }

    public interface StartAVChatProvider {
        void startAVChat(int chatType, int callType, long targetUserId);
    }

    public static AVChatHelper getInstance() {
        // The object is created on the first call, and later calls return that same object unless
        // the public field is reassigned.
        if (instance == null) {
            instance = new AVChatHelper();
        }
        return instance;
    }

    public StartAVChatProvider getStartAVChatProvider() {
        return this.startAVChatProvider;
    }

    public ShoppingProvider getShoppingProvider() {
        return this.shoppingProvider;
    }

    public void setStartAVChatProvider(StartAVChatProvider startAVChatProvider) {
        this.startAVChatProvider = startAVChatProvider;
    }

    public void setShoppingProvider(ShoppingProvider shoppingProvider) {
        this.shoppingProvider = shoppingProvider;
    }
}
