package quavetec;

import java.io.FileInputStream;
import java.io.IOException;

public class InputHandler
{
	/**
	 * Returns the text before the first single space, or the whole line when it has none; null
	 * stays null.
	 */
	public static String getWord(String line)
	{
		if (line == null)
			return null;
		
		int wordend = line.indexOf(" ");
		if (wordend != -1){
			String word = line.substring(0, wordend);
			return word;
		}
		else
			return line;
	}
	
	/**
	 * Returns the text after the first space, or null when there is none, so repeated calls walk a
	 * line word by word until null.
	 */
	public static String removeWord(String line)
	{
		int wordend = line.indexOf(" ");
		if (wordend != -1)
			return line.substring(wordend+1);
		else
			return null;
	}
	
	/**
	 * Only the part before the platform line separator is counted, unless the separator is at
	 * index 0. Runs of spaces are collapsed first, so "a  b" counts 2.
	 */
	public static int getNumWordsInLine(String line)
	{
		String s = System.getProperty("line.separator");
		
		int wordend = line.indexOf(s);
		String trimmedline = line;
		if(wordend > 0)
			trimmedline = line.substring(0, wordend);
		
		trimmedline = removeDuplicateSpaces(trimmedline);
		
		String[] split = trimmedline.split(" ");
		
		return split.length;
	}
	
	/*
	* Removing duplicate spaces
	*/
	public static String removeDuplicateSpaces(String str)
	{
		String cache = str;
		String result;
		// Repeats until nothing changes: four spaces become two on the first pass and one on the
		// second.
		while ( !(result = cache.replace("  "," ")).equals(cache) )
		cache = result;
		return cache;
	}
	
	//Read until end of line
	//Returns null only if the end of the stream is reached before any character
	//Will be positioned after newline char
	public static String getRestOfLine(FileInputStream fis) throws IOException 
	{
		char[] ccbuf = new char[1024];
		int next_char;
		int count = 0;
		
		while((next_char = fis.read()) != -1){
			switch(next_char){
			// The newline is consumed and not returned; a carriage return before it stays in the
			// result.
			case '\n':
				return new String(ccbuf,0,count);
			default:
				if (count == ccbuf.length) ccbuf = java.util.Arrays.copyOf(ccbuf, 2 * count);
				ccbuf[count++] = (char) next_char;
			}
		}
		
		if (count != 0)
			return new String(ccbuf,0,count);
		else
			return null;
	}
	
	public static String GetWord(FileInputStream fis)
	{
		char[] ccbuf = new char[2048];
		int next_char;
		int count = 0;
		
		try
		{
		while ((next_char = fis.read()) != -1){
			switch(next_char){
			// These cases fall through to continue, so the characters are dropped even inside a
			// word: "ax1" reads as "a1".
			case '\r':
				//carriage return! ignore
			case '#':
				//hash! ignore
			case '\'':
				//apostrophe! ignore
			case ')':
			case '(':
				//Parenthesis
			case 'x':
				//multiply
				continue;
			// Both slashes and everything between them are skipped, and the current word carries
			// on after them.
			case '/':
				//Slash - skip everything up to the closing slash
				while(true)
				{
					next_char = fis.read();
					if(next_char == -1)
						break;
					if(next_char == '/')
						break;
				}
				continue;
			// Leading separators are skipped; a word ends at the first space or newline, which is
			// consumed.
			case '\n':	/*  this is a new line	*/
			case ' ':	/*	non-line whitespace */	
				if(count != 0)
				{
					return new String(ccbuf,0,count) ;
				}
				else
					continue;
			default:
				if (count == ccbuf.length) ccbuf = java.util.Arrays.copyOf(ccbuf, 2 * count);
				ccbuf[count++] = (char) next_char;
			}
		}
		}
		catch (IOException e)
		{
			System.out.println("Error reading file");
			e.printStackTrace();
		}
		
		// A word still being collected when the stream ends is returned too.
		return count != 0 ? new String(ccbuf,0,count) : null;
	}
}
