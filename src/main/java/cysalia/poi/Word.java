/*
 * Subclass of Office with no members of its own.
 */
package cysalia.poi;

public class Word extends Office
{
	
}
