/*
 * Writes error-level log messages in chunks of at most 3072 characters, and can render an
 * exception's stack trace to text and log it the same way. Both public entry points do nothing
 * when Const.kDispLog is false.
 */
package com.solsalin.cocololo.sdk.General;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils 
{

    private static final class Consts 
    {
    	private static final boolean DebugBuild	 	= false;
        private static final int Limit 				= 3*1024;
        private static final int DebugLog 			= 3;
    }

    public static void divideLog(String tagArg, String message)
    {
        int len = message.length();
        // Example: 7000 characters gives ceil(7000/3072) = 3 chunks of 3072, 3072 and 856; an
        // empty message logs nothing.
        int loop_counter = (int)Math.ceil((double)message.length() / Consts.Limit);
        for (int i = 0;i < loop_counter;i++)
        {
            int start = i * Consts.Limit; 
            // The last chunk takes whatever remains, so substring never runs past the end.
            int print_len = (i + 1 == loop_counter) ? len - i*Consts.Limit : Consts.Limit;
            String s = message.substring(start, start+print_len);
            
            Log.e(tagArg, s);
        }
    }
    public static void e(String tagArg, String mesArg)
    {
    	if( Const.kDispLog == false ){
    		return;
    	}
    	divideLog(tagArg, mesArg);
    }
    
    
    
    public static void printStackTrace(String tagArg, Exception e)
    {
    	
    	if( Const.kDispLog == false ){
    		return;
    	}
    	
    	
    	// The trace is printed into an in-memory buffer, and the flush pushes all of it into the
    	// buffer before it is read.
    	StringWriter sw = new StringWriter();
    	PrintWriter  pw = new PrintWriter( sw );
    	e.printStackTrace( pw );
    	pw.flush();
    	
        String str = sw.toString();
        divideLog(tagArg, str);
        
        
    }    

}
