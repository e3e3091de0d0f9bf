/*
 * Static helpers for the add/sub screens: showing a toast, converting between single digits, chars
 * and strings, and reading or trimming the tail of a StringBuffer.
 */
package com.dortevio.mathmodel.addsub;

import android.content.Context;
import android.widget.Toast;

public class AddSubUtil {
	
	public static void makeToast(Context context, String text,
			int DURATION){
		Toast toast = Toast.makeText(context, text, DURATION);
		toast.show();
	}
	
	 public static char digit2char(int digit){
		 // Only the first char of the decimal text is returned: 7 gives '7', but 12 gives '1' and
		 // -3 gives '-'.
		 return  new StringBuffer(digit+"").charAt(0);
			
	 }
		
    public static char getLastChar(StringBuffer s){
         int len = s.length();
         // '\0' stands for no character on an empty buffer, as in getLastSecondChar.
         if(len == 0)	return '\0';
         return s.charAt(len - 1);
       
   }
    
    public static char getLastSecondChar(StringBuffer s){
        int len = s.length();
        char c = '\0';
        if(len >= 2)
        	c=s.charAt(len - 2);
        return c;
    }
    
    public static void removeLastChar(StringBuffer s){
         int len = s.length();
         
         // The buffer must not be empty, since deleteCharAt(-1) throws
         // StringIndexOutOfBoundsException.
         s.deleteCharAt(len - 1);
    }
    
    

    public static String char2String(char c){
            char[] ctemp= new char[]{
            		c	
            };
            return new String(ctemp);
     }


     public static int char2digit(char c){
           
           // Throws NumberFormatException for any char that is not a digit.
           return Integer.parseInt(String.valueOf(c)); 
    }

}
