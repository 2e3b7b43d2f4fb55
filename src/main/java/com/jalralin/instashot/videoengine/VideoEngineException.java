/*
 * Carries an integer error code and an optional text, and folds both into the exception message.
 * For example, code 3 with the text bad gives the message Error occurred: 3 /errMsg:bad.
 */
package com.jalralin.instashot.videoengine;

public final class VideoEngineException extends Exception {
  private int errorCode;
  private String errorMessage = "";

  public VideoEngineException(int i) {
    super("Error occurred: " + i);
    this.errorCode = i;
  }

  public VideoEngineException(int i, String str) {
    super("Error occurred: " + i + " /errMsg:" + str);
    this.errorCode = i;
    this.errorMessage = str;
  }

  public final int getErrorCode() {
    return this.errorCode;
  }

  public final String getErrorMessage() {
    return this.errorMessage;
  }
}
