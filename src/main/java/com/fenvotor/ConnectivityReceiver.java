/*
 * Declares the callback through which a listener learns whether the network is now connected.
 */
package com.fenvotor;

public class ConnectivityReceiver {

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
