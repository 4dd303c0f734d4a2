/*
 * Renders composited video frames with OpenGL ES 2 into a Surface supplied by the caller, through
 * an EGL window surface on a recordable config. Construction loads the overlay bitmaps and sets up
 * EGL. After the caller makes the context current, createRender builds a SurfaceTexture whose
 * Surface (getSurface) receives source frames. Each cycle waits in awaitNewImage for
 * onFrameAvailable. drawImage then draws the frame, the user photos placed from MANAGER_DATA face
 * data, the static and numbered effect layers and, when not purchased, a license badge;
 * setPresentationTime and swapBuffers then hand the frame on. The frame counter index ties each
 * cycle to the effect files and face data entries.
 */
package brarevo.videomaker.intro.outro.easy.template.PHOTO.templates.muxer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.Matrix;
import android.view.Surface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.PHOTO.addface.FaceData;
import brarevo.videomaker.intro.outro.easy.template.templates.render.Drawable3d;
import brarevo.videomaker.intro.outro.easy.template.templates.render.GlUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.render.Sprite3d;
import brarevo.videomaker.intro.outro.easy.template.templates.render.Texture2dProgram;
import brarevo.videomaker.intro.outro.easy.template.templates.render.TextureRenderer;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppConst;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.ReadInfor;

