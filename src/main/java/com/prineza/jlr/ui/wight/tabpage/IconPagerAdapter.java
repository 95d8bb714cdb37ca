package com.prineza.jlr.ui.wight.tabpage;

/**
 * Adapter that supplies an icon for each page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Number of pages this adapter supplies icons for.
     */
    int getCount();
}
