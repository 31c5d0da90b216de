/*
 * A plain holder of two public flags, both false until set.
 */
package net.solmerix.android.gwenty.utils;

/**
 * Which networks are connected, as GwentyUtils.getNetworkState found them.
 */
public class NetworkState {
    public boolean wifiConnected;
    public boolean mobileConnected;
}
