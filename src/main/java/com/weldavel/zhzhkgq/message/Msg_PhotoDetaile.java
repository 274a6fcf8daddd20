/*
 * Serializable holder of seven public string fields; the fixed serialVersionUID keeps serialized
 * copies readable.
 */
package com.weldavel.zhzhkgq.message;

import java.io.Serializable;

public class Msg_PhotoDetaile implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ID;
	public String ClsID;
	public String XH;
	public String Path;
	public String Name;
	public String Remark;
	public String FM;

}
