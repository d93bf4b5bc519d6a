/*
 * Tests that a login from another device forces this one out. The test's own socket.io clients
 * join an account's room by emitting LIMIT-LOGIN, and the tests expect the app, once another sid
 * appears there, to clear its stored login and show an offline dialog that leads to the login
 * page. Each test first joins with Build.SERIAL and waits for that echo, so the app's own later
 * join can be counted, and then a client with another sid triggers the logout. Sockets opened by
 * device are closed after every test, and server state is reset before each.
 */
package lannobex.lannobex.soket;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lannobex.lannobex.Activity.ForceDialogActivity;
import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.SPCacheUtils;

import static lannobex.lannobex.AppTestSupport.assertButtonsShow;
import static lannobex.lannobex.AppTestSupport.login;
import static lannobex.lannobex.AppTestSupport.nextStarted;
import static lannobex.lannobex.AppTestSupport.resetServer;
import static lannobex.lannobex.AppTestSupport.run;
import static lannobex.lannobex.AppTestSupport.starts;
import static lannobex.lannobex.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every Robolectric device has the serial "unknown": another device is played by a socket.io client
 * of the test, sending its own sid to the account's room as the app's LoginSocket does.
 */
@RunWith(RobolectricTestRunner.class)
public class OneDeviceTest {

    /**
     * Prefix of the SPCacheUtils keys that hold the app's login; ID and NAME are appended to reach
     * the saved user id and name.
     */
    private static final String LOGIN_KEY = "http://wlkt.tinyvie.com/webapp/login?&account=&password=";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every socket opened by device, so tearDown can close them and no connection carries into the
     * next test.
     */
    private final List<Socket> devices = new ArrayList<>();

    @Before
    public void setUp() {
        resetServer();
    }

    @After
    public void tearDown() {
        for (Socket s : devices) s.close();
    }

    @Test
    public void loginOnAnotherDeviceLogsThisOneOutAndOffersTheLoginPage() throws Exception {
        // this device's login page already joined the account's room (same serial)
        List<String> room = Collections.synchronizedList(new ArrayList<>());
        // Uses the app's own serial as user 1. room collects each message heard under
        // webLimit_data1, and the first one is this client's own echo.
        Socket sameDevice = device(Build.SERIAL, 1, room);
        waitUntil("the own echo", () -> room.size() == 1);

        // A stored id and name make MainActivity start logged in, so it joins the room with its
        // own socket; that join is the second message heard.
        SPCacheUtils.putString(app, LOGIN_KEY + "ID", "1");
        SPCacheUtils.putString(app, LOGIN_KEY + "NAME", "演示学员");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("MainActivity's login socket in the room", () -> room.size() == 2);
        run(300);
        // The login holds as long as every sid heard matches this device's serial.
        assertEquals("the own device's sid keeps the login", 1, Constants.ID);

        // A different sid in user 1's room. Its messages are not collected because nothing needs
        // counting after this join.
        device("another-device", 1, null);
        waitUntil("the offline dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_socket_determine) != null);
        assertEquals(0, Constants.ID);
        assertEquals("0", SPCacheUtils.getString(app, LOGIN_KEY + "ID"));
        assertEquals("", SPCacheUtils.getString(app, LOGIN_KEY + "NAME"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号在另一台移动设备上登录，密码可能泄露建议修改",
                ((TextView) dialog.findViewById(R.id.tv_prompt)).getText().toString());
        dialog.findViewById(R.id.bt_socket_determine).performClick();
        Intent login = nextStarted();
        assertTrue(starts(login, LoginPageActivity.class));
        // Tested with a bit mask because the intent may carry other flags as well.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aSecondLoginInTheSameRunIsGuardedToo() throws Exception {
        List<String> room = Collections.synchronizedList(new ArrayList<>());
        // User 2 this time. The room count of 2 below shows that the second account's socket
        // joined user 2's room after two logins in a row.
        device(Build.SERIAL, 2, room);
        waitUntil("the own echo", () -> room.size() == 1);
        login("demo", "123456");
        login("lixue", "123456");
        // ID reaching 2 shows that the second login replaced the first before the foreign device
        // joins.
        waitUntil("the second login", () -> Constants.ID == 2);
        waitUntil("the second login's socket in the room", () -> room.size() == 2);

        // The other device now logs the second account out too.
        device("another-device", 2, null);
        waitUntil("the forced logout", () -> Constants.ID == 0);
        waitUntil("the offline dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void forceDialogActivityShowsTheSameChoice() {
        // The logged-in id is set directly, because ForceDialogActivity is built here without a
        // login. Confirming its dialog must reset the id to 0, clear the stored id and finish the
        // activity.
        Constants.ID = 1;
        ForceDialogActivity force = Robolectric.buildActivity(ForceDialogActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertButtonsShow(dialog, R.id.bt_socket_cancel, R.id.bt_socket_determine);
        dialog.findViewById(R.id.bt_socket_determine).performClick();
        assertEquals(0, Constants.ID);
        assertEquals("0", SPCacheUtils.getString(app, LOGIN_KEY + "ID"));
        assertTrue(starts(nextStarted(), LoginPageActivity.class));
        assertTrue(force.isFinishing());
    }

    /** A device that logs in as userId: LIMIT-LOGIN to the account's room, as LoginSocket sends it. */
    private Socket device(String sid, int userId, List<String> heard) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives each call its own connection, so two devices in one test are separate
        // clients.
        options.forceNew = true;
        Socket socket = IO.socket("https://app.example:3000", options);
        devices.add(socket);
        // Room key is webLimit_data plus the user id, so the listener hears only messages sent
        // under this user's key.
        String roomKey = "webLimit_data" + userId;
        // Registered before connect, so the echo of this client's own emit is not missed.
        if (heard != null) socket.on(roomKey, args -> heard.add(String.valueOf(args[0])));
        socket.on(Socket.EVENT_CONNECT, args -> {
            try {
                socket.emit("LIMIT-LOGIN", new JSONObject().put("sid", sid).put("clientid", String.valueOf(userId))
                        .put("roomKey", roomKey).put("lastSystemTime", ""));
            } catch (Exception e) {
                // JSONObject.put throws a checked exception, which the listener cannot throw, so
                // it is rethrown unchecked.
                throw new AssertionError(e);
            }
        });
        socket.connect();
        return socket;
    }
}
