/*
 * Stores a string in an app-private file behind a two-line header: the format version, then the
 * write time in milliseconds. Reading it back succeeds only when the stored version is at least
 * the expected one. Both save and load swallow every failure: save logs it, and both loads return
 * null. The parser-taking load feeds the text body to a JSON parser and casts the result to
 * ResponseV2.
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.util.Log;

import com.teltania.foursquare.parsers.json.Parser;
import com.teltania.foursquare.types.FoursquareType;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.util.JSONUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class CachedFile {

	private static final String TAG = "CachedFile";
	
	private String mFilename;
	private int mVersion;
	
	public CachedFile(String filename, int version) {
		
		mFilename = filename;
		mVersion = version;
	}
	
	public void save(Context context, String cache) {
		
		try {
			
			// MODE_PRIVATE replaces any earlier file of the same name rather than appending to it.
			FileOutputStream fos = context.openFileOutput(mFilename, Context.MODE_PRIVATE);
			fos.write(String.valueOf(mVersion).getBytes());
			fos.write("\n".getBytes());
			fos.write(String.valueOf(System.currentTimeMillis()).getBytes());
			fos.write("\n".getBytes());
			fos.write(cache.getBytes());
			fos.close();
		}
		catch (Exception ex) {
			
			Log.e(TAG, "Error saving cache file.", ex);
		}
	}
	
	public ResponseV2 load(Context context, Parser<? extends FoursquareType> parser) {
		
		ResponseV2 group;
		
		try {
	    	
			group = (ResponseV2)(JSONUtils.parse(parser, load(context), false));
		} catch (Exception e) {

			group = null;
		}
		
		return group;
	}
	
	public String load(Context context) {
		
		String str = null;
		
		try {
			
			FileInputStream fis = context.openFileInput(mFilename);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			
            String line;
            StringBuilder sb = new StringBuilder();
            int lineNumber = 0;
            
            // First line is the version, second the timestamp, the rest the content.
            while ((line = reader.readLine()) != null) {
                
            	if (lineNumber == 0) {
            		
            		int version = Integer.parseInt(line);
            		// An older file is rejected and the whole load returns null, while a newer
            		// version is accepted. For example, when expecting version 2, a header of 1
            		// fails and a header of 3 passes.
            		if (version < mVersion) {
            			
            			throw new Exception("File version out of date, will not load.");
            		}
            		
            	} else if (lineNumber == 1) {
            		
            		// Parsed only as a check; a non-numeric second line makes the load return
            		// null.
            		Long.parseLong(line);
            		
            	} else {
            		
                	// Lines are joined with no separator, so line breaks in the saved body are
                	// lost.
                	sb.append(line);
            	}
            	
            	lineNumber++;
            }
            fis.close();
            
            str = sb.toString();
		}
		catch (Exception ex) {}
		
		return str;
	}
}
