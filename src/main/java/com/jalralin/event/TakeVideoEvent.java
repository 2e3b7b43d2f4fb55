package com.jalralin.event;

/**
 * The gallery's camera button was tapped: the gallery starts the camera.
 */
public class TakeVideoEvent {
}
