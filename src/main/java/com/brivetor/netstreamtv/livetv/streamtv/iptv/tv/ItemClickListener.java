/*
 * Callback that receives the position of a clicked list item.
 */
package com.brivetor.netstreamtv.livetv.streamtv.iptv.tv;

public interface ItemClickListener {
    void clickListener(int pos);

}
