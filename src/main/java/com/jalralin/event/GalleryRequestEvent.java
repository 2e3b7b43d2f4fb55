package com.jalralin.event;

/**
 * Asks the gallery for media; it takes no data.
 */
public class GalleryRequestEvent {
}
