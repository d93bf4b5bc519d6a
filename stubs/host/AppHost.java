// The app's host here: Android is Robolectric's. This launcher does the host's part and no more: it starts
// the launcher activity that the manifest names, lets the main looper run as a device would, follows each
// activity that the app starts, and saves a PNG of each screen (and its dialog) under target/screens/. Like a device, it keeps
// the app's data from one start to the next (target/host-data).
// Run by the README's start command: mvn -q process-test-classes exec:exec@start [-Dseconds=N]

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        long seconds = Long.getLong("seconds", 8);
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // the device keeps the app's data (preferences, databases) from one start to the next
        File device = new File("target/host-data"), data = RuntimeEnvironment.getApplication().getDataDir();
        copy(device, data);
        List<Activity> shown = new ArrayList<>();
        start(launch, shown);
        Activity pending = shown.get(0);
        long shotAt = 1500;
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // the network runs on real threads
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if (pending != null) shoot(pending, screens, shown.size());
                pending = start(next, shown);
                shotAt = ms + 1500;
            }
            if (pending != null && ms >= shotAt) {
                shoot(pending, screens, shown.size());
                pending = null;
            }
        }
        if (pending != null) shoot(pending, screens, shown.size());
        copy(data, device);
    }

    private static void copy(File from, File to) throws Exception {
        if (!from.isDirectory()) return;
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(from.toPath())) {
            for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) files::iterator) {
                java.nio.file.Path target = to.toPath().resolve(from.toPath().relativize(path));
                if (java.nio.file.Files.isDirectory(path)) java.nio.file.Files.createDirectories(target);
                else java.nio.file.Files.copy(path, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent, List<Activity> shown) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("started " + type.getName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shown.add(activity);
        return activity;
    }

    private static void shoot(Activity activity, File dir, int index) throws Exception {
        String name = index + "-" + activity.getClass().getSimpleName();
        save(activity.getWindow().getDecorView(), new File(dir, name + ".png"), activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog(); // a dialog over the screen is a window of its own
        if (dialog != null && dialog.isShowing()) save(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png"), false);
    }

    private static void save(View root, File file, boolean finishing) throws Exception {
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file + (finishing ? " (finishing)" : ""));
    }
}
