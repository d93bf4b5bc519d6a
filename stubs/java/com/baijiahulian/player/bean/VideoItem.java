// Stand-in for the BaiJiaYun player SDK (com.baijiahulian.player), not served by any registry: what a
// BJPlayerView knows of the video it was given (a plain stand-in; nothing is decoded).
package com.baijiahulian.player.bean;

public class VideoItem {
    public long videoId;
    public String path;
    /** 秒；这里不解码，未知时为 0 */
    public int duration;
}
