package com.jalralin.graphicproc.filter;

import jp.co.cyberagent.android.gpuimage.a.c_2;

/**
 * The GPU filter of an image item: the same setting as a clip's filter property.
 */
public class ISGPUFilter extends c_2 {
}
