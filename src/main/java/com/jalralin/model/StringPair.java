/*
 * Plain pair of title and url strings, both null until they are assigned.
 */
package com.jalralin.model;

public final class StringPair {
    public String title;
    public String url;
}
