/*
 * Final class with no members.
 */
package net.solmerix.android.gwenty;

public final class AppConstants {
}
