/*
 * Collapses repeated spaces in a line, splits it on single spaces, and returns the tokens one at a
 * time, in order.
 */
package quavetec;

public class InputLine
{
	private String[] specArray;
	private int currentIndex;
	
	public InputLine(String str)
	{
		str = InputHandler.removeDuplicateSpaces(str);
		specArray = str.split(" ");
	}
	
	public String getNext()
	{
		String s = specArray[currentIndex];
		currentIndex++;
		return s;
	}
	
	public int length()
	{
		return specArray.length;
	}
}
