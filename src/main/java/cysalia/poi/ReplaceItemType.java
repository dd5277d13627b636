package cysalia.poi;

/**
 * Docx.replace compares by identity; a null type matches neither value and is skipped.
 */
public enum ReplaceItemType
{
	//文字
	Text,
	
	//图片
	Picture
}
