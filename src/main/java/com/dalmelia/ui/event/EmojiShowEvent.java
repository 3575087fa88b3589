/*
 * Holds one height value that is fixed at construction, since there is no setter.
 */
package com.dalmelia.ui.event;

public class EmojiShowEvent {
    private int height;

    public EmojiShowEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
