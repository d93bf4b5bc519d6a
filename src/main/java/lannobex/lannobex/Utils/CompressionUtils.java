/*
 * Loads an image file scaled down toward a 1080 by 720 box, then re-encodes it as JPEG at falling
 * quality until the encoded bytes are about 100 KB or less. getimage decodes twice, first only for
 * size and then with a sample factor, and passes the result to compressImage. compressImage runs
 * the quality loop and decodes the final JPEG bytes back into a Bitmap.
 */
package lannobex.lannobex.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class CompressionUtils {
	/**
	 * Used only to show the toast when the bitmap could not be decoded.
	 */
	private Context context;
	public CompressionUtils(Context context) {
		this.context=context;
	}
	public Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this decode only fills outWidth and outHeight; the returned
		// bitmap holds no pixels and is replaced below.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 720f;//这里设置高度为720
		float ww = 1080f;//这里设置宽度为1080
		int be = 1;
		// Landscape images are measured by width against 1080, others by height against 720,
		// truncating: 4000x3000 gives 4000/1080 = 3.7, so 3; 3000x4000 gives 4000/720 = 5.5, so 5.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w <= h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		// 重新读入图片，注意此时已经把 newOpts.inJustDecodeBounds设置成false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		// If the file could not be decoded, bitmap is null and compressImage returns null after
		// its toast.
		return compressImage(bitmap);
	}
	private Bitmap compressImage(Bitmap bitmap) {
		if (bitmap==null){
			Log.e("TAg","这个是空的。");
			Toast.makeText(context,"我是空",Toast.LENGTH_SHORT).show();
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里 100 表示不压缩，把压缩后的数据存放到 baos 中
		int options = 100;
		// Integer kilobytes, so the loop stops once the JPEG is under 103424 bytes; qualities
		// tried run 100, 90, … 0, at most eleven passes, and the last result is kept even if still
		// larger.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0)
		{ // 循环判断如果压缩后图片是否大于 100kb ，大于且质量未降过 0 时继续压缩
			baos.reset();// 重置 baos 即让下一个 baos 数据覆盖之前的数据
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里的 options 表示压缩质量，压缩后的数据存放到 baos 中
			options -= 10;// 每次都减少 10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据 baos 存放到 ByteArrayInputStream 中
		// The 100 KB limit applies to the encoded bytes only; the decoded Bitmap keeps the same
		// pixel dimensions, so its memory use is unchanged.
		return BitmapFactory.decodeStream(isBm, null, null);// 把 ByteArrayInputStream 数据生成图片
	}
}
