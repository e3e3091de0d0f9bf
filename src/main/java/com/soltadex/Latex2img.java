/*
 * Native soltadex bindings that turn a LaTeX string and a pixel size into image bytes.
 */
package com.soltadex;

public class Latex2img {
    static{
        System.loadLibrary("soltadex");
    }
    
    //将传入的latex转换为图片数据。
	public native static byte[] latex2gif(String latex, int pixsize);
	
	//带有附加排版参数的版本。
	public native static byte[] latex2gifEx(String latex, int pixsize, int gap,
										int charheight, int bolditalic);
}
