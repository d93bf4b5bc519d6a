// Stand-in for the BaiJiaYun player SDK (com.baijiahulian.player), not served by any registry: the top bar
// a BJPlayerView drives (a plain stand-in; nothing is decoded).
package com.baijiahulian.player.playerview;

import android.view.View;

public interface IPlayerTopContact {

    interface IPlayer {
        boolean onBackPressed();
    }

    interface TopView {
        void onBind(IPlayer player);

        void setOnBackClickListener(View.OnClickListener listener);

        void setTitle(String title);

        void setOrientation(int orientation);
    }
}
