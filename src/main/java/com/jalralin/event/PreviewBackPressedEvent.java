package com.jalralin.event;

/**
 * Back was pressed while the gallery preview is open; the preview closes itself.
 */
public class PreviewBackPressedEvent {
}
