package com.ralbenex.network;

/**
 * Receives the outcome of one NetProcesser.sendData call: exactly one of the two methods runs, on a background
 * thread. Both get the command index, the action number and the reply body (JSON text).
 */
public interface NetProcCallBack {

    /** The server answered the request: body is its JSON reply, with errCode and err. */
    void OnNetRecv(int cmd, int action, String body);

    /** The request failed (no server, no connection, or an error reply): body is a JSON object with errCode and err. */
    void OnNetError(int cmd, int action, String body);
}
