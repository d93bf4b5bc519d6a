/*
 * Fills the player's top bar. The constructor sets the title label once and dims the bar to half
 * opacity, and onBind stores the player that the back button needs. The back listener installed by
 * setOnBackClickListener does nothing until onBind has run. After that, a tap first calls the
 * player's onBackPressed and then the caller's listener. setTitle and setOrientation ignore their
 * input, so the title set at construction stays.
 */
package lannobex.lannobex.BaiJiaYun.BJYView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.player.playerview.IPlayerTopContact;

import lannobex.lannobex.R;

/**
 * 联网成功  加载默认布局时的   顶部按钮
 */

public class BJTopViewPresenter_ZDY implements IPlayerTopContact.TopView {
    private ImageView   imageTop;
    private TextView    textView;
    /**
     * Stored only; the label text is set directly from the constructor argument.
     */
    private String      title;
    private IPlayerTopContact.IPlayer iPlayer;
    private LinearLayout ll_top;

    /**
     * @param title 视频的标题
     */
    public BJTopViewPresenter_ZDY(View view, String title) {
        imageTop = (ImageView) view.findViewById(R.id.image_top);
        textView = (TextView) view.findViewById(R.id.textview);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        // Half alpha makes the whole bar, title and back icon included, translucent over the
        // video.
        ll_top.setAlpha(0.5f);
        this.title = title;
        textView.setText(title);
    }

    @Override
    public void onBind(IPlayerTopContact.IPlayer player) {

        this.iPlayer = player;
    }

    @Override
    public void setOnBackClickListener(final View.OnClickListener listener) {
        imageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iPlayer != null) {
                    iPlayer.onBackPressed();
                    listener.onClick(v);
                }

            }
        });
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setOrientation(int orientation) {

    }


}
