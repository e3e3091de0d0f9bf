/*
 * Turns a formula string into a Bitmap. Input wrapped in latex tags has the tags stripped and goes
 * to Latex2img at a fixed size. Input wrapped in math/mrow is normalized by text rewrites, laid
 * out by the shared Handle singleton, and painted onto a bitmap sized from the root box. The
 * Handle receives this creator, the font face and the scale before layout. The canvas has to exist
 * before painting, because repaint() draws onto mCanvas.
 */
package com.dortevio.application.np2600.GongshiView.mathOut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.soltadex.Latex2img;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.util.Replaces;
import com.dortevio.latex2mathml.LatexRever2MathML;

public class MathMLImageCreator {
	private Paint mPaint;
	private Canvas mCanvas = null;
	private Handle handle;
	/**
	 * Scale handed to the Handle on each MathML create. setGSSize affects only later calls.
	 */
	private int mGSSize = 2;
	private String save;

	/**
	 * Stays null when the no-argument constructor is used, and is passed to the Handle as is.
	 */
	private String fontface;

	public MathMLImageCreator(String fontface) {
		this.fontface = fontface;
		mPaint = new Paint();
	}

	public MathMLImageCreator() {
		mPaint = new Paint();
	}

		/**
		 * Cuts each opening anchor tag from "<a href=" through the next '>', then drops every
		 * "</a>". For example, <mi><a href="x">y</a></mi> becomes <mi>y</mi>. replace removes
		 * every copy of the same tag text at once.
		 */
		public String filterHref(String str)
		{
			while(str.contains("<a href="))
			{
				int index_start=str.indexOf("<a href=");
				int index_end=index_start;
				for(index_end=index_start;index_end<str.length();index_end++)
				{
					if(String.valueOf(str.charAt(index_end)).equals(">"))
					{
						{
							str=str.replace(str.substring(index_start, index_end+1), "");
							break;
						}
							
					}
				}
			}
			
			str=str.replace("</a>", "");
			return str;
					
		}
		// Turns a &sdot; that sits inside a number into a separate operator element.
		public String handleSdot(String mathml)
		{
			int index_sdot=0;
			String new_type="</mn><mo>&sdot;</mo><mn>";
			String type="&sdot;";
					
			String temp2="";String temp3="";
			// Each search starts 6 characters (the length of "&sdot;") after the last hit, so the
			// &sdot; inserted after '>' is skipped on the next pass.
			while((index_sdot = mathml.indexOf(type, index_sdot+6)) != -1){
					// A preceding '>' means the entity already opens an element's content, and a
					// preceding ';' means it follows another entity, so only cases like
					// <mn>2&sdot;3</mn> are split into <mn>2</mn><mo>&sdot;</mo><mn>3</mn>.
					if(mathml.charAt(index_sdot-1)!='>' && mathml.charAt(index_sdot-1)!=';')
					{
						temp2=mathml.substring(0,index_sdot);
						temp3=mathml.substring(index_sdot+6);
						mathml=temp2+new_type+temp3;
					}		
				} 	
			return mathml;
		}

	/**
	 * Static path that needs no instance state: it converts MathML back to LaTeX and renders it at
	 * the caller's font size.
	 */
	public static Bitmap createMathML(String mathml, int fontsize) {
		String latexStr = LatexRever2MathML.MathMLToLatex(mathml);
		byte[] data = Latex2img.latex2gif(latexStr, fontsize);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Removes the latex wrapper tags and renders at size 5, whatever the creator's scale is.
	 */
	public Bitmap latex2bitmp(String latexStrIn) {
		String latexStr= latexStrIn;				 
		latexStr=latexStr.replace("<latex>", "");		 
		latexStr=latexStr.replace("</latex>", "");
		byte[] data = Latex2img.latex2gif(latexStr, 5);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public Bitmap create(String mathml) {
		if (mathml == null)
			return null;

		mathml.length();

		Log.i("MathMLImageCreator", "public...:create-" + mathml);
		// matches() must cover the whole string, and '.' does not match line breaks. Multi-line
		// input therefore reaches neither branch and gets null.
		if (mathml.matches("<latex>.*?</latex>")) {
			Log.i("GongshiTrace", "call latex2bitmp:" + mathml);
			return latex2bitmp(mathml);
		} else if (mathml.matches("<math><mrow>.*?</mrow></math>")) {
			Log.i("GongshiTrace", "call mathml-->bitmp:" + mathml);

			if (mathml != null) {
				mathml = Replaces.replace(mathml);
			}

			Log.v("GongshiDebug", "Bitmap create mathml=" + mathml);
			mathml = this.filterHref(mathml);

			mathml = handleSdot(mathml);

			// Token elements wrapped in mtext are unwrapped before any remaining mtext is renamed
			// to mi. With the rename first, <mtext><mn>2</mn></mtext> would become
			// <mi><mn>2</mn></mi>.
			mathml=mathml.replace("<mtext><mi>","<mi>");
			mathml=mathml.replace("</mi></mtext>","</mi>");
			mathml=mathml.replace("<mtext><mn>","<mn>");
			mathml=mathml.replace("</mn></mtext>","</mn>");
			mathml=mathml.replace("<mtext><mo>","<mo>");
			mathml=mathml.replace("</mo></mtext>","</mo>");
			mathml=mathml.replace("mtext","mi");
			// Collapses mi pairs that the rename can nest, so <mtext><mi>x</mi></mtext> ends up as
			// <mi>x</mi>.
			mathml=mathml.replace("<mi><mi>","<mi>");
			mathml=mathml.replace("</mi></mi>","</mi>");
			
				
			// The singleton is shared, so every setting below stays in place for whoever uses the
			// Handle next.
			handle = Handle.getInstance();

			handle.setFontFace(fontface);
			handle.setMathmlImageCreator(this);

			handle.setScale(mGSSize);

			// A placeholder canvas is set so that mCanvas exists during layout. outImageStream
			// replaces it.
			int width = 100;
			int height = 100;
			Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			mCanvas = new Canvas(mBitmap);

			handle.allotMathML_to_child(mathml);

			int totW, totH;
			Bitmap bt=null;
			// Adds a 5-pixel margin to the laid-out size. createBitmap rejects non-positive sizes,
			// which the check below avoids by returning null instead.
			totW = (int) handle.getRootBox().getWidth() + 5;
			totH = (int) handle.getRootBox().getHeight() + 5;
			if (totW > 0 && totH > 0) {
				bt = outImageStream(totW, totH, mathml);
			
			}
			return bt;
		}

		return null;
	}

	/**
	 * Replaces mCanvas with one backed by the returned bitmap and sets the shared paint to opaque
	 * black with antialiasing and dithering before handle.repaint() runs.
	 */
	private Bitmap outImageStream(int width, int height, String mathml) {
		Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		mCanvas = new Canvas(mBitmap);

		mPaint.setColor(0xFF000000);
		mPaint.setDither(true);
		mPaint.setAntiAlias(true);

		handle.repaint();

		return mBitmap;

	}


	public void setGSSize(int size) {
		mGSSize = size;
	}

	/**
	 * create() must have run first, since handle is only assigned there.
	 */
	public void repaint() {
		handle.getRootBox().paint(mCanvas);
	}

	public Paint getPaint() {
		return this.mPaint;
	}

	public Canvas getCanvas() {
		return this.mCanvas;
	}
}
