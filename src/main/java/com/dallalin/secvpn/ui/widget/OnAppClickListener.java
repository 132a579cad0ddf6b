package com.dallalin.secvpn.ui.widget;

import com.dallalin.secvpn.data.AppInfo;

/**
 * Callbacks for a list of apps, with separate hooks for item and filter clicks.
 */
public interface OnAppClickListener {
    /**
     * called when the app item is clicked
     *
     * @param appInfo The clicked app
     */
    void onAppClick(AppInfo appInfo);

    /**
     * called when the filter is clicked
     */
    void onFilterClick();
}
