/*
 * Pairs a template key with what replaces it; the type tells whether the value is inserted as text
 * or used as a path to a picture file.
 */
package cysalia.poi;

public class ReplaceItem
{
	//模板中的键，如$nian$
	private String key;
	
	//替换的文字，或图片路径
	private String value;
	
	//替换类型
	private ReplaceItemType type;
	
	public String getKey()
	{
		return key;
	}
	
	public void setKey(String key)
	{
		this.key = key;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
	public ReplaceItemType getType()
	{
		return type;
	}
	
	public void setType(ReplaceItemType type)
	{
		this.type = type;
	}
}
