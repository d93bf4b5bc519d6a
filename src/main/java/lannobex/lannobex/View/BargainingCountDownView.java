/*
 * Shows an hours:minutes:seconds countdown in three text views, driven by an inner CountDownTimer.
 * setCountDown(hour, minute, second) fills the views and builds a fresh timer. start() runs it,
 * pause(true) stops it, and pause(false) rebuilds it from whatever the views display. onFinish
 * posts a BargainCountDown event. isStarted is shared by all of these and by the timer, so
 * repeated start, pause or cancel calls are ignored.
 */
package lannobex.lannobex.View;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import lannobex.lannobex.R;
import lannobex.lannobex.Utils.EventBus.MessageEvent;

public class BargainingCountDownView extends LinearLayout {

    private TextView tv_hour;
    private TextView tv_min;
    private TextView tv_sec;
    private TextView tv_divider1;
    private TextView tv_divider2;
    private MyCount mc;
    private OnTimeChangeListener onTimeChangeListener;
    /**
     * True only while the timer runs. start, pause and cancel check it, and onFinish clears it.
     */
    private Boolean isStarted = false;
    /**
     * Last displayed values, saved as text by pause and getCountDown.
     */
    private String sec;
    private String min;
    private String hour;

    public BargainingCountDownView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout. The other constructors leave the text views null.
     */
    public BargainingCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflaterCount(inflater);
    }

    public BargainingCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.onTimeChangeListener = listener;
    }

    /**
     * Creates a timer only if none exists yet, so a second call keeps the first durations. It does
     * not touch the displayed digits.
     */
    public void setCountDown(long millisInFuture, long countDownInterval) {
        if (mc == null)
            mc = new MyCount(millisInFuture, countDownInterval);
    }

    /**
     * Pads single digits with a leading zero, so (1, 2, 5) shows 01, 02, 05 and builds a 3725000
     * ms timer that ticks each second. Any running timer is cancelled first, and the new one waits
     * for start.
     */
    public void setCountDown(long hour, long minute, long second) {
        if (hour <= 9) {
            tv_hour.setText("0" + hour);
        } else {
            tv_hour.setText(hour + "");
        }

        if (minute <= 9) {
            tv_min.setText("0" + minute);
        } else {
            tv_min.setText(minute + "");
        }

        if (second <= 9) {
            tv_sec.setText("0" + second);
        } else {
            tv_sec.setText(second + "");
        }
        long millisInFuture = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
        cancel();
        mc = new MyCount(millisInFuture, 1000);
    }

    /**
     * 启动计时器，只有手动调用的时候才开启计时器
     */
    public void start() {
        // mc must already have been set by a setCountDown call.
        if (!isStarted) {
            isStarted = true;
            mc.start();
        }
    }

    /**
     * 暂停或恢复计时器
     *
     * @param isPause true 暂停，false 从显示的时间继续
     */
    public void pause(boolean isPause) {
        // Resuming parses the displayed text with Long.parseLong. Any listener-returned text must
        // therefore be plain digits, or resuming throws NumberFormatException.
        if (isPause) {
            if (isStarted) {
                hour = tv_hour.getText().toString();
                min = tv_min.getText().toString();
                sec = tv_sec.getText().toString();
                mc.cancel();
                isStarted = false;
            }
        } else {
            if (!isStarted) {
                getCountDown();//取显示的时间，cancel() 之后或从未暂停过也有值
                // setCountDown's own cancel does nothing here because isStarted is already false.
                // The call just replaces mc with a timer for the remaining time.
                setCountDown(Long.parseLong(hour), Long.parseLong(min), Long.parseLong(sec));
                isStarted = true;
                mc.start();
            }
        }
    }

    /**
     * Also refreshes the saved fields, and returns the displayed text joined by commas, such as
     * 01,02,05.
     */
    public String getCountDown() {
        hour = tv_hour.getText().toString();
        min = tv_min.getText().toString();
        sec = tv_sec.getText().toString();
        return hour + "," + min + "," + sec;
    }

    public void cancel() {
        if (isStarted) {
            Log.i("TAG", "" + isStarted);
            mc.cancel();
            isStarted = false;
        }
    }

    class MyCount extends CountDownTimer {
        /**
         * These shadow the outer fields, so ticking never changes the values saved by pause.
         */
        private String sec = null;
        private String min = null;
        private String hour = null;

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Log.i("TAG", ".......倒计时结束啦。。。。。。。。。。");
            // Clearing the flag lets start() run the timer again.
            isStarted = false;
            EventBus.getDefault().post(new MessageEvent("", "BargainCountDown"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are redrawn on every tick as the whole seconds left modulo 60. The fallback
            // text has no leading zero, so it shows 5 rather than 05.
            if (onTimeChangeListener != null) {
                sec = onTimeChangeListener.onSecChange(millisUntilFinished / 1000 % 60);//每秒时间
                if (sec != null) {
                    tv_sec.setText(sec);
                } else {
                    tv_sec.setText("" + millisUntilFinished / 1000 % 60);//每秒时间
                }
            } else {
                tv_sec.setText("" + millisUntilFinished / 1000 % 60);//每秒时间
            }
            long time = millisUntilFinished / 1000;
            // Minutes change only when the seconds wrap to 59. For example, with 3659 s left the
            // minute becomes 3659 % 3600 / 60 = 0.
            if (time % 60 == 59) {//秒变成59时更新分钟
                if (onTimeChangeListener != null) {
                    min = onTimeChangeListener.onMinChange(time % 3600 / 60);
                    if (min != null) {
                        tv_min.setText(min);
                    } else {
                        tv_min.setText("" + time % 3600 / 60);
                    }
                } else {
                    tv_min.setText("" + time % 3600 / 60);//当前分钟时间
                }
            }
            // Hours change only at 59:59. For example, 3599 s left gives minute 59, second 59 and
            // hour 3599 / 3600 = 0.
            if ((time % 3600 / 60 == 59) && (time % 60 == 59)) {//分和秒都为59时更新小时
                if (onTimeChangeListener != null) {
                    hour = onTimeChangeListener.onHourChange(time / 3600);
                    if (hour != null) {
                        tv_hour.setText(hour);
                    } else {
                        tv_hour.setText("" + time / 3600);
                    }
                } else {
                    tv_hour.setText("" + time / 3600);
                }

            }
        }
    }

    /**
     * Each method returns the text to show for its unit, or null to fall back to the plain number.
     */
    public interface OnTimeChangeListener {
        /**
         * 秒改变时的回调
         *
         * @param second
         */
        String onSecChange(long second);

        /**
         * 分钟时间改变回调 在秒变成59s时回调
         *
         * @param minute
         */
        String onMinChange(long minute);

        String onHourChange(long hour);
    }

    private void inflaterCount(LayoutInflater inflater) {
        inflater.inflate(R.layout.bargainingcountdown, this);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_min = (TextView) findViewById(R.id.tv_min);
        tv_sec = (TextView) findViewById(R.id.tv_sec);
        tv_divider1 = (TextView) findViewById(R.id.tv_divider1);
        tv_divider2 = (TextView) findViewById(R.id.tv_divider2);
    }

    /**
     * Needs the inflated views, so it only works on views built with the attribute constructor.
     */
    public void setTextSize(float size) {
        tv_hour.setTextSize(size);
        tv_min.setTextSize(size);
        tv_sec.setTextSize(size);
        tv_divider1.setTextSize(size);
        tv_divider2.setTextSize(size);
    }
}
