package com.jalralin.model;

/**
 * A tap on the video view.
 */
public class VideoClickEvent {
}
