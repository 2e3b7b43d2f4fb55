/*
 * Owns one OpenGL texture, the SurfaceTexture bound to it, and the Surface that wraps that
 * SurfaceTexture, so frames written to the Surface arrive on the texture. The constructor builds
 * all three, releaseSurface tears them down and createSurface rebuilds them. The GLES20 calls need
 * a current GL context on the calling thread.
 */
package com.jalralin.instashot.videoengine;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

@TargetApi(14)
public final class ClipSurface {
  private SurfaceTexture surfaceTexture;
  private Surface surface;
  private int textureId = -1;

  public ClipSurface() {
    createSurface();
  }

  public final void createSurface() {
    Log.i("ClipSurface", "SurfaceSetup");
    releaseSurface();
    // releaseSurface has just reset textureId to -1, so this branch always runs and a fresh
    // texture name is generated.
    if (this.textureId == -1) {
      int[] textures = {0};
      GLES20.glGenTextures(1, textures, 0);
      this.textureId = textures[0];
    }
    this.surfaceTexture = new SurfaceTexture(this.textureId);
    this.surface = new Surface(this.surfaceTexture);
  }

  public final Surface getSurface() {
    return this.surface;
  }

  public final SurfaceTexture getSurfaceTexture() {
    return this.surfaceTexture;
  }

  public final int getTextureId() {
    return this.textureId;
  }

  /**
   * Needs a live SurfaceTexture. After releaseSurface the field is null, and this call then throws
   * NullPointerException.
   */
  public final void setFrameListener(SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
    this.surfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);
  }

  public final void releaseSurface() {
    Log.i("ClipSurface", "mSurface && mSurTexture release!");
    if (this.surface != null) {
      this.surface.release();
      this.surface = null;
    }
    if (this.surfaceTexture != null) {
      // Detaches the listener before release so no frame callback arrives for a texture that is
      // being torn down.
      this.surfaceTexture.setOnFrameAvailableListener(null);
      this.surfaceTexture.release();
      this.surfaceTexture = null;
    }
    if (this.textureId != -1) {
      GLES20.glDeleteTextures(1, new int[] {this.textureId}, 0);
    }
    this.textureId = -1;
  }
}
