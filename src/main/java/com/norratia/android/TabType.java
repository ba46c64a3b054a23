/*
 * Kinds of tab that TabBar builds; a tab's position comes from TabBar's adding order.
 */
package com.norratia.android;

public enum TabType {
    WATCH, PROFILE, SHARE
}
