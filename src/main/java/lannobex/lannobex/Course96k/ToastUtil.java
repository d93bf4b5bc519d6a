/*
 * Shows toasts through one shared Toast built on the application context, so callers need no
 * activity. initToast creates the Toast on the first call and afterwards only swaps its text and
 * duration. The public methods either take text directly or resolve a string resource id, then
 * show it.
 */
package lannobex.lannobex.Course96k;

import android.content.Context;
import android.widget.Toast;

import lannobex.lannobex.MyAppliction;

public class ToastUtil {

	private static Toast toast;

	private static Toast initToast(CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(MyAppliction.getApplication(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		return toast;
	}

	public static void showShort(CharSequence text) {
		initToast(text, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(int resId) {
		CharSequence text = MyAppliction.getApplication().getResources().getText(resId);
		initToast(text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(CharSequence text) {
		initToast(text, Toast.LENGTH_LONG).show();
	}

	public static void showLong(int resId) {
		CharSequence text = MyAppliction.getApplication().getResources().getText(resId);
		initToast(text, Toast.LENGTH_LONG).show();
	}

	public static void show(CharSequence text, int duration) {
		initToast(text, duration).show();
	}

	/**
	 * context is used only to resolve the string; the toast itself is still the shared one built
	 * on the application context.
	 */
	public static void show(Context context, int resId, int duration) {
		CharSequence text = context.getResources().getText(resId);
		initToast(text, duration).show();
	}

}
