/*
 * Keeps one socket.io connection per login session and uses it to detect when the same account
 * signs in on another device. Once the socket connects, it emits a LIMIT-LOGIN event with the
 * session id, current user id, a per-user room key and the last system time, then listens on that
 * room key. When a message on the room carries a different sid but the same clientid as the
 * current user, it wipes the cached login, notifies pages through EventBus, broadcasts a
 * force-offline intent and closes the socket. connect can be called again for a new session, while
 * CloseSocket only disconnects the current socket.
 */
package lannobex.lannobex.soket;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.MyAppliction;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.SPCacheUtils;

public class LoginSocket {
    /**
     * Replaced on every connect call; CloseSocket and the listeners act on whichever socket is
     * current.
     */
    private Socket aSocket;

    public LoginSocket() {}

    public void CloseSocket(){
        if(aSocket!=null){
            aSocket.disconnect();
        }
    }
    public void connect(final String sid, final String clientId, final String lastSystemTime) {
        // An earlier socket is closed only when it reports connected, just before the field is
        // overwritten.
        if(aSocket!=null&&aSocket.connected()){
            aSocket.close();
        }
        try{
            IO.Options options = new IO.Options();
            options.forceNew = true;//每个 LoginSocket 用自己的连接（同一地址默认共用一个已连上的 Socket，connect 不再回调）
            aSocket = IO.socket("https://app.example:3000", options);
            aSocket.on("connect",new Emitter.Listener(){
                @Override
                public void call(Object... args){
                    // the logged-in user id is taken from Constants, not from the clientId argument
                    final String userId=String.valueOf(Constants.ID);
                    // Example: with Constants.ID equal to 42 the key is "webLimit_data42", so
                    // every device logged in as that user hears the same channel.
                    String roomKey="webLimit_data"+userId;
                    Log.e("TAG", "sid="+sid+"   userId="+userId+"   roomKey="+roomKey+"  lastSystemTime=="+lastSystemTime);
                    JSONObject putParams=new JSONObject();
                    try{
                        // The string concatenation turns a null sid into the text "null" instead
                        // of dropping the key.
                        putParams.put("sid",""+sid);
                        putParams.put("clientid",userId);
                        putParams.put("roomKey",roomKey);
                        putParams.put("lastSystemTime",lastSystemTime);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    aSocket.emit("LIMIT-LOGIN",putParams);
                    aSocket.on(""+roomKey,new Emitter.Listener(){
                        @Override
                        public void call(Object... args) {
                            if(args.length>0){
                                // The payload is cast to String and parsed as JSON; a missing
                                // "sid" or "clientid" makes getString throw, which is caught below
                                // and ignores the message.
                                String d=(String)args[0];
                                Log.e("TAG", "是否有人登录=="+d);
                                try {
                                    JSONObject jsonObject=new JSONObject(d);
                                    String sidback=jsonObject.getString("sid");
                                    String userIdBack=jsonObject.getString("clientid");
                                    Log.e("TAG", "call: sid="+sid+"  sidback="+sidback+"   userId="+userId+"  userIdBack="+userIdBack );
                                    // Worked case: this session's sid "a" and an incoming sid "b"
                                    // with the current user's clientid forces this device offline,
                                    // while an incoming sid "a" is this device's own login and is
                                    // ignored.
                                    if(!TextUtils.equals(sid,sidback)){
                                       // Compares against Constants.ID at message time, not the
                                       // userId captured when the connection opened.
                                       if(TextUtils.equals(""+ Constants.ID,userIdBack)){
                                           Constants.ID=0;
                                           SPCacheUtils.putString(MyAppliction.getApplication(), "http://wlkt.tinyvie.com/webapp/login?&account=&password=ID", String.valueOf(0));//把值 = 0
                                           SPCacheUtils.putString(MyAppliction.getApplication(), "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAME","");//清空用户名
                                           SPCacheUtils.putString(MyAppliction.getApplication(),"http://wlkt.tinyvie.com/webapp/login?&account=&password=NAMEIMG","");//清空用户头像
                                           EventBus.getDefault().post(new MessageEvent("https://app.example/webapp/login?","ThreeLogin"));//告诉三页面登录失效
                                           Intent intent = new Intent("com.example.kaoyandang.FORCE_OFFLINE");
                                           MyAppliction.getApplication().sendBroadcast(intent);	// 发送一个广播通知系统强制下线
                                           // Closing the socket stops further room messages, so
                                           // the force-offline steps run once per connection.
                                           aSocket.close();
                                       }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    });
                }
            });
            // All listeners are attached before connecting, so the connect event cannot fire
            // before its handler exists.
            aSocket.connect();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
