/*
 * Runs the external tesseract program on an image file and returns the text it prints, trimmed.
 * read first writes an in-memory image to a temporary PNG file and then calls recognizeText on it.
 * Both the output and error streams are read fully, and a non-zero exit code becomes an
 * IOException that carries the error text.
 */
package com.velberia.control.ocr;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * 调用Tesseract OCR程序识别图片中的文字
 */
public class OCR {
	private static final String FS_CHARSET = "UTF-8";
	/**
	 * Tesseract程序
	 */
	private String program;

	/**
	 * @param path Tesseract程序所在的目录
	 */
	public OCR(String path) {
		// The program path is the given directory joined with "tesseract", so the executable must
		// sit directly in that directory.
		this.program = new File(path, "tesseract").getPath();
	}

	/**
	 * 识别图片文件中的文字
	 * @param imageFile 图片文件
	 * @param imageFormat 图片格式(如png, tif), 由Tesseract按文件内容识别
	 * @return 识别出的文字
	 * @throws IOException 程序不存在或识别失败
	 */
	public String recognizeText(File imageFile, String imageFormat) throws Exception {
		// Passing "stdout" as the output base makes tesseract print the result to standard output
		// rather than write a text file.
		Process process = new ProcessBuilder(program, imageFile.getPath(), "stdout").start();
		String text = readAll(process.getInputStream());
		String error = readAll(process.getErrorStream());
		// waitFor is called only after both streams have reached their end, and any non-zero exit
		// status is turned into an IOException.
		if (process.waitFor() != 0)
			throw new IOException("tesseract failed on " + imageFile + ": " + error);
		return text.trim();
	}

	/**
	 * 识别内存中图片的文字
	 */
	public String read(BufferedImage bi) throws Exception {
		// The temporary file is deleted in the finally block, so it is removed even when writing
		// or recognition throws.
		File image = File.createTempFile("ocr", ".png");
		try {
			ImageIO.write(bi, "png", image);
			return recognizeText(image, "png");
		} finally {
			image.delete();
		}
	}

	private static String readAll(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] cache = new byte[512];
		// The loop ends when read returns -1 at end of stream. The bytes are then decoded as
		// UTF-8.
		for (int size = is.read(cache); size > 0; size = is.read(cache))
			os.write(cache, 0, size);
		is.close();
		return new String(os.toByteArray(), FS_CHARSET);
	}
}
