package com.fentalix.sdk;

interface AdStateController {
    void execute();
}
