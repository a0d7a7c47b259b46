/*
 * Holds one shared OCR engine for the application: afterStarted builds it from the tesseract
 * repository path in the system config, and afterStoped drops it. The static recognizeText and
 * read methods delegate to that engine, so they work only between start and stop, because outside
 * that window the field is null.
 */
package com.velberia.control.startup;

import com.velberia.control.Console;
import com.velberia.control.Constants;
import com.velberia.control.ocr.OCR;
import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.util.StringManage;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.servlet.ServletContext;

public class OCRController extends AbstractLifeCycle {
	private static OCR ocr = null;

	@Override
	public void afterStarted(LifeCycle caller, Object... parameters)
			throws Exception {
		System.out.println("Load tesseract-ocr...");

        ServletContext context = (ServletContext)parameters[0];
        String path = Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_TESSERACT_OCR_REPOSITORY);
        if(StringManage.isEmpty(path))
            path = Constants.FS_DEFAULT_TESSERACT_OCR_REPOSITORY;
        // A /WEB-INF/ path is resolved against the servlet context; any other path is passed to
        // OCR unchanged.
        if(path.startsWith("/WEB-INF/"))
            path = context.getRealPath(path);
		ocr = new OCR(path);
	}

	@Override
	public void afterStoped(LifeCycle caller, Object... parameters) throws Exception {
		ocr = null;
	}

	@Override
	public void beforeStarted(LifeCycle caller, Object... parameters) {
	}

	@Override
	public void beforeStoped(LifeCycle caller, Object... parameters) throws Exception {
	}
	
	public static String recognizeText(File imageFile, String imageFormat) throws Exception {
		return ocr.recognizeText(imageFile, imageFormat);
	}
	
	public static String read(BufferedImage bi) throws Exception {
		return ocr.read(bi);
	}
}
