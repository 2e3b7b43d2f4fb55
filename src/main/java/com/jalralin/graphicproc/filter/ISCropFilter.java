package com.jalralin.graphicproc.filter;

import com.jalralin.instashot.app.CropProperty;

/**
 * The crop of an image item: the same edges and ratio as a clip's CropProperty.
 */
public class ISCropFilter extends CropProperty {
}
