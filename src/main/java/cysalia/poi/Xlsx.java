/*
 * Writes values into the first sheet of an .xlsx template at given row and column positions, then
 * saves the workbook to a file path or an output stream. The private export loads the template
 * into the workbook field and fills cells. Both public overloads call it first and then write that
 * same workbook. Every failure returns false after passing a reason to setMessage.
 */
package cysalia.poi;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Xlsx extends Excel
{
	/**
	 * 使用的工作簿
	 */
	private XSSFWorkbook workbook = null;
	
	/**
	 * 导出
	 * @param template 模板
	 * @param dataList 要插入的数据
	 * @return 成功true 否则false
	 */
	private boolean export(String template,List<ExcelCell> dataList)
	{
		// Rejects a null or empty list before opening the template.
		if (dataList == null || dataList.isEmpty())
		{
			setMessage("无数据");
			return false;
		}
		
		try
		{
			// Opens the template from its file path.
			workbook = new XSSFWorkbook(template);
		}
		catch (IOException e)
		{
			setMessage("获取工作簿异常");
			return false;
		}
		
		XSSFSheet sheet = workbook.getSheetAt(0);
		if (sheet == null)
		{
			setMessage("无工作表");
			try
			{
				// Close errors are ignored because the method already returns false.
				workbook.close();
			} 
			catch (IOException e)
			{
				
			}
			return false;
		}
		
		//插入数据
		for (ExcelCell data : dataList)
		{
			//判断行是否存在
			XSSFRow row = sheet.getRow(data.getRow());
			// Rows absent from the template come back null and must be created before cells can be
			// set.
			if (row == null)
			{
				//创建行
				row = sheet.createRow(data.getRow());
			}
			
			XSSFCell cell = row.getCell(data.getCol());
			if (cell == null)
			{
				cell = row.createCell(data.getCol());
			}
			
			// An existing cell's value is overwritten, and a later entry for the same position
			// wins.
			cell.setCellValue(data.getValue());
		}
		
		// The workbook stays open in the field so the public overloads can write it.
		return true;
	}
	
	/**
	 * 导出
	 * @param template 模板
	 * @param output 文件
	 * @param dataList 数据
	 * @return 成功true 否则false
	 */
	public boolean export(String template,String output,List<ExcelCell> dataList)
	{
		boolean result = export(template,dataList);
		if (!result)
		{
			return false;
		}
		
		//保存工作簿
		try
		{
			// Creates or truncates the output file.
			FileOutputStream fos = new FileOutputStream(output);
			workbook.write(fos);
			fos.close();
		}
		catch (IOException e)
		{
			setMessage("工作簿保存异常");
			return false;
		}
		
		return true;
	}
	
	/**
	 * 导出
	 * @param template 模板
	 * @param output 输出流
	 * @param dataList 数据
	 * @return 成功true 否则false
	 */
	public boolean export(String template,OutputStream output,List<ExcelCell> dataList)
	{
		boolean result = export(template,dataList);
		if (!result)
		{
			return false;
		}
		
		//保存工作簿
		try
		{
			// The caller's stream is written but not closed here.
			workbook.write(output);
		}
		catch (IOException e)
		{
			setMessage("工作簿保存异常");
			return false;
		}
		
		return true;
	}
}
