/*
 * Keeps a template directory for Excel exports and fills those templates with jxls from a data
 * map. afterStarted resolves the directory from the system configuration and creates it if it is
 * missing. export turns array values into lists, transforms the named template and writes the
 * workbook to a stream, and exportToResponse wraps this as an HTTP file download. root is set only
 * in afterStarted, so both export methods depend on that step having run.
 */
package com.velberia.control.startup;

import com.velberia.control.Console;
import com.velberia.control.Constants;
import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.util.StringManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import net.sf.jxls.transformer.XLSTransformer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * EXCEL 导入导出控制器
 */
public class ExcelController extends AbstractLifeCycle {
    /**
     * Static, so it is shared by every instance and read by the static export methods; it is null
     * before start and after stop.
     */
    private static File root=null;
	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#afterStarted(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void afterStarted(LifeCycle caller, Object... parameters)throws Exception {
        ServletContext context=(ServletContext)parameters[0];
        String path=Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_EXCEL_TEMPLATE_REPOSITORY);
		if(StringManage.isEmpty(path)){path=Constants.FS_DEFAULT_EXCEL_TEMPLATE_REPOSITORY;}
        if(path.startsWith("/WEB-INF/")){
        	path=context.getRealPath(path);
        }
        root=new File(path);
        if(!root.exists()) root.mkdirs();
	}

	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#afterStoped(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void afterStoped(LifeCycle caller, Object... parameters)throws Exception {
		root=null;
	}

	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#beforeStarted(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void beforeStarted(LifeCycle caller, Object... parameters) {

	}

	/** 
	 * {@inheritDoc}
	 * @see com.velberia.control.tasks.AbstractLifeCycle#beforeStoped(com.velberia.control.tasks.LifeCycle, java.lang.Object[]) 
	 */ 
	@Override
	public void beforeStoped(LifeCycle caller, Object... parameters)throws Exception {

	}
	/**
	 * 导出Excel
	 * @param template 模板名称
	 * @param os 流
	 * @param map 内容
	 */
	public static final void export(String template,OutputStream os,Map<Object,Object> map)throws IOException{
        // The asserts run only when assertions are enabled; without them, a null map fails in
        // regular instead.
        assert template!=null;
        assert map!=null;
        //循环正规内容
        regular(map);
        //开始导出
        File file=new File(root,template);
        assert file.exists();
        //生成Excel
        FileInputStream is=null;
        HSSFWorkbook workbook=null;
        try{
        	is=new FileInputStream(file);
        	XLSTransformer transformer=new XLSTransformer();
            workbook=transformer.transformXLS(is, map);
            // jxls prints and drops a template it cannot read, and gives no workbook
            if(workbook==null) throw new IOException("Can't read the template "+file);
        }catch(IOException e){
        	e.printStackTrace();
        	throw e;
        }finally{
            // In finally, so the input is closed even after a read error. If the transform failed,
            // workbook is null, only the flush reaches os and the error goes on to the caller.
            if(is!=null)is.close();
            if(workbook!=null)workbook.write(os);
        	os.flush();
        }
	}
	
	/**
	 * 输出到流中
	 */
	public static final void exportToResponse(String template,HttpServletResponse response,Map<Object,Object> map,String exportFile)throws IOException{
        assert template!=null;
        assert response!=null;
        assert map!=null;
        if(StringManage.isEmpty(exportFile))exportFile=template;
        //循环正规内容
        regular(map);
        // Reads the name's bytes in the platform charset back as ISO-8859-1, so each byte becomes
        // one header character; e.g. a character of two bytes becomes two header characters.
        exportFile=new String(exportFile.getBytes(),"ISO-8859-1");
		response.setContentType("application/octet-stream");
		response.addHeader("Content-Disposition", "attachment;filename=\""+exportFile+"\"");
		OutputStream os=response.getOutputStream();
		//开始导出
        export(template,os,map);
        //关闭流
        os.close();
	}
	/**
	 * Replaces each array value in the map with an ArrayList holding the same elements in the same
	 * order, under the same key. java.lang.reflect.Array boxes each element, so primitive arrays
	 * work too; e.g. int[]{1,2} becomes a list of Integer 1 and 2.
	 */
	private static void regular(Map<Object,Object> map){
        //把数组内容转换为列表
        Set<Object> keys=map.keySet();
        Iterator<Object> iterator=keys.iterator();
        Object key=null;
        Object value=null;
        while(iterator.hasNext()){
        	key=iterator.next();
        	value=map.get(key);
        	if(value!=null&&value.getClass().isArray()){
        		ArrayList<Object> list=new ArrayList<Object>();
        		int len=Array.getLength(value);
        		for(int i=0;i<len;i++){
        			list.add(Array.get(value, i));
        		}
        		map.put(key, list);
        	}
        }
	}
}
