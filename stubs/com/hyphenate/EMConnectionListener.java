// Stand-in for the Easemob IM SDK (not servable here): listener for the chat connection state.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
