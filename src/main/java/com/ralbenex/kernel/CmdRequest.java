/*
 * Sends one command to the network layer and routes its answer back to a callback found by
 * reflection. The owning class fills a shared Cookie with a callback and request JSON, builds a
 * CmdRequest with a command, an action number, a log tag and an action name, and calls send().
 * send() hands the serialized params to the NetProcesser singleton. Either response handler copies
 * the cookie, clears the shared one, then invokes on<action>Failed or on<action>Success on the
 * callback. Parse, lookup and invocation errors are logged and swallowed, so in those cases the
 * callback is never called.
 */
package com.ralbenex.kernel;

import android.util.Log;

import com.ralbenex.network.NetProCmd;
import com.ralbenex.network.NetProcCallBack;
import com.ralbenex.network.NetProcesser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRequest {

    private int actionNumber;
    private NetProCmd.CMD cmd;
    private String tag, action;
    /**
     * The owner's own Cookie, not a copy: send() may fill its params, and both response handlers
     * clear it, which is how the owning classes learn they may send again.
     */
    private Cookie cookie;

    /**
     * tag is only used as the log tag. action is spliced into the callback method names with its
     * case kept, so action "UploadInfo" makes the handlers look for onUploadInfoSuccess and
     * onUploadInfoFailed.
     */
    public CmdRequest(NetProCmd.CMD cmd, int actionNumber, String tag, String action, Cookie cookie) {
        this.cmd = cmd;
        this.actionNumber = actionNumber;
        this.tag = tag;
        this.action = action;
        this.cookie = cookie;
    }

    // callbacks are resolved by name: "on" + action + "Success" / "on" + action + "Failed"
    public void send() throws JSONException
    {
        // Sends only when the callback and the request JSON are set (params, or json as most services
        // fill it). Otherwise it returns with nothing sent and nothing called.
        if(cookie.params == null) cookie.params = cookie.json;
        if(cookie.callback != null && cookie.params!= null)
        {
            // The request body is the params JSON as a string, while cmd and actionNumber are
            // passed separately; the anonymous handler receives the outcome.
            NetProcesser.getInstance().sendData(
                    cmd,
                    actionNumber,
                    cookie.params.toString(),
                    new NetProcCallBack() {
                        // Failure path: the error body must itself be JSON. It reaches
                        // on<action>Failed as the first argument, with the original request params
                        // as the second.
                        @Override
                        public void OnNetError(int netCmd, int netAction, String msg) {
                            // Everything below reads the callback and params from the copy taken
                            // next, because the shared cookie is cleared straight away; that lets
                            // the invoked callback start another request through the same owner.
                            Log.d(tag,action+" OnNetError: "+ msg);
                            // clone cookie
                            Cookie tmpCookie = new Cookie(cookie);
                            // reset cookie
                            cookie.clear();

                            if(tmpCookie.callback == null){
                                Log.d(tag,action+" OnNetError: cookie callback is null");
                            }
                            if(tmpCookie.callback == null){
                                Log.d(tag,action+" OnNetError: callback is null");
                                return;
                            }
                            String successFunc = "on"+action+"Success";
                            String failedFunc = "on"+action+"Failed";


                            // Lookup uses the callback's runtime class, so the method must be
                            // declared on that exact class, such as the anonymous class the caller
                            // passed in.
                            Class cls = tmpCookie.callback.getClass();
                            // parse response json
                            try {
                                // A body that is not valid JSON throws here and the catch only
                                // logs; since the cookie is already cleared, the request ends with
                                // no callback.
                                JSONObject jsonObject = new JSONObject(msg);

                                Method method = null;
                                // getDeclaredMethod matches the name and exactly two JSONObject
                                // parameters, and it sees only methods declared on that class, not
                                // inherited ones. A mismatch throws NoSuchMethodException, which
                                // is caught below.
                                method = cls.getDeclaredMethod(failedFunc, JSONObject.class, JSONObject.class);
                                if(method == null)
                                {
                                    Log.d(tag,action+" get method failed func null");
                                    return;
                                }
                                Log.d(tag,action+" get method failed func "+method.getName());
                                // Lets the call reach a method that is private or sits in a
                                // non-public class, such as an anonymous one, which would
                                // otherwise throw IllegalAccessException.
                                method.setAccessible(true);
                                method.invoke(tmpCookie.callback,jsonObject ,tmpCookie.params );

                                Log.d(tag,action+" OnNetRecv seq = ");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // 解析失败
                                Log.d(tag,action+" OnNetRecv json exception ");
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                Log.d(tag,action+" OnNetRecv: get suc function failed");
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                Log.d(tag,action+" OnNetRecv: illegal access");
                            } catch (InvocationTargetException e) {
                                // InvocationTargetException wraps an exception thrown inside the
                                // callback method itself, so callback errors are logged here
                                // instead of reaching the network layer.
                                e.printStackTrace();
                                Log.d(tag,action+" OnNetRecv: invacation target error");
                            }
                        }

                        @Override
                        public void OnNetRecv(int netCmd, int netAction, String msg) {
                            Log.d(tag,action+" OnNetRecv: "+ msg);
                            // clone cookie
                            Cookie tmpCookie = new Cookie(cookie);
                            // reset cookie
                            cookie.clear();

                            if(tmpCookie.callback == null){
                                Log.d(tag,action+" OnNetRecv: callback is null");
                                return;
                            }

                            String successFunc = "on"+action+"Success";
                            String failedFunc = "on"+action+"Failed";


                            Class cls = tmpCookie.callback.getClass();
                            // parse response json
                            try {
                                JSONObject jsonObject = new JSONObject(msg);
                                // res format to request style
                                JSONObject resJson = new JSONObject();
                                // getInt and getString throw JSONException when errCode or err is
                                // missing, so such a reply skips the callback. For example,
                                // {"errCode":0,"err":"ok","list":[...]} gives the first argument
                                // {"errCode":0,"err":"ok"}, and the whole object goes second.
                                resJson.put("errCode", jsonObject.getInt("errCode"));
                                resJson.put("err", jsonObject.getString("err"));
                                Method method = null;
                                method = cls.getDeclaredMethod(successFunc, JSONObject.class, JSONObject.class);
                                if(method == null)
                                {
                                    Log.d(tag,action+" get method success func null");
                                    return;
                                }
                                Log.d(tag,action+" get method success func "+method.getName());
                                method.setAccessible(true);
                                method.invoke(tmpCookie.callback,resJson ,jsonObject );

                                Log.d(tag,action+" OnNetRecv seq = ");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // 解析失败
                                Log.d(tag,action+" OnNetRecv json exception ");
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                Log.d(tag,action+" OnNetRecv: get suc function failed");
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                Log.d(tag,action+" OnNetRecv: illegal access");
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                                Log.d(tag,action+" OnNetRecv: invacation target error");
                            }
                        }
                    }
            );
        }
    }
}
