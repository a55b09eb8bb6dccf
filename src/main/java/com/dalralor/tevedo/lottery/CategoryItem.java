package com.dalralor.tevedo.lottery;

/**
 * A lottery category of the drop-down filter and how many draws it holds.
 */
public class CategoryItem {
    private final String name;
    private final int itemCount;

    /**
     * Immutable: name and count are fixed, so a new count needs a new item.
     */
    public CategoryItem(String name, int itemCount) {
        this.name = name;
        this.itemCount = itemCount;
    }

    public String getName() {
        return name;
    }

    public int getItemCount() {
        return itemCount;
    }
}
