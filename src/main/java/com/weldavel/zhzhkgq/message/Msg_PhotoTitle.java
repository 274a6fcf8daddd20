/*
 * Serializable holder of four public string fields, with no behaviour.
 */
package com.weldavel.zhzhkgq.message;

import java.io.Serializable;

public class Msg_PhotoTitle implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String ID;
	public String PID;
	public String Name;
	public String Path;

}
