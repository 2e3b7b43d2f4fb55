package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network type the SDK's ad cache lists (the library's own
 * short name; its real name is not known). No members are called.
 */
public class ac {
}
