/*
 * Turns a string holding either a <latex>…</latex> or a <math>…</math> expression into a Bitmap.
 * LaTeX is stripped of its wrapper and rendered to GIF bytes by Latex2img, then decoded. MathML
 * goes through a fixed series of text rewrites before it is handed to the shared HandleMathML
 * instance. That instance lays out the expression, and its root box size decides the final bitmap
 * size. outImageStream then creates that bitmap, replaces mCanvas and asks the handle to repaint.
 * getCanvas, getPaint and repaint expose the current state, so they only make sense after create
 * has run.
 */
package com.dortevio.application.np2600.mathml.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.soltadex.Latex2img;
import com.dortevio.application.np2600.mathml.font.InputFont;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathmlEntity;
import com.dortevio.application.np2600.mathml.util.CommonLog;
import com.dortevio.application.np2600.mathml.util.Replaces;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathMLImageCreatorNoah {
    /**
     * Replaced twice on each MathML create, first by a 100x100 placeholder and then by the final
     * bitmap's canvas. repaint always draws onto the latest one.
     */
    private Canvas mCanvas = null;
    private HandleMathML handle;
    private CommonPaint mPaint;
    /**
     * The scale passed to the handle. The InputFont size getters give distinct sizes for 1, 2 and
     * 3.
     */
    private int mGSSize = 2;
    private String fontface;
    private String save;

    public MathMLImageCreatorNoah(String fontface)
    {
        this.fontface = fontface;
        mPaint = new CommonPaint();
    }

    public MathMLImageCreatorNoah() {
        mPaint = new CommonPaint();

    }
    /**
     * Removes every opening anchor tag, from "<a href=" through its first ">", then every "</a>",
     * leaving the anchor's inner content in place.
     */
    public String filterHref(String mathml)
    {

        while(mathml.contains("<a href=")){

            int index_start=mathml.indexOf("<a href=");
            for(int j=index_start;j<mathml.length();j++){
                if(String.valueOf(mathml.charAt(j)).equals(">")){
                    // String.replace removes every identical copy of this tag at once, not only
                    // the one at index_start.
                    mathml = mathml.replace(mathml.substring(index_start,j+1),"");
                    break;
                }
            }
        }
        mathml = mathml.replace("</a>","");
        return  mathml;

    }
    public String handleSdot(String mathml) {
        // replaceAll takes a regex, but "&sdot;" has no special characters, so it is replaced
        // literally.
        return mathml.replaceAll("&sdot;", ".");
    }


    public static Bitmap createMathML(String mathml, int fontsize) {
        Bitmap bmp;
        byte[] data = null;
        bmp = BitmapFactory.decodeByteArray(data, 0, 0);
        return bmp;
    }
    public  Bitmap latex2bitmp(String latexStrIn)
    {
        String latexStr = latexStrIn;

        latexStr = latexStr.replace("<latex>","");
        latexStr = latexStr.replace("</latex>","");

        // The decoded GIF bytes become the returned bitmap; only this path bypasses HandleMathML.
        byte[] data = Latex2img.latex2gif(latexStr, 5);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
    public Bitmap create(String mathml) {
        if (mathml == null)
            return null;

        int height = 100;
        int len = mathml.length();
        CommonLog.i(TAG, "public...:create-"+mathml);
        // matches() requires the whole string to fit the pattern. Because "." does not match line
        // terminators, input containing a newline fails both this and the <math> test and gets
        // null.
        if(mathml.matches("<latex>.*?</latex>"))
        {
            CommonLog.i("lyl","call latex2bitmp:"+mathml);
            return latex2bitmp(mathml);
        }
        if((!mathml.matches("<math.*?>.*?</math>")))
        {
            return null;
        }else
        {
            CommonLog.i("lyl","call mathml-->bitmp:"+mathml);
        }

        if(mathml != null)
            mathml = Replaces.replace(mathml);
        CommonLog.v("liming", "Bitmap create mathml=" + mathml);
        mathml = filterHref(mathml);
        mathml = handleSdot(mathml);
        // Each pass only strips spaces directly after ">", so the longest run goes first. For
        // example, six spaces lose four, then the two-space pass removes the rest. Runs of up to
        // ten spaces are fully removed.
        mathml = mathml.replaceAll(">    ",">");
        mathml = mathml.replaceAll(">   ",">");
        mathml = mathml.replaceAll(">  ",">");
        mathml = mathml.replaceAll("> ",">");
        mathml = mathml.replaceAll("<math display\ufffd\ufffd","<math display=");
        // Token elements wrapped in mtext are unwrapped first, so the renaming below does not
        // leave them inside an extra mrow.
        mathml = mathml.replace("<mtext><mi>", "<mi>");
        mathml = mathml.replace("</mi></mtext>", "</mi>");
        mathml = mathml.replace("<mtext><mn>", "<mn>");
        mathml = mathml.replace("</mn></mtext>", "</mn>");
        mathml = mathml.replace("<mtext><mo>", "<mo>");
        mathml = mathml.replace("</mo></mtext>", "</mo>");
        //alter mtext to mrow
        mathml = mathml.replace("mtext", "mrow");
        // Collapses doubles produced by the unwrapping, e.g. "<mi><mtext><mi>x</mi></mtext></mi>"
        // ends as "<mi>x</mi>".
        mathml = mathml.replace("<mi><mi>", "<mi>");
        mathml = mathml.replace("</mi></mi>", "</mi>");

        // replace numeric character references with their characters
        Pattern pattern = Pattern.compile("&#.*?;");
        // The matcher keeps scanning the original text while mathml is reassigned. Each reference
        // found there is replaced in the updated string, all copies at once. References for which
        // MathmlEntity returns null are left as they are.
        Matcher matcher = pattern.matcher(mathml);
        while (matcher.find())
        {
            CommonLog.i(mathml,"-------------------------find unicode: "+matcher.group());
            String tmp = MathmlEntity.getUnicodeToStr(matcher.group());
            if(tmp != null)
            {
                CommonLog.i(mathml,"-------------------------change unicode: "+matcher.group()+" to "+tmp);
                mathml = mathml.replace(matcher.group(), tmp);
            }
        }

        // The handle is a single shared instance, so font face, creator and scale are set again on
        // every call.
        handle = HandleMathML.getInstance();
        handle.setFontFace(fontface);
        handle.setMathmlImageCreator(this);
        handle.setScale(mGSSize);

        int width = 100;

        // Gives mCanvas a 100x100 target while the expression is laid out, before the real size is
        // known.
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mBitmap);

        InputFont.setUserTypeface(false);
        handle.allotMathML_to_child(mathml);

        // The cast applies before the padding. A root box of 50.6 x 20.2 gives 50 + 2 = 52 wide
        // and 20 + 5 + 30 = 55 high.
        width = (int) handle.getRootBox().getWidth() + 2;
        height = (int) handle.getRootBox().getHeight() + 5 + 30;
        if (width > 0 && height > 0) {
            //create bitmap according to width and height
            return outImageStream(width, height, mathml);
        } else
            return null;
    }

    /**
     * according to the xml string and width and height, create a bitmap object
     *
     * @param width
     * @param height
     * @param mathml
     * @return
     */
    private Bitmap outImageStream(int width, int height, String mathml) {

        // The paint is set to opaque black with dithering and anti-aliasing before the handle
        // draws into this fresh canvas.
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mBitmap);

        mPaint.setColor(0xFF000000);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        handle.repaint();

        return mBitmap;
    }

    /**
     * Takes effect on the next create, which passes it to the handle.
     */
    public void setGSSize(int size) {
        mGSSize = size;
    }

    /**
     * handle is only assigned inside create, so calling this earlier throws a
     * NullPointerException.
     */
    public void repaint() {
        handle.getRootBox().paint(mCanvas);
    }

    public CommonPaint getPaint() {
        return mPaint;
    }

    public Canvas getCanvas() {
        return mCanvas;
    }

    private static final String TAG = "MathMLImageCreator";
}
