package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * The GPUImage filter of this build: a program drawn over a quad, whose vertex shader places the
 * quad through a uMVPMatrix uniform. On its own it draws its input unchanged.
 * <p>
 * Fields: d program, e position attribute, f input texture uniform, h texture coordinate
 * attribute, i/j output width/height, k_3 initialized. Methods: h() init, d() onInit,
 * f() onInitialized, e() destroy, a(int,int) output size, a(int,FloatBuffer,FloatBuffer) draw,
 * j() before the draw call, k() tasks queued for the GL thread, o() the program.
 */
public class y {
    static final String MVP_VERTEX_SHADER = "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    private final float[] mvpMatrix = new float[16];
    private int mvpMatrixLocation;
    protected int d;
    protected int e;
    protected int f;
    protected int h;
    protected int i;
    protected int j;
    protected boolean k_3;

    public y() {
        this(MVP_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public y(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    /**
     * Builds the program on the GL thread. A shader that is missing or fails to build leaves the
     * filter uninitialized, and an uninitialized filter draws nothing.
     */
    public final void h() {
        d();
        k_3 = d != 0;
        f();
    }

    public void d() {
        d = loadProgram(vertexShader, fragmentShader);
        e = GLES20.glGetAttribLocation(d, "position");
        f = GLES20.glGetUniformLocation(d, "inputImageTexture");
        h = GLES20.glGetAttribLocation(d, "inputTextureCoordinate");
        mvpMatrixLocation = GLES20.glGetUniformLocation(d, "uMVPMatrix");
    }

    public void f() {
    }

    public void e() {
        k_3 = false;
        if (d != 0) {
            GLES20.glDeleteProgram(d);
        }
    }

    public void a(int width, int height) {
        i = width;
        j = height;
    }

    /**
     * The matrix that places the quad; identity until set.
     */
    public void a(float[] mvp) {
        System.arraycopy(mvp, 0, mvpMatrix, 0, 16);
    }

    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(d);
        k();
        if (!k_3) {
            return;
        }
        ((Buffer) cubeBuffer).position(0);
        GLES20.glVertexAttribPointer(e, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(e);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(h, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(h);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(f, 0);
        }
        j();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(e);
        GLES20.glDisableVertexAttribArray(h);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Runs right before the draw call, with the program in use: uploads the matrix.
     */
    protected void j() {
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
    }

    protected final void k() {
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run();
            }
        }
    }

    /**
     * Queues work for the GL thread; it runs at the start of the next draw.
     */
    protected final void a(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
        }
    }

    protected final void a(final int location, final float value) {
        a(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    public final int o() {
        return d;
    }

    private static int loadProgram(String vertexSource, String fragmentSource) {
        if (vertexSource == null || fragmentSource == null) {
            return 0;
        }
        int vertexShaderId = OpenGlUtils.compileShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShaderId == 0) {
            return 0;
        }
        int fragmentShaderId = OpenGlUtils.compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShaderId == 0) {
            GLES20.glDeleteShader(vertexShaderId);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShaderId);
        GLES20.glAttachShader(program, fragmentShaderId);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
