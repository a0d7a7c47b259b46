/*
 * Builds a serial string by encoding the hard disk, licensee, MAC address, CPU and expiration, in
 * that order, into one shared buffer. Each non-empty value is turned into bytes with the console's
 * default charset, and each byte picks a table entry by a position-dependent remainder. The buffer
 * is never cleared, so a second call to create on the same object appends a second copy.
 */
package com.velberia.control.signature;

import com.velberia.control.Console;
import com.velberia.control.util.StringManage;

public class Signature {
	private StringBuffer signature=new StringBuffer();
	private String licensee;
	private String expiration;
	private String CPU;
	private String hardDisk;
	private String MACAddress;
	
	public Signature(String licensee,String expiration,String CPU,String hardDisk,String MACAddress){
        this.licensee=licensee;
        this.expiration=expiration;
        this.CPU=CPU;
        this.hardDisk=hardDisk;
        this.MACAddress=MACAddress;
	}
	
	/**
	 * 生成序列号
	 */
	public String create(){
		try{
			if(!StringManage.isEmpty(hardDisk)){
				this.hardDisk(hardDisk.getBytes(Console.getDefaultCharset()));
			}
			if(!StringManage.isEmpty(licensee)){
				this.licensee(licensee.getBytes(Console.getDefaultCharset()));
			}
			if(!StringManage.isEmpty(MACAddress)){
				this.MACAddress(MACAddress.getBytes(Console.getDefaultCharset()));
			}
			if(!StringManage.isEmpty(CPU)){
				this.CPU(CPU.getBytes(Console.getDefaultCharset()));
			}
			if(!StringManage.isEmpty(expiration)){
				this.expiration(expiration.getBytes(Console.getDefaultCharset()));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return signature.toString();
	}
	
	//处理使用人
	private void licensee(byte[] bytes)throws Exception{
		final String[] table={"-",
				"B",
				"E","F","G","H","J","L","M","N","O",
				"S","U","V","X","Y","Z",
				"1","2","3","D","4","I","5","0","6","7","K","8","9",
				"a","b","c","d","Q","e","f","g","h","P","i","j","k","l","m","n","R","o","p",
				"W","q","r","C","T","s","t","u","v","w","x","y","z","A"};
		int len=bytes.length;
		String code=null;
		for(int i=0;i<len;i++){
			// Java's % keeps the sign of the left side, so a negative byte can give a negative
			// remainder; e.g. byte -50 at position 0 gives -50, which is written as the text "-50"
			// instead of a table entry.
			if((bytes[i]+i*127)%63<0){
				code=(bytes[i]+i*127)%63+"";
			}else{
				code=table[(bytes[i]+i*127)%63];
			}
			signature.append(code);
		}
	}
	
	//处理截止日期
	private void expiration(byte[] bytes)throws Exception{
		final String[] table={"1","a","E",
				"4","w","H","9","q","h","C","O",
				"k","8","S"};
		int len=bytes.length;
		for(int i=0;i<len;i++){
			// Example: byte 50 at position 0 gives (50+1)%13 = 12.
			signature.append(table[(bytes[i]+(i*25+1))%13]);
		}
	}
	
	//处理MAC地址
	private void MACAddress(byte[] bytes)throws Exception{
		final String[] table={"f",
				"E","t","k","O","H","9","L","W","m","s","Q","2","j","5","R","d","v",
				"B"};
		int len=bytes.length;
		for(int i=0;i<len;i++){
			signature.append(table[(bytes[i]+(i*20+1))%18]);
		}
	}
	
	//处理CPU序列号
	private void CPU(byte[] bytes)throws Exception{
		final String[] table={"WD","5H","Io","mg","Op","Q9","m@","LA","$q",
				"SN"};
		int len=bytes.length;
		for(int i=0;i<len;i++){
			// Each byte adds two characters; e.g. byte 48 at position 0 gives (48+18)%10 = 6.
			signature.append(table[(bytes[i]+(i+2)*9)%10]);
		}
	}
	
	//处理硬盘序列号
	private void hardDisk(byte[] bytes)throws Exception{
		final String[] table={"^A","FQ","J%","$H","YM","I*",
				"Gp","SC","D)","(U","!z","BR","#0","Z8",";L",",P",
				"KX"};
		int len=bytes.length;
		for(int i=0;i<len;i++){
			signature.append(table[(bytes[i]+(i+1)*18-1)%17]);
		}
	}
}
