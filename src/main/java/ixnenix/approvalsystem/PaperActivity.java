/*
 * Two static strings shared without any instance; both start null.
 */
package ixnenix.approvalsystem;

/**
 * Holds the two values that HobbyActivity shows.
 */
public class PaperActivity {
    public static String firstName;
    public static String hobby;
}
