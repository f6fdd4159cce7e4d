/*
 * Sends a user registration request under CMD.REGIST with action code 1 through CmdRequest, so the
 * callback class needs onRegisterSuccess and onRegisterFailed, each taking two JSONObjects.
 */
package com.ralbenex.kernel;

import com.ralbenex.network.NetProCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegister {
    public enum UserRegisterOperation {
        CREATE_USER("create",1),;
        private int code;
        private String name;
        private UserRegisterOperation(String name, int code)
        {
            this.name = name;
            this.code = code;
        }

        public int getCode() { return code; }
    }

    Cookie<UserRegisterCallBack> mCookie = new Cookie<>();


    public void creatNewUser(JSONObject jsonObj, UserRegisterCallBack uCallBack) throws JSONException
    {
        // A call made while mCookie still holds a callback is dropped without sending or calling
        // back.
        if(mCookie.callback != null)
        {
            return;
        }

        mCookie.callback = uCallBack;
        mCookie.params = jsonObj;
        new CmdRequest(
                NetProCmd.CMD.REGIST,
                UserRegisterOperation.CREATE_USER.getCode(),
                "register",
                "Register",
                mCookie).send();
    }

}
