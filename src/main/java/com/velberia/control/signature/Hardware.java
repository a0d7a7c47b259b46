/*
 * Collects CPU, hard disk and MAC address values once at construction, returns them by number, and
 * can write them DES-encrypted to a file beside a given path. On Windows the MAC comes from
 * ReadMAC, and CPU and disk come from SystemInfo only on a 32-bit JVM, else fixed placeholder
 * text. FreeBSD gets the MAC from ReadMAC and the same placeholders, and other systems leave all
 * three null.
 */
package com.velberia.control.signature;

import com.velberia.control.cryptography.DES;
import com.ytxsoft.encry.SystemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class Hardware {
	private String CPU;
	private String hardDisk;
	private String MACAddress;
	
	public Hardware(){
		load();
	}
	
	/**
	 * 1 gives the CPU, 2 the hard disk, 3 the MAC address, anything else null.
	 */
	public String get(int serial){
		switch(serial){
		case 1:return CPU;
		case 2:return hardDisk;
		case 3:return MACAddress;
		default:return null;
		}
	}
	
	private void load(){
		try {
			ReadMAC rm=new ReadMAC();
			String os=System.getProperty("os.name"); 
			if(os!=null){
				if(os.startsWith("Windows")){
					this.MACAddress=rm.getForWindows();
					String arch=System.getProperty("sun.arch.data.model");
					if(arch.equals("32")){
						SystemInfo sys=new SystemInfo();
						this.CPU=sys.get(1);
						this.hardDisk=sys.get(3).trim();
					}else{
						this.CPU="JKXCPU";
						this.hardDisk="JKXHARDDISK";
					}
				}else if(os.startsWith("FreeBSD")){
					this.MACAddress=rm.getForFreeBSD();
					this.CPU="JKXCPU";
					this.hardDisk="JKXHARDDISK";
				}
			}
		} catch (Exception e) {
			System.out.println("Achieve Hardware Info Error!");
			e.printStackTrace();
		}
	}
	
	public void export(String filePath){
		try {
			//处理路径
			int len=filePath.lastIndexOf("/");
			if(len<0){
				len=filePath.lastIndexOf("\\");
			}
            // Keeps the folder up to the last slash, or the last backslash if there is no slash,
            // and appends a fixed file name; e.g. "/opt/app/lic.dat" becomes "/opt/app/" plus that
            // name.
            filePath=filePath.substring(0,len)+"/kingsoft.info";
			File f=new File(filePath);
			if(!f.exists()){f.createNewFile();}
			DES des=new DES();
			FileOutputStream fo=new FileOutputStream(f);
			OutputStreamWriter ow=new OutputStreamWriter(fo,"UTF-8");
			// One encrypted value per line in UTF-8, in CPU, disk, MAC order.
			ow.write(des.encrypt(CPU)+"\n");
			ow.write(des.encrypt(hardDisk)+"\n");
			ow.write(des.encrypt(MACAddress)+"\n");
			ow.close();
			fo.close();
		} catch (Exception e) {
			System.out.println("Export Hardware Info Error!");
			e.printStackTrace();
		}
	}
}
