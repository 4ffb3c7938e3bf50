/*
 * A shared instance, created on first use, that wraps Android's Base64 with DEFAULT flags. These
 * flags pad the output and break lines every 76 characters.
 */
package com.solvetia.ai.vod.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {

	private static Base64Util instance = null;
    
    public static Base64Util getInstance(){
    	if (null == instance) {
    		instance = new Base64Util();
		}
    	return instance;
    }
    
    public String decode(String src){
    	try {
			// The input bytes use the platform default charset, while the decoded bytes are read
			// as UTF-8. Malformed input makes Base64.decode throw.
			return new String(decode(src.getBytes()), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return null;
    }
	
    public String encode(String src){
    	try {
			return new String(encode(src.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    
    public byte[] decode(byte[] src){
    	return Base64.decode(src, Base64.DEFAULT);
    }
    
    public byte[] encode(byte[] src){
    	return Base64.encode(src, Base64.DEFAULT);
    }
    
}
