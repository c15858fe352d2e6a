// Stand-in for the Easemob IM SDK (not servable here): base of a message's content.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
