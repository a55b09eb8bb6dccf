/*
 * Holds one notification setting whose image and title are fixed, while the active flag changes
 * through setActive.
 */
package com.dalralor.tevedo.lottery;

/**
 * A lottery's draw-notification setting: its image, title and whether it is on.
 */
public class ItemLotteryNotification {
    private final String image;
    private final String title;
    /**
     * The only mutable field, changed in place by setActive.
     */
    private boolean active;

    public ItemLotteryNotification(String image, String title, boolean active) {
        this.image = image;
        this.title = title;
        this.active = active;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
