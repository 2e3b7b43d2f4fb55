package com.cc.promote.c;

/**
 * Where an ad controller shows its ad.
 */
public interface AdContainer {
}
