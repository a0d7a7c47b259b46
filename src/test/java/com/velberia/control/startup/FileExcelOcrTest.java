/*
 * Starts the file repository, Excel export and OCR controllers through afterStarted, each on a
 * folder named in the shared Console configuration, and checks their static entry points. Files
 * are saved from bytes or from a stream and fetched back by node id. Excel templates with ${...}
 * placeholders are filled from a map onto a stream or into a servlet response. Text is read back
 * from a drawn image by the tesseract program the OCR key points to.
 */
package com.velberia.control.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assert.fail;

import com.velberia.control.Console;
import com.velberia.control.dao.CommonBox;
import com.velberia.control.exception.FileException;
import com.velberia.control.file.Controller;
import com.velberia.control.file.FileInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileExcelOcrTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void repositorySavesFetchesAndDeletesFiles() throws Exception {
		// The test does not create this folder, so the controller makes it when it starts or
		// saves.
		File repository = new File(folder.getRoot(), "files");
		Console.S_System_Config.setProperty("file-repository", repository.getPath());
		new FileController().afterStarted(null, (Object) null);
		Controller controller = FileController.getController();

		// Each returned FileInfo carries the given name and a file node whose id is the key for
		// get, fetch and delete.
		FileInfo bytes = controller.save("a.txt", "bytes".getBytes("UTF-8"));
		FileInfo stream = controller.save("b.txt", new ByteArrayInputStream("from a stream".getBytes("UTF-8")));
		assertEquals("a.txt", bytes.getName());

		FileInfo found = controller.get(stream.getFileNode().getId());
		// 13 is the byte length of "from a stream".
		assertEquals(13, found.getSize());
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		controller.fetch(found, os);
		assertEquals("from a stream", os.toString("UTF-8"));
		os.reset();
		controller.fetch(controller.get(bytes.getFileNode().getId()), os);
		assertEquals("bytes", os.toString("UTF-8"));

		// delete reports true only the first time; after that the id is gone and get returns null.
		assertTrue(controller.delete(bytes.getFileNode().getId()));
		assertFalse(controller.delete(bytes.getFileNode().getId()));
		assertNull(controller.get(bytes.getFileNode().getId()));
		try {
			// The cast picks the stream overload; a null stream is refused with FileException code
			// 0x702.
			controller.save("c.txt", (InputStream) null);
			fail("a null stream was saved");
		} catch (FileException ex) {
			assertEquals(0x702, ex.getErrorCode());
		}
	}

	private static CommonBox box(String code, String name) {
		CommonBox box = new CommonBox();
		box.setCode(code);
		box.setName(name);
		return box;
	}

	private static void assertReport(HSSFWorkbook workbook) {
		HSSFSheet sheet = workbook.getSheetAt(0);
		// Row 0 holds the title, and each CommonBox in items fills one row from row 1, code in
		// column 0 and name in column 1.
		assertEquals("Stock", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("a1", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("Apples", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals("b2", sheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals("Bread", sheet.getRow(2).getCell(1).getStringCellValue());
	}

	@Test
	public void templatesBecomeWorkbooksOnStreamsAndResponses() throws Exception {
		File templates = new File(folder.getRoot(), "excel");
		Console.S_System_Config.setProperty("excel-template-repository", templates.getPath());
		// The template file is written into the folder only after afterStarted, which creates that
		// folder.
		new ExcelController().afterStarted(null, (Object) null);
		HSSFWorkbook template = new HSSFWorkbook();
		HSSFSheet sheet = template.createSheet("report");
		// "${title}" takes a single map value, while "${items.code}" and "${items.name}" on one
		// row expand into one row for each element of the items array.
		sheet.createRow(0).createCell(0).setCellValue("${title}");
		sheet.createRow(1).createCell(0).setCellValue("${items.code}");
		sheet.getRow(1).createCell(1).setCellValue("${items.name}");
		FileOutputStream fo = new FileOutputStream(new File(templates, "stock.xls"));
		template.write(fo);
		fo.close();

		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("title", "Stock");
		map.put("items", new CommonBox[] { box("a1", "Apples"), box("b2", "Bread") });
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ExcelController.export("stock.xls", os, map);
		assertReport(new HSSFWorkbook(new ByteArrayInputStream(os.toByteArray())));
		// a template that is no workbook
		java.nio.file.Files.write(new File(templates, "notes.xls").toPath(), "plain text".getBytes("UTF-8"));
		try {
			ExcelController.export("notes.xls", new ByteArrayOutputStream(), map);
			fail("a broken template gave an export");
		} catch (java.io.IOException expected) {
		}

		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final Map<String, String> headers = new HashMap<String, String>();
		// Collects every byte written to the response so the workbook can be reopened from it.
		final ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		};
		// The proxy answers only what the export uses: getOutputStream returns the collecting
		// stream, addHeader records the header, and every other call returns null.
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> {
					if (method.getName().equals("getOutputStream"))
						return out;
					if (method.getName().equals("addHeader"))
						headers.put((String) args[0], (String) args[1]);
					return null;
				});
		map.put("items", new CommonBox[] { box("a1", "Apples"), box("b2", "Bread") });
		// The last argument is the download name, sent in quotes in an attachment
		// Content-Disposition header.
		ExcelController.exportToResponse("stock.xls", response, map, "stock-2026.xls");
		assertEquals("attachment;filename=\"stock-2026.xls\"", headers.get("Content-Disposition"));
		assertReport(new HSSFWorkbook(new ByteArrayInputStream(body.toByteArray())));
	}

	@Test
	public void tesseractReadsTextFromFilesAndImages() throws Exception {
		// Points the controller at the folder holding the tesseract program, read when
		// afterStarted runs.
		Console.S_System_Config.setProperty("tesseract-ocr-repository", "/usr/bin");
		new OCRController().afterStarted(null, (Object) null);
		// Black 48-point text on a white 600 by 120 canvas gives the recognizer clear input.
		BufferedImage image = new BufferedImage(600, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 600, 120);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
		g.drawString("HELLO 2026", 40, 80);
		g.dispose();
		File file = folder.newFile("hello.png");
		ImageIO.write(image, "png", file);

		// recognizeText takes an image file with its format name and read takes an image in
		// memory; both must return the drawn text exactly.
		assertEquals("HELLO 2026", OCRController.recognizeText(file, "png"));
		assertEquals("HELLO 2026", OCRController.read(image));
		try {
			// A path to no file makes recognizeText throw IOException.
			OCRController.recognizeText(new File(folder.getRoot(), "none.png"), "png");
			fail("a missing image was read");
		} catch (java.io.IOException expected) {
		}
	}
}
