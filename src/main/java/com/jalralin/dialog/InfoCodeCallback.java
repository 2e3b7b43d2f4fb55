/*
 * DialogOptions subclass with no overrides that keeps the InfoCodeClickListener that created it.
 */
package com.jalralin.dialog;

final class InfoCodeCallback extends DialogFactory.DialogOptions {
    final InfoCodeClickListener parent;

    InfoCodeCallback(InfoCodeClickListener infoCodeClickListener) {
        this.parent = infoCodeClickListener;
    }
}
