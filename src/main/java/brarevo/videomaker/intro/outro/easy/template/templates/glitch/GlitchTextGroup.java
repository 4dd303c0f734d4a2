/*
 * Drives three stacked StrokeTextViews as one title. Text, size, typeface, scale, rotation, letter
 * spacing and alpha go to all three views. Stroke, gradient and pattern shaders touch only the top
 * view. Text color gives the top view the chosen color and the other two views fixed colors.
 * Pattern loading runs on an AsyncTask that fetches a bitmap with Glide off the main thread and
 * applies it back on the UI thread. The shader, pattern and font setters swallow exceptions, so a
 * failure leaves the views as they were.
 */
package brarevo.videomaker.intro.outro.easy.template.templates.glitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.Gradient;
import brarevo.videomaker.intro.outro.easy.template.templates.glitch_update.StrokeTextView;

public class GlitchTextGroup {

    public StrokeTextView topText;
    public StrokeTextView middelText;
    public StrokeTextView bottomText;
    Context context;

    /**
     * Stores nothing, so all three views and context stay null; the setters below then dereference
     * null unless the public view fields are assigned first, and setPattent passes a null context
     * to the loader.
     */
    public GlitchTextGroup(Context context) {
    }

    public GlitchTextGroup(Context context,StrokeTextView topText, StrokeTextView middelText, StrokeTextView bottomText) {
        this.topText = topText;
        this.middelText = middelText;
        this.bottomText = bottomText;
        this.context=context;
    }
    /**
     * Only the top view gets the stroke; middle and bottom keep their own.
     */
    public void setStrokeColor(int color)
    {
        topText.setStrokeColor(color);
    }
    public void setStrokeWidth(float width)
    {
        topText.setStrokeWidth(width);
    }
    public void setScale(float scale)
    {
        topText.setScaleX(scale);
        topText.setScaleY(scale);
        bottomText.setScaleX(scale);
        bottomText.setScaleY(scale);
        middelText.setScaleX(scale);
        middelText.setScaleY(scale);
    }
    public void setRotation(float rotation)
    {
        topText.setRotation(rotation);

        bottomText.setRotation(rotation);

        middelText.setRotation(rotation);
    }
    /**
     * The gradient runs from (0,0) to (measured width of the top text, its text size), with color1
     * at the start, color2 at the end and clamping beyond. For example, text 300 px wide at size
     * 100 gives the vector (300,100). The span is fixed when this runs, so a later text or size
     * change keeps the old coordinates.
     */
    public void setGradient(Gradient color)
    {
        try {
            Shader textShader = new LinearGradient(0, 0,
                    topText.getPaint().measureText(topText.getText().toString()), topText.getTextSize(),
                    new int[]{color.getColor1(), color.getColor2(), },
                    new float[]{0, 1}, Shader.TileMode.CLAMP);

            topText.getPaint().setShader(textShader);
            // A change to the paint's shader does not redraw the view by itself, hence the
            // invalidate.
            topText.invalidate();
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Returns at once; the shader is applied later in LoadPattern.onPostExecute, and only if a
     * bitmap arrived.
     */
    public void setPattent(String link)
    {
        try {


            new LoadPattern(context,link).execute();
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Clears whatever shader the gradient or pattern set on the top view, so it draws with its
     * plain text color again.
     */
    public void setRemoveGradient( )
    {
        try {
            topText.getPaint().setShader(null);
            topText.invalidate();
        }
        catch (Exception e)
        {

        }
    }
    /**
     * font is a file path; if the typeface can't be built, the exception is caught before any view
     * changes.
     */
    public void setFONT( String font  )
    {
        try {
            Typeface typeface=Typeface.createFromFile(new File(font));
            topText.setTypeface( typeface );
            middelText.setTypeface(typeface);
            bottomText.setTypeface(typeface);
        }
        catch (Exception e)
        {

        }
    }
    public void setLetterSpacing(float letterSpacing) {
        topText.setLetterSpacing(letterSpacing);
        bottomText.setLetterSpacing(letterSpacing);
        middelText.setLetterSpacing(letterSpacing);
    }
    public void setAlpha(float alpha)
    {
        topText.setAlpha(alpha);
        bottomText.setAlpha(alpha);
        middelText.setAlpha(alpha);
    }
    /**
     * Only the top view takes the argument; middle and bottom always get the same two fixed
     * colors.
     */
    public void setTextColor(int color)
    {
        topText.setTextColor(color);
        middelText.setTextColor(Color.parseColor("#ff5c23"));
        bottomText.setTextColor(Color.parseColor("#14d8d1"));
    }
    public void setText(String text) {
        topText.setText(text);
        bottomText.setText(text);
        middelText.setText(text);

    }
    /**
     * The size is in raw pixels, so the system font scale does not change it.
     */
    public void setSizeTextView(float size )
    {
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        middelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    /**
     * Loads a bitmap from link and tiles it over the top view's text.
     */
    private class LoadPattern extends AsyncTask<Void,Void,Void>
    {
        String link;
        Bitmap bitmap;
        Context context;
        public LoadPattern(Context context, String link)
        {
            this.link = link;
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestOptions option = new RequestOptions();
            option.dontTransform();
            option.format(DecodeFormat.PREFER_ARGB_8888);

            try {
                // submit().get() blocks until Glide finishes, which is why it runs in
                // doInBackground; on failure bitmap stays null and onPostExecute changes nothing.
                bitmap=Glide.with(context).asBitmap().load(link).apply(option).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if(bitmap !=null)
                {
                    // REPEAT on both axes tiles the image across text larger than the bitmap;
                    // after the shader is set, the stroke width is set to zero.
                    BitmapShader shader = new BitmapShader(bitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
                    topText.getPaint().setShader(shader);
                    topText.invalidate();
                    topText.setStrokeWidth(0);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


}
