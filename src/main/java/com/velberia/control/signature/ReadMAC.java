/*
 * Reads a MAC address by running the platform's network listing command and taking the first
 * matching output line. If no line matches or the command fails, the error text set at declaration
 * is returned. The line and index fields are shared by all calls on one instance.
 */
package com.velberia.control.signature;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ReadMAC {
	private String MACAddress="read MAC error!";
	private String line;
	private int len;
	
	public String getForFreeBSD(){
		try{
			Process process=Runtime.getRuntime().exec("ifconfig");
			BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(process.getInputStream()));
			len=0;
			while((line=bufferedReader.readLine())!=null){
				if(line.indexOf("ether ")==-1) continue; else
				if((len=line.indexOf(":"))!=-1){
					// Starts two characters before the first colon; e.g. "ether 00:1a:2b:3c:4d:5e"
					// gives "00:1a:2b:3c:4d:5e".
					MACAddress=line.substring(len-2);
				    break;
				}
			}
			process.destroy();
		}catch(Exception e){
			e.printStackTrace();
		}
		return MACAddress;
	}
	
	public String getForWindows(){
		try{
			len=0;
			Process process=Runtime.getRuntime().exec("cmd /c ipconfig /all");
			BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(process.getInputStream()));
			while((line=bufferedReader.readLine())!=null){
				if(line.indexOf("Physical Address. . . . . . . . . :")==-1) continue; else
				if((len=line.indexOf(":"))!=-1){
					// Skips the colon and the space after it, keeping the rest of the line.
					MACAddress=line.substring(len+2);
				    break;
				}
			}
			process.destroy();
		}catch(Exception e){
			e.printStackTrace();
		}
		return MACAddress;
	}
	
	public static void main(String[] args){
		ReadMAC rm=new ReadMAC();
		System.out.println(System.getProperty("os.name"));
		System.out.println("MAC address: "+rm.getForWindows());
	}
}
