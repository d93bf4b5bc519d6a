// Stand-in for the BaiJiaYun player SDK (com.baijiahulian.player), not served by any registry: the status
// type a centre view reports (the project's centre view reports none).
package com.baijiahulian.player.playerview;

public enum CenterViewStatus {
}
