/*
 * Holds one message string; each setMessage call replaces the one before.
 */
package cysalia.poi;

public class Office
{
	/**
	 * 最近一次失败的原因
	 */
	private String message;
	
	public String getMessage()
	{
		return message;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
}
