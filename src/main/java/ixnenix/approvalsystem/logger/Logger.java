/*
 * Writes debug messages to Logcat, always under the single ConstantData.TAG.
 */
package ixnenix.approvalsystem.logger;

import android.util.Log;

import ixnenix.approvalsystem.ConstantData;

public class Logger {
    public static void d(String message) {
        Log.d(ConstantData.TAG, message);
    }
}
