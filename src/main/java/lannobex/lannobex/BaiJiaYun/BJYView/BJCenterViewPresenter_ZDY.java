/*
 * Meets the player's center-view contract with no behaviour of its own. The constructor ignores
 * its view and every void callback is empty. getStatus returns null, while onBackTouch and
 * isDialogShowing return false. As a result the player gets no loading, error, warning or gesture
 * overlay from this class.
 */
package lannobex.lannobex.BaiJiaYun.BJYView;

import android.view.View;

import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.CenterViewStatus;
import com.baijiahulian.player.playerview.IPlayerCenterContact;

/**
 * 联网成功  加载默认布局时的   中间视图
 */

public class BJCenterViewPresenter_ZDY implements IPlayerCenterContact.CenterView {

    public BJCenterViewPresenter_ZDY(View view) {
    }

    @Override
    public void onBind(IPlayerCenterContact.IPlayer player) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgressSlide(int time) {

    }

    @Override
    public void showVolumeSlide(int rate, int maxVolume) {

    }

    @Override
    public void showBrightnessSlide(int rate) {

    }

    @Override
    public void showError(int errorType, int what) {

    }

    @Override
    public void showError(int errorType, String errorText) {

    }

    @Override
    public void showWarning(String warning) {
    }

    @Override
    public CenterViewStatus getStatus() {
        // Callers receive null rather than a CenterViewStatus instance.
        return null;
    }

    @Override
    public boolean onBackTouch() {
        // false reports that this view did not handle the back touch.
        return false;
    }

    @Override
    public void setOrientation(int orientation) {

    }

    @Override
    public boolean isDialogShowing() {
        // Always reports that no dialog is showing.
        return false;
    }

    @Override
    public void onVideoInfoLoaded(VideoItem videoItem) {

    }

    @Override
    public void updateDefinition() {

    }

    @Override
    public void onHide() {

    }
}
