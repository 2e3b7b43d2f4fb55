/*
 * Declares no members; it serves only as a type that classes can implement.
 */
package com.jalralin.graphicproc.graphicsitems;

public interface ItemMarker {
}
