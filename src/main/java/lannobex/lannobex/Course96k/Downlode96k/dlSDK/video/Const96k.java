package lannobex.lannobex.Course96k.Downlode96k.dlSDK.video;

import android.os.Environment;

/**
 * 96k 下载的常量
 */
public interface Const96k {
    /**
     * 96k 视频的下载目录（外部存储下，与百家云的 .aindexudownloade 并列）
     */
    String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.aindexudownload96k/";
}
