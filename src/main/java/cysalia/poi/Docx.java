/*
 * Fills a .docx template by loading it into the shared doc field, applying each replacement item
 * in list order, and writing the changed document to an output path. Text items are matched in
 * paragraph runs and in table cells. Picture items swap a dollar-wrapped key spread over three
 * runs for a JPEG image. The private replace methods all read doc, so writeTemplate must load it
 * before they run. I/O failures are printed and swallowed rather than reported to the caller.
 */
package cysalia.poi;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

public class Docx extends Word
{
	private XWPFDocument doc = null;
	
	/**
	 * 输出到模板
	 * @param templatePath 模板路径
	 * @param filePath 输出文件
	 * @param list 替换列表
	 */
	public void writeTemplate(String templatePath,String filePath,List<ReplaceItem> list)
	{
		// Declared outside the try so the close step at the end can reach it.
		InputStream is = null;
		try {
			is = new FileInputStream(templatePath);
			doc = new XWPFDocument(is);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// Returns before any replacement or output, so no output file is created when the
			// template can't be read.
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		// Changes only the in-memory document; nothing reaches disk until the write below.
		replace(list);
		
		//写入文件
		FileOutputStream outStream = null;
		try
		{
			outStream = new FileOutputStream(filePath);
			// If the output file can't be opened, writing is skipped but the input stream is still
			// closed below.
			doc.write(outStream);
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		//关闭
		try
		{
			is.close();
			// outStream stays null when the FileOutputStream constructor threw.
			if (outStream != null)
			{
				outStream.close();
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 替换调模板中的项目
	 * @param list
	 */
	private void replace(List<ReplaceItem> list)
	{
		// Items run in list order, so a later key is matched against text already changed by
		// earlier items.
		for (ReplaceItem item : list)
		{
			// An item with a null type matches neither branch and is ignored.
			if (item.getType()==ReplaceItemType.Text)
			{
				replaceParagraphText(item);
				replaceTableText(item);
			}
			else if (item.getType()==ReplaceItemType.Picture)
			{
				replaceImage(item);
			}
		}
	}
	
	/**
	 * Scans body paragraphs for a run that is exactly "$". Each later run is tested as
	 * "$"+text+"$" against the key. For key "$logo$" with runs "$","logo","$", the three runs are
	 * blanked and the picture is added to the middle run. begin stays true after a non-matching
	 * run, so a later run in the same paragraph can still match.
	 */
	private void replaceImage(ReplaceItem item)
	{
		//查找段落
		Iterator<XWPFParagraph> itPara = doc.getParagraphsIterator();
		while (itPara.hasNext())
		{
			XWPFParagraph paragraph = itPara.next();
			List<XWPFRun> run = paragraph.getRuns();
	        boolean begin = false;
	        for (int i = 0; i < run.size(); i++) 
	        {
	        	String text = run.get(i).getText(run.get(i).getTextPosition());
	        	if ("$".equals(text))
	        	{
	        		begin = true;
	        	}
	        	else if (begin)
	        	{
		            if (item.getKey().equals("$" + text + "$")) 
		            {
		            	run.get(i-1).setText("", 0);
		                run.get(i).setText("", 0);
			            run.get(i).setText("", 0);
			            run.get(i+1).setText("", 0);
		            	String picturePath = item.getValue();
		            	int format = XWPFDocument.PICTURE_TYPE_JPEG;
		            	try
						{
							// Units.toEMU(200) converts 200 points to EMUs for both width and
							// height; the path is also used as the picture name.
							run.get(i).addPicture(new FileInputStream(picturePath),format, picturePath, Units.toEMU(200), Units.toEMU(200));
						} 
		            	catch (InvalidFormatException e)
						{
							e.printStackTrace();
						}
		            	catch (FileNotFoundException e)
						{
							e.printStackTrace();
						}
		            	catch (IOException e)
						{
							e.printStackTrace();
						}
		            	// Steps past the closing "$" run that was just blanked.
		            	i++;
		            	begin = false;
		            }
	        	}
	        }
		}
	}
	
	/**
	 * 替换段落文本
	 * @param item
	 */
	private void replaceParagraphText(ReplaceItem item)
	{
		//查找段落
		Iterator<XWPFParagraph> itPara = doc.getParagraphsIterator();
		while (itPara.hasNext())
		{
			XWPFParagraph paragraph = itPara.next();
			
			List<XWPFRun> run = paragraph.getRuns();
	        for (int i = 0; i < run.size(); i++) 
	        {
	        	// Reads the run's text at its current text position.
	        	String text = run.get(i).getText(run.get(i).getTextPosition());
	        	if (text == null || text.isEmpty())
	        	{
	        		continue;
	        	}
	        	
	        	// Trimming lets a run with stray spaces around the key still match exactly.
	        	text = text.trim();
	            if (item.getKey().equals(text)) 
	            {
	                run.get(i).setText(item.getValue(), 0);
	            }
	            else if (text.startsWith("$") && text.indexOf("$", 1) < 0)//判断是否是拆开的$xxx$模式文本的开头
	            {
	            	List<Integer> replaceIndexList = new ArrayList<Integer>();
	            	
	            	//记录索引
	            	replaceIndexList.add(i);
	            	int j = 0;
	            	// Appends each following trimmed run until one is exactly "$". A run such as
	            	// "an$" does not end the scan. With no such run, collection continues to the
	            	// end of the paragraph.
	            	for (j=i+1 ; j<run.size() ; j++)
	            	{
	            		replaceIndexList.add(j);
	            		
	            		String end = run.get(j).getText(run.get(j).getTextPosition());
	            		end = end == null ? "" : end.trim();
	            		
	            		text += end;
	            		
	            		if ("$".equals(end))
	            		{
	            			break;
	            		}
	            	}
	            	// The outer i++ then resumes after the last collected run, so those runs are
	            	// not re-examined even when the joined text doesn't match.
	            	i = j;
	            	
	            	//判断字符串是否符合要求
	            	if (item.getKey().equals(text))
	            	{
	            		//将索引记录的对象重置
	            		for (Integer k : replaceIndexList)
	            		{
	            			// All collected runs are blanked first, so the value written next to
	            			// the first run is the only text left.
	            			run.get(k).setText("", 0);
	            		}
	            		
	            		//给首个设置值
	            		run.get(replaceIndexList.get(0)).setText(item.getValue(), 0);
	            	}
	            }
	        }
		}
	}
	
	/**
	 * A cell matches only when its entire text equals the key. Its first paragraph is removed and
	 * the value is set as new text.
	 */
	private void replaceTableText(ReplaceItem item)
	{
		//查询表格
		Iterator<XWPFTable> itTable = doc.getTablesIterator();
		
		while (itTable.hasNext())
		{
			XWPFTable table = itTable.next();
			
			//行数
			int count = table.getNumberOfRows();
			for (int i=0 ; i<count ; i++)
			{
				//获取行
				XWPFTableRow row = table.getRow(i);
				
				//获取单元格
				List<XWPFTableCell> cells = row.getTableCells();
				for (XWPFTableCell cell : cells)
				{
					if (cell.getText().equals(item.getKey()))
					{
						cell.removeParagraph(0);
						cell.setText(item.getValue());
					}
				}
			}
		}
	}
	
	/**
	 * 测试
	 * @param args
	 */
	public static void main(String[] args)
	{
		//模板
		String templatePath = "e:\\2.docx";
		
		//导出文件
		String filePath = "e:\\2-out2.docx";
		
		//模板替换配置
		List<ReplaceItem> list = new ArrayList<ReplaceItem>();
		
		// Sample item replacing the text key "$nian$" with "2017".
		ReplaceItem item = new ReplaceItem();
		
		//替换字符串
		item.setKey("$nian$");
		item.setValue("2017");
		item.setType(ReplaceItemType.Text);
		list.add(item);
		
		Docx util = new Docx();
		
		// The test paths point to a local drive; failures only print stack traces.
		util.writeTemplate(templatePath, filePath, list);
	}
}
