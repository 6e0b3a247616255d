/*
 * Callback contract for handling an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app543198.message;

import android.os.Message;

import com.cyvotia.app543198.activity.BaseActivity;

public interface IMessageHandler {
    void handleMessage(BaseActivity activity, Message msg);
}
