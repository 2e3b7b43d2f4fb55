package com.cc.promote;

/**
 * An ad held by a controller: stopped, then destroyed when the controller is released.
 */
public interface AdLifecycle {
    void stop();

    void destroy();
}
