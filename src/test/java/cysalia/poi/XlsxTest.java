/*
 * Tests Xlsx.export against a one-sheet template that is rebuilt before each test. Writing to a
 * file path or to a stream must put the given cells on the first sheet. Writing to a file must
 * leave the template unchanged. An empty cell list, or a zip file that holds no workbook, must
 * return false and leave a matching message.
 */
package cysalia.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XlsxTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Set again before each test in a new temporary folder, so no test sees output from another.
	 */
	private File template;
	
	//模板：第一个工作表A1为“旧”
	@Before
	public void makeTemplate() throws Exception
	{
		template = folder.newFile("t.xlsx");
		XSSFWorkbook workbook = new XSSFWorkbook();
		workbook.createSheet().createRow(0).createCell(0).setCellValue("旧");
		FileOutputStream fos = new FileOutputStream(template);
		workbook.write(fos);
		fos.close();
		workbook.close();
	}
	
	private static ExcelCell cell(int row, int col, String value)
	{
		ExcelCell cell = new ExcelCell();
		cell.setRow(row);
		cell.setCol(col);
		cell.setValue(value);
		return cell;
	}
	
	private static List<ExcelCell> cells()
	{
		// Zero-based: (0,0) is A1 and replaces the template's "旧"; (3,2) is row 4, column C, which
		// is C4. That row doesn't exist in the template, so export has to create it.
		return Arrays.asList(cell(0, 0, "新"), cell(3, 2, "C4"));
	}
	
	private static void assertCells(XSSFWorkbook workbook) throws Exception
	{
		XSSFSheet sheet = workbook.getSheetAt(0);
		assertEquals("新", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("C4", sheet.getRow(3).getCell(2).getStringCellValue());
		// Closes the workbook it is given, so each caller passes a newly opened one.
		workbook.close();
	}
	
	@Test
	public void exportToFile() throws Exception
	{
		File out = new File(folder.getRoot(), "out.xlsx");
		assertTrue(new Xlsx().export(template.getPath(), out.getPath(), cells()));
		assertCells(new XSSFWorkbook(out));
		// The template file must still hold "旧", so export writes its result to the output and not
		// back into the template.
		XSSFWorkbook kept = new XSSFWorkbook(template);
		assertEquals("旧", kept.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		kept.close();
	}
	
	@Test
	public void exportToStream() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(new Xlsx().export(template.getPath(), out, cells()));
		// The bytes written to the stream are parsed again to check that they form a complete
		// workbook.
		assertCells(new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray())));
	}
	
	@Test
	public void exportFailuresLeaveMessage() throws Exception
	{
		Xlsx xlsx = new Xlsx();
		// An empty list must return false and leave the message "无数据".
		assertFalse(xlsx.export(template.getPath(), new ByteArrayOutputStream(), new ArrayList<ExcelCell>()));
		assertEquals("无数据", xlsx.getMessage());
		
		//是zip但不是工作簿
		File zip = folder.newFile("bad.xlsx");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		zos.putNextEntry(new ZipEntry("a.txt"));
		zos.write('a');
		zos.close();
		assertFalse(xlsx.export(zip.getPath(), new ByteArrayOutputStream(), cells()));
		// The same instance is reused, so the message now holds only this latest failure.
		assertEquals("获取工作簿异常", xlsx.getMessage());
	}
}
