/*
 * Declares the contract for a service bridge: getters for its name, action, key, description and
 * service class, binding to a Messenger with a Handler and unbinding, starting and stopping a
 * task, and several ways to post, queue, deliver, send, reply to and notify messages. It declares
 * methods only and has no behaviour of its own.
 */
package com.jalralin.instashot.service;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

public interface ServiceMessenger
{
    String getName();

    String getAction();

    String getKey();

    String getDescription();

    Class getServiceClass();

    void bindMessenger(Messenger paramMessenger, Handler paramHandler);

    void unbind();

    void postMessage(Message paramMessage);

    void clearQueue();

    void startTask();

    void stopTask();

    void queueMessage(Message paramMessage);

    void deliverMessage(Message paramMessage);

    void sendMessage(Message paramMessage);

    void replyMessage(Message paramMessage);

    void notifyMessage(Message paramMessage);
}
