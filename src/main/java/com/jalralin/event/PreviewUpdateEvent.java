package com.jalralin.event;

/**
 * The clip for the gallery preview was loaded; the preview shows it.
 */
public class PreviewUpdateEvent {
}
