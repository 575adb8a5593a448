/*
 * Reads a text resource, either a raw resource by id or an asset by path, through the Android
 * context held by EngineUtils, and returns its contents as one string. The raw-resource version
 * decodes UTF-8 and keeps the text as is; the asset version decodes with the platform default
 * charset and collapses each whitespace run to a single space.
 */
package com.bradaza.CYWEngine.Core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class JSONReader {

	public static String GetString(int resourceId) {

		InputStream inputReader = EngineUtils.getInstance().context.getResources().openRawResource(resourceId);
		
	    Writer writer = new StringWriter();
	    
	    char[] buffer = new char[1024];
	    try 
	    {
	        Reader reader = new BufferedReader(new InputStreamReader(inputReader, "UTF-8"));
	        
	        int status;
	        while ((status = reader.read(buffer)) != -1) {
	            writer.write(buffer, 0, status);
	        }
	    } catch (Exception e) {
			// A read failure is printed and the text gathered before it is still returned.
			e.printStackTrace();
		} finally {
	        try {
				inputReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    
	    return writer.toString();
	}

	/**
	 * Returns "" on any IOException, after printing it. The buffer is sized from available(), and
	 * is 1024 bytes when that reports 0.
	 */
	public static String GetString(String filepath) {
		 
		String jsonContent = "";
		
		int size = 0;
		try {
			 InputStream in = EngineUtils.getInstance().context.getAssets().open(filepath);
			 size = in.available();
		     byte[] buffer = new byte[size > 0 ? size : 1024];
		     StringBuilder total = new StringBuilder();
		     
		     while ((size = in.read(buffer)) >= 0) {
		    	 total.append(new String(buffer, 0, size));
		     }
		     
		     in.close();
		     
		     jsonContent = total.toString();

		     jsonContent = jsonContent.replace("\n" + " ", "\n");
		     // Newlines, tabs and runs of spaces all become one space, so the result is a single
		     // line.
		     jsonContent = jsonContent.replaceAll("\\s+", " ");		     
		     
		} catch (IOException e) {
			e.printStackTrace();
		}

		return jsonContent;
	}

}