public class CodecInputSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Attribute key that asks eglChooseConfig in eglSetup for a recordable config.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    public Surface mSurface;
    private Surface mDrawSurface;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Lock guarding mFrameAvailable, which onFrameAvailable sets and awaitNewImage clears; only
     * one pending frame is allowed at a time.
     */
    private final Object mFrameSyncObject = new Object();
    private boolean mFrameAvailable;
    private TextureRenderer mTextureRender;
    private ByteBuffer mPixelBuf;
    ArrayList<FaceData> data;
    /**
     * Frame counter that starts at 1, so the first frame reads effect file d1 and face data entry
     * 0. drawImage increments it after every frame, even when an overlay throws.
     */
    int index = 1;
    Texture2dProgram mLogoProgram;
    Sprite3d mLogoRect;
    int size_image_x, size_image_y;
    private float[] mDisplayProjectionMatrix1 = new float[16];
    RequestOptions requestOptions;
    int blur = 0;
    int dis = 1;
    Bitmap bitmap;
    /**
     * Centered projection shared by the static and effect layers; updateBitmapEffect rebuilds it
     * on every frame.
     */
    private float[] mDisplayProjectionMatrix = new float[16];
    Sprite3d mLogoRectLisene;
    Bitmap bitmapLisence;
    private float[] mDisplayProjectionMatrixLisene = new float[16];
    Texture2dProgram mLogoProgramLisene;
    int logoTextureIdLisene;
    int logoTextureId;
    boolean tren = true;
    Bitmap bitmapStatic;
    Sprite3d mLogoRectStatic;
    Texture2dProgram mLogoProgramStatic;
    int logoTextureIdStatic;
    Activity activity;
    int logoTextureIdItem;
    Texture2dProgram mLogoProgramItem;
    Sprite3d mLogoRectItem;

    /**
     * Loads the license badge from assets with Glide's memory and disk caches bypassed. When
     * infor.txt of the current effect declares a static image, that image is loaded too. Each
     * get() blocks until decoding finishes. Any exception is swallowed, so a bitmap that failed to
     * load stays null, and a null static bitmap makes the static layer skip. The null check on
     * surface runs first, so nothing is loaded when there is no surface.
     */
    public CodecInputSurface(Activity activity, Surface surface) {
        if (surface == null) throw new NullPointerException();
        try {
            // This local shadows the field requestOptions, which setLogoSprite later fills with
            // default options for the per-frame effect loads.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.skipMemoryCache(true);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            bitmapLisence = Glide.with(activity).asBitmap().apply(requestOptions).load(Uri.parse("file:///android_asset/image_ex/icon_lisence.png")).submit().get();
            if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt")) {
                bitmapStatic = Glide.with(activity).asBitmap().load(AppUtil.getPath_source_effect_static_image(MANAGER_DATA.name_effect)).submit().get();
            }

        } catch (Exception e) {
        }
        this.activity = activity;
        this.mSurface = surface;
        // EGL is set up here but not made current. makeCurrent must run on the rendering thread
        // before createRender or any draw, since those issue GL calls.
        eglSetup();
    }

    /**
     * Creates the renderer, a SurfaceTexture bound to the renderer's texture and a Surface over it
     * that producers write into. Registering this object as the listener links new frames to
     * awaitNewImage. It then builds the overlay sprites, so it needs the EGL context current and
     * the video size in MANAGER_DATA already set.
     */
    public void createRender() {
        mTextureRender = new TextureRenderer();
        mTextureRender.surfaceCreated();
        mSurfaceTexture = new SurfaceTexture(mTextureRender.getTextureId());
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mDrawSurface = new Surface(mSurfaceTexture);
        setLogoSprite();
    }

    private void eglSetup() {
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        // Requests 8 bits per RGBA channel, ES 2 rendering and the recordable flag; only the first
        // matching config is kept.
        int[] attribList = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, configs.length,
                numConfigs, 0);
        checkEglError("eglCreateContext RGB888+recordable ES2");
        // Asks for context version 2 with no shared context, matching the ES 2 config above.
        int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                attrib_list, 0);
        checkEglError("eglCreateContext");
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        // The window surface targets mSurface, so swapBuffers delivers each rendered frame to the
        // caller's Surface.
        mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, configs[0], mSurface,
                surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");

    }


    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public void changeFragmentShader(String fragmentShader) {
        mTextureRender.changeFragmentShader(fragmentShader);
    }

    /**
     * Blocks up to 5 s for onFrameAvailable, then clears the flag under the lock and latches the
     * newest frame into the renderer's texture with updateTexImage. A wait that ends without the
     * flag set throws. An interrupt also throws, wrapped in RuntimeException. updateTexImage must
     * run on the thread that has the EGL context current.
     */
    public void awaitNewImage() {
        final int TIMEOUT_MS = 5000;
        synchronized (mFrameSyncObject) {
            while (!mFrameAvailable) {
                try {
                    mFrameSyncObject.wait(TIMEOUT_MS);
                    if (!mFrameAvailable) {
                        // TODO: if "spurious wakeup", continue while loop
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            // The flag is cleared before the lock is released, so the next onFrameAvailable does
            // not find it still set and throw.
            mFrameAvailable = false;
        }
        mTextureRender.checkGlError("before updateTexImage");
        mSurfaceTexture.updateTexImage();
    }

    /**
     * Draws the latched frame, then overlays on top in order: the user photos for face data entry
     * index - 1, the static and numbered effect layers, and the license badge when
     * AppConst.STATUS_PURCHASE is false. Any exception in the overlays is swallowed, so the frame
     * keeps whatever was drawn before the failure.
     */
    public void drawImage() {
        mTextureRender.drawFrame(mSurfaceTexture);
        try {
            updateBitmapImage(index - 1);
            updateBitmapEffect(index);
            if (!AppConst.STATUS_PURCHASE)
                drawLinsecne(index);
        } catch (Exception e) {

        }
        index++;
    }

    /**
     * For each photo slot j, reads the slot's image ratios for entry j + 1 from infor.txt and
     * takes the slot's face data at index_image. It then draws the slot's photo at that position,
     * rotation and scale. A slot with no entry for index_image is skipped for this frame.
     */
    public void updateBitmapImage(int index_image) {
        int size_Y = MANAGER_DATA.video_size_Y;
        int size_X = MANAGER_DATA.video_size_X;
        for (int j = 0; j < MANAGER_DATA.arrayObject.size(); j++) {
            size_image_x = ReadInfor.readRatioImageX(j + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
            size_image_y = ReadInfor.readRatioImageY(j + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
            data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(j);
            if (index_image > data.size() - 1) continue;
            FaceData matrix = data.get(index_image);
            float x = matrix.pos_x;
            float y = matrix.pos_y;
            float r = matrix.rotate;
            float size = matrix.size;
            // A new sprite is built for each slot on each frame, sized by the ratios read above.
            Sprite3d sprite3d = new Sprite3d(new Drawable3d(size_image_x, size_image_y));
            // All slots share one texture, so each photo is uploaded right before its own sprite
            // is drawn.
            if (MANAGER_DATA.list_bitmap_photo_link.get(j) != null) {
                Bitmap data = MANAGER_DATA.list_bitmap_photo_link.get(j);
                // With value 100 the alpha is 100 * 255 / 100 = 255, so this gives an opaque
                // ARGB_8888 copy.
                data = makeTransparent(data, 100);
                mLogoProgramItem.setBitmap(data, logoTextureIdItem);
            }
            sprite3d.setTextureId(logoTextureIdItem);

            float[] mDisplayProjectionMatrix1 = new float[16];
            // Pixel-space projection with the origin at the top left and y growing downward, so
            // pos_x and pos_y are in video pixels.
            Matrix.orthoM(mDisplayProjectionMatrix1, 0,
                    0, size_X, size_Y, 0,
                    -1, 1);
            // size is a percentage: 50 draws the slot at half its base size; r is the rotation
            // about z.
            sprite3d.transform(
                    new Sprite3d.Transformer()
                            .translate(x, y, 0)
                            .rotateAroundZ(r)
                            .scale(1F * size / 100, 1F * size / 100, 1)
                            .build()
            );

            sprite3d.draw(mLogoProgramItem, mDisplayProjectionMatrix1, GlUtil.IDENTITY_MATRIX);



        }
    }

    /**
     * Draws the static image if it was loaded, then the numbered effect image data/d<index>.png,
     * or .jpg when no png exists, over the whole frame. The file is chosen by the field index,
     * which drawImage passes as the argument. If neither file exists, the method returns before
     * drawing the effect layer. If loading fails, the bitmap from the previous frame is uploaded
     * again.
     */
    public void updateBitmapEffect(int index_image) {
        int size_Y = MANAGER_DATA.video_size_Y;
        int size_X = MANAGER_DATA.video_size_X;
        // Half-width and half-height bounds of a centered projection. For 1280x720, hw = 640 and
        // hh = 640 / 1.777... = 360. The integer division runs first, so an odd width of 721 gives
        // hw = 360.
        float hw = (float) (size_X / 2);
        float hh = hw / (((float) size_X) / size_Y);
        Matrix.orthoM(mDisplayProjectionMatrix, 0, -hw, hw, -hh, hh, -1, 1);
        // Rotates the projection 180 degrees about z and shifts it by one unit; this acts together
        // with the sprites' negative x scale set in setLogoSprite.
        Matrix.rotateM(mDisplayProjectionMatrix, 0, 180, 0, 0, 1);
        Matrix.translateM(mDisplayProjectionMatrix, 0, -1, 0, 0);
        if (bitmapStatic != null)
            mLogoRectStatic.draw(mLogoProgramStatic, mDisplayProjectionMatrix, GlUtil.IDENTITY_MATRIX);
        if (!Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".png") &&
                !Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".jpg"))
            return;
        try {
            // The png takes precedence when both files exist. The load is sized to the video
            // dimensions and uses the default options set in setLogoSprite.
            if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".png"))
                bitmap = Glide.with(activity).asBitmap().apply(requestOptions).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".png").submit(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y).get();
            else
                bitmap = Glide.with(activity).asBitmap().apply(requestOptions).load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".jpg").submit(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y).get();

        } catch (Exception e) {

        }
        mLogoProgram.setBitmap(bitmap, logoTextureId);
        mLogoRect.draw(mLogoProgram, mDisplayProjectionMatrix, GlUtil.IDENTITY_MATRIX);
    }

    /**
     * Returns a new ARGB_8888 copy of src drawn with alpha (int) value * 255 / 100; for example,
     * 75 gives 191. src itself is not modified.
     */
    public Bitmap makeTransparent(Bitmap src, float value) {
        Bitmap transBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        final Paint paint = new Paint();
        paint.setAlpha((int) value * 255 / 100);
        canvas.drawBitmap(src, 0, 0, paint);
        return transBitmap;
    }

    /**
     * Builds the overlay sprites, programs and texture objects: the full-frame effect sprite, the
     * license badge sprite, the shared photo-slot program and, when infor.txt declares a static
     * image, a full-frame static sprite. It must run with the EGL context current, and
     * bitmapLisence must already be loaded because it is converted here.
     */
    private void setLogoSprite() {
        int size_Y = MANAGER_DATA.video_size_Y;
        int size_X = MANAGER_DATA.video_size_X;
        requestOptions = new RequestOptions();
        mLogoRect = new Sprite3d(new Drawable3d(size_X, size_Y));
        mLogoProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        logoTextureId = mLogoProgram.createTextureObject();
        mLogoRect.setTextureId(logoTextureId);
        // Scaled by 1.005 so the layer slightly overfills the frame, with x negated.
        mLogoRect.transform(
                new Sprite3d.Transformer()
                        .translate(0, 0, 0)
                        .scale(-1.005f, 1.005f, 1)
                        .build()
        );
        // Despite its name, max is the smaller video dimension. The badge is a square of max /
        // 3.5; for a 1280x720 video, 720 / 3.5 gives 205.
        int max = size_Y >= size_X ? size_X : size_Y;
        mLogoRectLisene = new Sprite3d(new Drawable3d((int) (max / 3.5), (int) (max / 3.5)));
        mLogoProgramLisene = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        logoTextureIdLisene = mLogoProgramLisene.createTextureObject();
        mLogoRectLisene.setTextureId(logoTextureIdLisene);
        Matrix.rotateM(mDisplayProjectionMatrix, 0, 180, 0, 0, 1);
        Matrix.translateM(mDisplayProjectionMatrix, 0, -1, 0, 0);
        // The badge is uploaded only once, here, at alpha 75 * 255 / 100 = 191.
        Bitmap bitmap_ = makeTransparent(bitmapLisence, 75);
        mLogoProgramLisene.setBitmap(bitmap_, logoTextureIdLisene);

        mLogoProgramItem = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        logoTextureIdItem = mLogoProgramItem.createTextureObject();

        // The static image texture is uploaded only once; updateBitmapEffect then redraws it on
        // every frame.
        if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt")) {
            mLogoRectStatic = new Sprite3d(new Drawable3d(size_X, size_Y));
            mLogoProgramStatic = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
            logoTextureIdStatic = mLogoProgram.createTextureObject();
            mLogoRectStatic.setTextureId(logoTextureIdStatic);
            mLogoRectStatic.transform(
                    new Sprite3d.Transformer()
                            .translate(0, 0, 0)
                            .scale(-1.005f, 1.005f, 1)
                            .build()
            );

            if (bitmapStatic != null)
                mLogoProgramStatic.setBitmap(bitmapStatic, logoTextureIdStatic);
        }

    }

    /**
     * Draws the license badge in pixel space with the origin at the top left. The model matrix is
     * reset first so the translation does not build up across frames. The badge sits at x = 15% of
     * the smaller dimension and y = the full height, which is (108, 720) for 1280x720.
     */
    public void drawLinsecne(int d) {
        int size_Y = MANAGER_DATA.video_size_Y;
        int size_X = MANAGER_DATA.video_size_X;
        Matrix.orthoM(mDisplayProjectionMatrixLisene, 0,
                0, size_X, size_Y, 0,
                -1, 1);
        mLogoRectLisene.resetModelViewMatrix();

        int max = size_Y >= size_X ? size_X : size_Y;

        mLogoRectLisene.transform(
                new Sprite3d.Transformer()
                        .translate((int) (max * 0.15), (int) (1f * size_Y), 0)
                        .scale(1, 1, 1)
                        .build()
        );

        mLogoRectLisene.draw(mLogoProgramLisene, mDisplayProjectionMatrixLisene, GlUtil.IDENTITY_MATRIX);
    }

    /**
     * Runs when a frame is queued into the SurfaceTexture; it sets the flag and wakes
     * awaitNewImage. A second frame that arrives before awaitNewImage has consumed the first
     * throws, because the earlier frame would otherwise be lost.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (mFrameSyncObject) {
            if (mFrameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    /**
     * The Surface over the SurfaceTexture from createRender; frames written to it reach
     * awaitNewImage. It is null before createRender runs.
     */
    public Surface getSurface() {
        return mDrawSurface;
    }

    /**
     * Unbinds the context before destroying the surface and context, then terminates the display
     * and releases the caller's Surface and the decoder's SurfaceTexture with its Surface.
     * Resetting the handles makes a later call skip the EGL block.
     */
    public void release() {
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mEGLDisplay);
        }

        if (mDrawSurface != null) mDrawSurface.release();
        if (mSurfaceTexture != null) mSurfaceTexture.release();
        mSurface.release();
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        mSurface = null;
    }

    /**
     * Binds the context and window surface to the calling thread; every GL call in this class
     * needs this first.
     */
    public void makeCurrent() {
        EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
        checkEglError("eglMakeCurrent");
    }


    /**
     * Submits the drawn frame to mSurface. Call setPresentationTime before this so the frame
     * carries that timestamp.
     */
    public boolean swapBuffers() {
        boolean result = EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
        checkEglError("eglSwapBuffers");
        return result;
    }


    /**
     * nsecs is the frame's timestamp in nanoseconds, attached to the next swapBuffers.
     */
    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, nsecs);
        checkEglError("eglPresentationTimeANDROID");
    }

    /**
     * Throws on any pending EGL error, naming the step and giving the code in hex; eglGetError
     * also clears the error.
     */
    private void checkEglError(String msg) {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }


}
