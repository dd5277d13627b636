/*
 * Builds small Word templates with POI in a temporary folder, runs Docx.writeTemplate on them and
 * reopens the output to check it. Several keys are written across more than one run, such as "$",
 * "b", "$", to show that a key split over runs is still matched. A key with no matching item, and
 * a paragraph whose runs hold a tab, must come through unchanged. The failure test checks that a
 * missing template, or an output path inside a directory that doesn't exist, leaves no output
 * file.
 */
package cysalia.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocxTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	//在新段落中按给定的分段写入文字
	private static void paragraph(XWPFDocument doc, String... runs)
	{
		// Each string gets its own run, so passing "$", "b", "$" rebuilds a key that is split the
		// way Word often splits text.
		XWPFParagraph paragraph = doc.createParagraph();
		for (String text : runs)
		{
			paragraph.createRun().setText(text);
		}
	}
	
	private static ReplaceItem item(String key, String value, ReplaceItemType type)
	{
		ReplaceItem item = new ReplaceItem();
		item.setKey(key);
		item.setValue(value);
		item.setType(type);
		return item;
	}
	
	@Test
	public void writeTemplateReplacesTextTableAndPicture() throws Exception
	{
		File template = folder.newFile("t.docx");
		XWPFDocument doc = new XWPFDocument();
		paragraph(doc, "前", "$a$", "后");
		// Key $b$ spread over three runs; the expected text "日期：2017" shows it is replaced across
		// the run boundaries.
		paragraph(doc, "日期：", "$", "b", "$");
		doc.createTable(1, 1).getRow(0).getCell(0).setText("$c$");
		// Split picture key; afterwards the paragraph has no text and run 1 holds the embedded
		// picture.
		paragraph(doc, "$", "pic", "$");
		// No item uses this key, so it must stay as it is.
		paragraph(doc, "$none$");
		// A whole-run key followed by a split one: replacing $zz$ must not consume the "$" that
		// starts $b$.
		paragraph(doc, "$zz$", "$", "b", "$");
		XWPFParagraph money = doc.createParagraph();
		// A lone "$", then a run that holds only a tab, then "100". There is no key here, and the
		// run without text must not cause an error.
		money.createRun().setText("$");
		money.createRun().addTab();
		money.createRun().setText("100");
		FileOutputStream fos = new FileOutputStream(template);
		doc.write(fos);
		fos.close();
		
		File picture = folder.newFile("p.jpg");
		// A blank 4x4 image is enough to give a valid JPEG file.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		
		List<ReplaceItem> list = new ArrayList<ReplaceItem>();
		list.add(item("$a$", "甲", ReplaceItemType.Text));
		list.add(item("$b$", "2017", ReplaceItemType.Text));
		list.add(item("$c$", "丙", ReplaceItemType.Text));
		list.add(item("$pic$", picture.getPath(), ReplaceItemType.Picture));
		list.add(item("$zz$", "无", ReplaceItemType.Text));
		File out = new File(folder.getRoot(), "out.docx");
		new Docx().writeTemplate(template.getPath(), out.getPath(), list);
		
		XWPFDocument result = new XWPFDocument(new FileInputStream(out));
		List<XWPFParagraph> paragraphs = result.getParagraphs();
		assertEquals("前甲后", paragraphs.get(0).getText());
		assertEquals("日期：2017", paragraphs.get(1).getText());
		assertEquals("丙", result.getTables().get(0).getRow(0).getCell(0).getText());
		// The table is not counted by getParagraphs, so index 2 is the picture paragraph: 0 is
		// "前甲后", 1 is the date, 2 is the picture.
		assertEquals("", paragraphs.get(2).getText());
		assertEquals(1, paragraphs.get(2).getRuns().get(1).getEmbeddedPictures().size());
		assertEquals("$none$", paragraphs.get(3).getText());
		// Only one picture is added across the whole document.
		assertEquals(1, result.getAllPictures().size());
		//前面整段的别的占位符不吞掉拆开的占位符，无文字的 run 不出错
		assertEquals("无2017", paragraphs.get(4).getText());
		assertEquals("$\t100", paragraphs.get(5).getText());
		result.close();
	}
	
	@Test
	public void writeTemplateFailuresWriteNothing() throws Exception
	{
		List<ReplaceItem> list = new ArrayList<ReplaceItem>();
		list.add(item("$a$", "甲", ReplaceItemType.Text));
		
		//模板不存在
		File out = new File(folder.getRoot(), "out.docx");
		new Docx().writeTemplate(new File(folder.getRoot(), "none.docx").getPath(), out.getPath(), list);
		assertFalse(out.exists());
		
		//输出文件打不开
		File template = folder.newFile("t.docx");
		XWPFDocument doc = new XWPFDocument();
		paragraph(doc, "$a$");
		FileOutputStream fos = new FileOutputStream(template);
		doc.write(fos);
		fos.close();
		// The directory "no" does not exist, so the output can't be opened and no file may appear.
		File badOut = new File(folder.getRoot(), "no/out.docx");
		new Docx().writeTemplate(template.getPath(), badOut.getPath(), list);
		assertFalse(badOut.exists());
	}
}
