/*
 * Holds one value to write into a spreadsheet export, located by a zero-based row and column and
 * given as a string.
 */
package cysalia.poi;

public class ExcelCell
{
	//行，从0开始
	private int row;
	
	//列，从0开始
	private int col;
	
	//值
	private String value;
	
	public int getRow()
	{
		return row;
	}
	
	public void setRow(int row)
	{
		this.row = row;
	}
	
	public int getCol()
	{
		return col;
	}
	
	public void setCol(int col)
	{
		this.col = col;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
}
