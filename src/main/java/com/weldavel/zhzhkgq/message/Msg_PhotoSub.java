/*
 * Serializable holder of five public string fields, with Count kept as text.
 */
package com.weldavel.zhzhkgq.message;

import java.io.Serializable;

public class Msg_PhotoSub implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String ID;
	public String PID;
	public String Name;
	public String Count;
	public String Path;

}
