/*
 * Renders each output video frame with OpenGL ES 2.0 into an encoder input Surface, layering
 * overlays over a source frame. The constructor builds an EGL display, context and window surface
 * around the given Surface. Once makeCurrent has run, createRender makes the external texture that
 * a SurfaceTexture feeds, plus the overlay programs and textures. For each frame, awaitNewImage
 * waits for onFrameAvailable and latches the frame written to getSurface(); drawImage then draws
 * it with photo items, static and per-frame effect images and text, and setPresentationTime and
 * swapBuffers stamp and publish it. Layout and assets come from the shared MANAGER_DATA state and
 * files in the effect folder.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.muxer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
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

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import brarevo.videomaker.intro.outro.easy.template.lib.AppUtil;
import brarevo.videomaker.intro.outro.easy.template.lib.Util;
import brarevo.videomaker.intro.outro.easy.template.templates.FaceData;
import brarevo.videomaker.intro.outro.easy.template.templates.MANAGER_DATA;
import brarevo.videomaker.intro.outro.easy.template.templates.ReadInfor;
import brarevo.videomaker.intro.outro.easy.template.templates.render.Drawable3d;
import brarevo.videomaker.intro.outro.easy.template.templates.render.GlUtil;
import brarevo.videomaker.intro.outro.easy.template.templates.render.Sprite3d;
import brarevo.videomaker.intro.outro.easy.template.templates.render.Texture2dProgram;
import brarevo.videomaker.intro.outro.easy.template.templates.render.TextureRenderer;

public class CodecInputSurface implements SurfaceTexture.OnFrameAvailableListener {
    Texture2dProgram mLogoProgramItem;
    Sprite3d mLogoRectItem;
    /**
     * This one texture is shared by every photo item, so updateBitmapImage re-uploads into it
     * before each item is drawn.
     */
    int logoTextureIdItem;
    Bitmap bitmapStatic;
    Sprite3d mLogoRectStatic;
    Texture2dProgram mLogoProgramStatic;
    int logoTextureIdStatic;
    Activity activity;
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    public Surface mSurface;
    /**
     * This EGL attribute asks for a config whose surfaces can feed a video encoder; it goes into
     * eglSetup's attribute list.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private SurfaceTexture mSurfaceTexture;
    RequestOptions requestOptions;
    private TextureRenderer mTextureRender;
    private Surface mDrawSurface;
    /**
     * Set by onFrameAvailable and cleared by awaitNewImage, both times while holding
     * mFrameSyncObject.
     */
    private boolean mFrameAvailable;
    Texture2dProgram mLogoProgram;
    Sprite3d mLogoRect;
    int logoTextureId;
    private ByteBuffer mPixelBuf;
    private final Object mFrameSyncObject = new Object();
    /**
     * Frame counter that starts at 1. drawImage uses index - 1 for the zero-based item and text
     * lists and index itself for the one-based d<N> effect files, then advances it.
     */
    int index = 1;

    ArrayList<FaceData> data;
    Bitmap bitmap;

    /**
     * Base sprite size of the current photo item, read from infor.txt for each item on every
     * frame.
     */
    int size_image_x;
    int size_image_y;


    int W_SIZE_TEXT_DEFAUL = 0;

    /**
     * Creates GL textures and programs, so the EGL context must be current on this thread.
     * mDrawSurface, returned by getSurface, is where frames must be written for awaitNewImage to
     * see them.
     */
    public void createRender() {
        mTextureRender = new TextureRenderer();
        mTextureRender.surfaceCreated();
        mSurfaceTexture = new SurfaceTexture(mTextureRender.getTextureId());
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mDrawSurface = new Surface(mSurfaceTexture);
        setLogoSprite();
    }

    private float[] mDisplayProjectionMatrix1 = new float[16];

    /**
     * A null surface is rejected before any EGL work. The optional static image is decoded
     * synchronously through Glide; any failure there is ignored and leaves bitmapStatic null, so
     * that layer is not drawn.
     */
    public CodecInputSurface(Activity activity, Surface surface) {
        if (surface == null) {
            throw new NullPointerException();
        }

        try {
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);

            if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt")) {
                bitmapStatic = Glide.with(activity).asBitmap().load(AppUtil.getPath_source_effect_static_image(MANAGER_DATA.name_effect)).submit().get();
            }
        } catch (Exception e) {

        }

        this.activity = activity;
        mSurface = surface;
        eglSetup();
    }

    /**
     * The steps run in order: get the display, initialize it, choose one config, create the
     * context, then create a window surface on mSurface. The context and surface both use
     * configs[0] from eglChooseConfig.
     */
    private void eglSetup() {
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (EGL14.EGL_NO_DISPLAY == mEGLDisplay) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }

        // Configure EGL for recordable OpenGL ES 2.0, RGBA8888.
        int[] attribList = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE,
                8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, configs.length,
                numConfigs, 0);
        checkEglError("eglCreateContext RGB888+recordable ES2");

        // Configure context for OpenGL ES 2.0.
        int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                attrib_list, 0);
        checkEglError("eglCreateContext");

        int[] surfaceAttribs = {EGL14.EGL_NONE};
        // Create a Surface to write to the encoder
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
     * Must run on the thread that owns the GL context, because updateTexImage latches the newest
     * frame into the renderer's texture. Any wake-up that finds no frame throws rather than
     * waiting again. Clearing the flag before leaving lets the next onFrameAvailable signal
     * without tripping its duplicate check.
     */
    public void awaitNewImage() {
        final int TIMEOUT_MS = 5000;
        synchronized (mFrameSyncObject) {
            while (!mFrameAvailable) {
                try {
                    mFrameSyncObject.wait(TIMEOUT_MS);
                    if (!mFrameAvailable) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            mFrameAvailable = false;
        }

        mTextureRender.checkGlError("before updateTexImage");
        mSurfaceTexture.updateTexImage();
    }

    int dis = 1;

    /**
     * Draws the source frame first, then overlays in back-to-front order: photo items, static and
     * per-frame effect images, then text. An exception in any overlay step skips the rest of that
     * frame's overlays, but index still advances, so the next call moves on to the next frame.
     */
    public void drawImage() {
        mTextureRender.drawFrame(mSurfaceTexture);
        try {
            updateBitmapImage(index - 1);
            updateBitmapEffect(index);
            if (MANAGER_DATA.number_text != 0)
                drawTEXT(index - 1);
        } catch (Exception f) {

        }
        index++;
    }

    private float[] mDisplayProjectionMatrix = new float[16];
    private float[] text_matrix = new float[16];

    /**
     * Each entry of arrayObject_TextView is one text line's track of per-frame data. The first
     * track with no entry for index_image ends the whole loop, so later tracks are skipped for
     * that frame too. Each line is rasterized into a full-frame bitmap and drawn as a video-sized
     * sprite moved to (W/2, H/2).
     */
    public void drawTEXT(int index_image) {
        try {
            for (int k = 0; k < MANAGER_DATA.arrayObject_TextView.size(); k++) {
                dataText = (ArrayList<FaceData>) MANAGER_DATA.arrayObject_TextView.get(k);
                if (index_image > dataText.size() - 1)
                    return;

                float pos_x = dataText.get(index_image).pos_x;
                float pos_y = dataText.get(index_image).pos_y;
                float alpha = dataText.get(index_image).alpha;


                // hh works out to half the height: for 1280x720, hw = 640 and hh = 640 / 1.777… =
                // 360.
                final float hw = MANAGER_DATA.video_size_X / 2;
                final float hh = hw / ((float) MANAGER_DATA.video_size_X / (float) MANAGER_DATA.video_size_Y);
                Matrix.orthoM(text_matrix, 0, -hw, hw, -hh, hh, -1.0f, 1.0f);
                Matrix.rotateM(text_matrix, 0, 180, 0, 0, 1);
                Matrix.translateM(text_matrix, 0, -1, 0, 0);

                bitmapTextDraw = createTextBitmap(pos_x, pos_y, alpha, MANAGER_DATA.list_SIZE_TEXT.get(k), k);

                text_Sprite3D = new Sprite3d(new Drawable3d(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y));
                text_Program.setBitmap(bitmapTextDraw, text_ID);
                text_Sprite3D.setTextureId(text_ID);

                float matrix[] = new float[16];
                // Maps x from 0 to W left to right and y from 0 to H top to bottom, so positions
                // are pixels measured from the top-left corner.
                Matrix.orthoM(matrix, 0, 0f, MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y, 0, -1f, 1f);
                text_Sprite3D.transform(new Sprite3d.Transformer().translate(MANAGER_DATA.video_size_X / 2, MANAGER_DATA.video_size_Y / 2, 0)
                        .build());
                text_Sprite3D.draw(text_Program, matrix, GlUtil.IDENTITY_MATRIX);
            }

        } catch (Exception e) {
        }
    }

    Paint textPaint;

    /**
     * Draws MANAGER_DATA.TEXT_DATA onto a transparent full-frame bitmap, with (pos_x, pos_y) as
     * the left end of the baseline. Color and typeface are set only when the Paint is first
     * created; size, alpha and letter spacing are set on every call. Returns null if any step
     * throws.
     */
    public Bitmap createTextBitmap(float pos_x, float pos_y, float alpha, float size_text, int index_text) {

        try {
            bitmapText = Bitmap.createBitmap(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmapText);

            bitmapText.eraseColor(0);

            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setDither(true);
                textPaint.setColor(MANAGER_DATA.COLOR_TEXT);
                // Uses the effect's text/font.ttf when the file exists, otherwise bold Arial.
                if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf")) {
                    Typeface font1 = Typeface.createFromFile(new File(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/text/font.ttf"));
                    textPaint.setTypeface(font1);
                } else {
                    textPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                }
            }

            textPaint.setTextSize(size_text);
            // alpha is a percentage: 50 gives 0.5 * 255 = 127.5, truncated to 127.
            textPaint.setAlpha((int) ((alpha / 100f) * 255));
            // Text track 0 uses space_character1 and every other track uses space_character2, both
            // in thousandths of an em, so 50 becomes 0.05.
            if (index_text == 0) {
                textPaint.setLetterSpacing(MANAGER_DATA.space_character1 / 1000f);
            } else {
                textPaint.setLetterSpacing(MANAGER_DATA.space_character2 / 1000f);
            }

            float default_w = textPaint.measureText(MANAGER_DATA.TEXT_DATA);
            float child_w = textPaint.measureText("INTRO MAKER");
            // Positions are laid out for the width of the reference string "INTRO MAKER". x moves
            // left by half of the extra width so the real text stays centered on the same point;
            // if TEXT_DATA measures 40 px wider, it starts 20 px further left.
            canvas.drawText(MANAGER_DATA.TEXT_DATA, pos_x - ((default_w - child_w) / 2), pos_y, textPaint);

            return bitmapText;
        } catch (Exception e) {
            return null;
        }
    }

    Bitmap bitmapText;
    boolean tren = true;

    /**
     * Items are one-based in infor.txt (k + 1) and zero-based in the lists. An item with no data
     * for this frame is skipped.
     */
    public void updateBitmapImage(int index_image) {
        int height = MANAGER_DATA.video_size_Y;
        int width = MANAGER_DATA.video_size_X;

        for (int k = 0; k < MANAGER_DATA.arrayObject.size(); k++) {
            // The sprite's base size comes from these infor.txt ratios, not from the photo's own
            // dimensions.
            size_image_x = ReadInfor.readRatioImageX(k + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");
            size_image_y = ReadInfor.readRatioImageY(k + 1, AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt");

            data = (ArrayList<FaceData>) MANAGER_DATA.arrayObject.get(k);
            if (index_image > data.size() - 1)
                continue;

            float pos_x = data.get(index_image).pos_x;
            float pos_y = data.get(index_image).pos_y;
            float rotate = data.get(index_image).rotate;
            float size = data.get(index_image).size;
            // A logo theme's slot k is logo k, drawn at the size its editor set.
            if (k < MANAGER_DATA.LIST_LOGO_DATA.size()) size *= MANAGER_DATA.LIST_LOGO_DATA.get(k).SCALE_LOGO;
            float alpha = data.get(index_image).alpha;

            // A new sprite is built for each item on each frame. All items share mLogoProgramItem
            // and one texture, so each upload must happen just before that item's own draw.
            Sprite3d mLogoRectItem = new Sprite3d(new Drawable3d(size_image_x, size_image_y));
            // When slot k has no photo, nothing is uploaded and the item is drawn with whatever
            // the shared texture last received.
            if (MANAGER_DATA.list_bitmap_photo_link.get(k) != null) {
                // alpha -1 means the photo is drawn unchanged. Any other value is applied by
                // makeTransparent, which builds a new bitmap on every frame.
                if (alpha == -1) {
                    mLogoProgramItem.setBitmap(MANAGER_DATA.list_bitmap_photo_link.get(k), logoTextureIdItem);
                } else {

                    Bitmap bitmap = makeTransparent(MANAGER_DATA.list_bitmap_photo_link.get(k), alpha);
                    mLogoProgramItem.setBitmap(bitmap, logoTextureIdItem);
                }
            }

            mLogoRectItem.setTextureId(logoTextureIdItem);
            float matrix[] = new float[16];
            Matrix.orthoM(matrix, 0, 0, width, height, 0, -1f, 1f);
            // size is a percentage: 100 keeps the size read from infor.txt and 50 halves it.
            mLogoRectItem.transform(new Sprite3d.Transformer().translate(pos_x, pos_y, 0).rotateAroundZ(rotate).
                    scale(size * 1.0f / 100f, size * 1.0f / 100f, 1.0f)
                    .build());
            mLogoRectItem.draw(mLogoProgramItem, matrix, GlUtil.IDENTITY_MATRIX);
        }
    }

    Bitmap bitmapTextDraw;
    Texture2dProgram text_Program;
    int text_ID;
    Sprite3d text_Sprite3D;

    ArrayList<FaceData> dataText;
    int blur = 0;

    /**
     * Redraws the full-frame layers. The static image is drawn if one was loaded. Then comes the
     * effect image for frame index, looked up as data/d<index>.png, or else .jpg, in the effect
     * folder and decoded at video size.
     */
    public void updateBitmapEffect(int index_image) {
        int height = MANAGER_DATA.video_size_Y;
        int width = MANAGER_DATA.video_size_X;

        final float hw = width / 2;
        final float hh = hw / ((float) width / (float) height);

        // orthoM overwrites the matrix, so the centered projection, the 180-degree Z rotation and
        // the shift are rebuilt here on every frame.
        Matrix.orthoM(mDisplayProjectionMatrix, 0, -hw, hw, -hh, hh, -1.0f, 1.0f);
        Matrix.rotateM(mDisplayProjectionMatrix, 0, 180, 0, 0, 1);
        Matrix.translateM(mDisplayProjectionMatrix, 0, -1, 0, 0);

        if (bitmapStatic != null) {
            mLogoRectStatic.draw(mLogoProgramStatic, mDisplayProjectionMatrix,
                    GlUtil.IDENTITY_MATRIX);
        }

        // When neither file exists, no effect layer is drawn for this frame.
        if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".png") ||
                Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".jpg")) {

            try {
                if (Util.checkExitFile(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".png")) {
                    bitmap = Glide.with(activity).asBitmap().apply(requestOptions)
                            .load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".png").submit(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y).get();
                } else {
                    bitmap = Glide.with(activity).asBitmap().apply(requestOptions)
                            .load(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/data/d" + index + ".jpg").submit(MANAGER_DATA.video_size_X, MANAGER_DATA.video_size_Y).get();
                }
            } catch (Exception e) {

            }
            // If the Glide load throws, bitmap still holds the previous image and that image is
            // drawn again.
            mLogoProgram.setBitmap(bitmap, logoTextureId);
            mLogoRect.draw(mLogoProgram, mDisplayProjectionMatrix,
                    GlUtil.IDENTITY_MATRIX);
        }
    }

    /**
     * Returns a new ARGB_8888 copy of src drawn with a reduced paint alpha. value is cast to int
     * before scaling, so 50 gives 50 * 255 / 100 = 127, and 33.9 gives 33 * 255 / 100 = 84.
     */
    public Bitmap makeTransparent(Bitmap src, float value) {
        // value is in percent
        Bitmap transBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAlpha((int) value * 255 / 100);

        canvas.drawBitmap(src, 0, 0, paint);

        return transBitmap;
    }

    /**
     * Sets up the full-frame effect sprite and its texture, the shared photo-item program and
     * texture, the optional static-image sprite, and the text objects. It runs from createRender,
     * so it runs on the GL thread.
     */
    private void setLogoSprite() {

        int height = MANAGER_DATA.video_size_Y;
        int width = MANAGER_DATA.video_size_X;

        requestOptions = new RequestOptions();

        mLogoRect = new Sprite3d(new Drawable3d(width, height));
        mLogoProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        logoTextureId = mLogoProgram.createTextureObject();
        mLogoRect.setTextureId(logoTextureId);
        // The 1.005 factor makes full-frame sprites slightly larger than the frame, and the
        // negative x scale mirrors them horizontally.
        float wTemp = 1.005f;
        float hTemp = 1.005f;
        mLogoRect.transform(new Sprite3d.Transformer().translate(0f, 0f, 0).scale(-wTemp, hTemp, 1.0f)
                .build());

        Matrix.rotateM(mDisplayProjectionMatrix, 0, 180, 0, 0, 1);
        Matrix.translateM(mDisplayProjectionMatrix, 0, -1, 0, 0);

        mLogoProgramItem = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        logoTextureIdItem = mLogoProgramItem.createTextureObject();

        // The static sprite exists only when infor.txt reports a static image, and
        // updateBitmapEffect draws it only if bitmapStatic also loaded.
        if (ReadInfor.is_have_static_image(AppUtil.getPath_source_effect(MANAGER_DATA.name_effect) + "/infor.txt")) {
            mLogoRectStatic = new Sprite3d(new Drawable3d(width, height));
            mLogoProgramStatic = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
            logoTextureIdStatic = mLogoProgram.createTextureObject();
            mLogoRectStatic.setTextureId(logoTextureIdStatic);

            mLogoRectStatic.transform(new Sprite3d.Transformer().translate(0f, 0f, 0).scale(-wTemp,
                    hTemp, 1.0f).build());
            if (bitmapStatic != null) {
                // The static image is uploaded once here and reused on every frame.
                mLogoProgramStatic.setBitmap(bitmapStatic,
                        logoTextureIdStatic);
            }
        }

        initTEXT();
    }

    /**
     * Creates the text program and its texture once. drawTEXT reuses them but builds a new sprite
     * on each frame.
     */
    public void initTEXT() {
        int height = MANAGER_DATA.video_size_Y;
        int width = MANAGER_DATA.video_size_X;

        requestOptions = new RequestOptions();
        text_Sprite3D = new Sprite3d(new Drawable3d(width, height));
        text_Program = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        text_ID = text_Program.createTextureObject();
        text_Sprite3D.setTextureId(text_ID);

        text_Sprite3D.transform(new Sprite3d.Transformer().translate(0f, 0f, 0)
                .scale(-1.005f, 1.005f, 1.0f)
                .build());
        Matrix.rotateM(text_matrix, 0, 180, 0, 1, 0);
        Matrix.translateM(text_matrix, 0, -1, 0, 0);
    }

    public void drawLinsecne(int t) {
    }

    /**
     * Only sets the flag and wakes awaitNewImage; the texture update itself happens on the GL
     * thread. A second frame that arrives before the previous one was consumed throws.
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

    public Surface getSurface() {
        return mDrawSurface;
    }

    /**
     * The context is released from the thread before the surface and context are destroyed; the
     * decoder's SurfaceTexture and its Surface go too. mSurface is set to null at the end, so this
     * runs once.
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
        // These are null if createRender never ran.
        if (mDrawSurface != null) mDrawSurface.release();
        if (mSurfaceTexture != null) mSurfaceTexture.release();
        mSurface.release();
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        mSurface = null;
    }

    /**
     * Makes our EGL context and surface current.
     */
    public void makeCurrent() {
        EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
        checkEglError("eglMakeCurrent");
    }

    /**
     * Calls eglSwapBuffers.  Use this to "publish" the current frame.
     */
    public boolean swapBuffers() {
        boolean result = EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
        checkEglError("eglSwapBuffers");
        return result;
    }

    /**
     * Sends the presentation time stamp to EGL.  Time is expressed in nanoseconds.
     */
    public void setPresentationTime(long nsecs) {
        // The stamp applies to the frame published by the next swapBuffers, so it has to be set
        // before that call.
        EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, nsecs);
        checkEglError("eglPresentationTimeANDROID");
    }

    /**
     * Checks for EGL errors.  Throws an exception if one is found.
     */
    private void checkEglError(String msg) {
        // eglGetError returns and clears the last error on this thread, so this checks only the
        // EGL call just before it.
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

}
