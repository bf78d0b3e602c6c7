/*
 * Receives a finished request's parsed JSON reply, possibly null, and its flag.
 */
package com.velnobex.tictactoe.Helper;

import org.json.JSONObject;

public interface OnTaskCompleteListener {

    public void onTaskComplete(JSONObject jsonObject, String Flag);

}
